/*
 * Builds one page of an info screen: it inflates one of ten layouts chosen by a page-type
 * argument, finds up to four InfoView slots and a grid, and fills them from an InfoEntity. Callers
 * create it with newInstance and must call setInfoEntity before the framework calls onCreateView,
 * because the items are read only while the view is built. A slot's tag holds the Info shown in
 * it. That tag marks the slot as taken while slots are filled, and it is also what a later click
 * reads. Clicks on slots or grid cells all go through openContent, which hands the item's click
 * data to AreacodeFragmentUtil.dealWithClickTypeNoHandler.
 */
package com.zalvafen.tyikty.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.adapter.InfoGridViewAdapter;
import com.zalvafen.tyikty.beans.Info;
import com.zalvafen.tyikty.beans.InfoEntity;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.InfoView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InfoFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Slot views looked up in the inflated layout. Any of them is null when the chosen layout has
     * no view with that id, so every use checks for null first.
     */
    private InfoView firstView = null;
    private InfoView secondView = null;
    private InfoView thirdView = null;
    private InfoView fourthView = null;
    /**
     * Grid found under R.id.info_7_gridview. Only the page-type 3 fill gives it an adapter, and
     * its item clicks read positions from the infoList field.
     */
    private GridView gridView = null;
    /**
     * The type is stored under "pageType" and read back in onCreateView to pick the layout. Values
     * 1 to 10 each select a layout; any other value leaves rootView null, so the fragment has no
     * view.
     */
    public static InfoFragment newInstance(int type) {
        final InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Set only by the page-type 3 fill, where it holds the at most six items given to the grid
     * adapter. onItemClick indexes into it.
     */
    private List<Info> infoList;

    /**
     * Supplies both the items and the page type that decides how they are laid out. It is read
     * once per view build, so a later call to setInfoEntity does not change a view that already
     * exists.
     */
    private InfoEntity infoEntity;

    public void setInfoEntity(InfoEntity infoEntity) {
        this.infoEntity = infoEntity;
    }

    private View rootView = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_view1:
            case R.id.info_view2:
            case R.id.info_view3:
            case R.id.info_view4:
                // The tag is the Info placed in this slot during onCreateView; a slot left without
                // an item opens nothing.
                if (v.getTag() != null) {
                    openContent(((Info)(v.getTag())).getContentId(), ((Info)(v.getTag())));
                }
                break;
            default:
                break;
        }

    }
    /**
     * Packs the content id, the item's click type and its click param into a bundle. The bundle
     * and the hosting activity then go to dealWithClickTypeNoHandler, which decides what gets
     * opened.
     */
    private void openContent(String contentId, Info info) {

        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putInt("clickType", info.getClickType());
        bundle.putString("clickParam", info.getClickParam());
        AreacodeFragmentUtil.dealWithClickTypeNoHandler(getActivity(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout comes from this argument, while the filling further down follows
        // infoEntity.getPageType(). These are two separate values, and the fill can only use slots
        // whose ids exist in the layout chosen here.
        Bundle bundle = getArguments();
        int pageType = bundle.getInt("pageType");
        switch (pageType) {
            case 1:
                rootView = inflater.inflate(R.layout.info_frg_1, container,false);
                break;
            case 2:
                rootView = inflater.inflate(R.layout.info_frg_2, container,false);
                break;
            case 3:
                rootView = inflater.inflate(R.layout.info_frg_3, container,false);
                break;
            case 4:
                rootView = inflater.inflate(R.layout.info_frg_4, container,false);
                break;
            case 5:
                rootView = inflater.inflate(R.layout.info_frg_5, container,false);
                break;
            case 6:
                rootView = inflater.inflate(R.layout.info_frg_6, container,false);
                break;
            case 7:
                rootView = inflater.inflate(R.layout.info_frg_7, container,false);
                break;
            case 8:
                rootView = inflater.inflate(R.layout.info_frg_8, container,false);
                break;
            case 9:
                rootView = inflater.inflate(R.layout.info_frg_9, container,false);
                break;
            case 10:
            	// Inflated with no parent, so the root gets no layout params from the container.
            	// Execution then runs on into default, which only breaks.
            	rootView = inflater.inflate(R.layout.info_frg_10, null);
            	
            default:
                break;
        }

        // Every slot present in the layout and the grid send their clicks to this fragment. A slot
        // that never receives an item keeps a null tag, and onClick ignores it.
        if (null != rootView) {
            firstView = (InfoView) rootView.findViewById(R.id.info_view1);
            secondView = (InfoView) rootView.findViewById(R.id.info_view2);
            thirdView = (InfoView) rootView.findViewById(R.id.info_view3);
            fourthView = (InfoView) rootView.findViewById(R.id.info_view4);
            gridView = (GridView) rootView.findViewById(R.id.info_7_gridview);
            if (firstView != null) {
                firstView.setOnClickListener(this);
            }
            if (secondView != null) {
                secondView.setOnClickListener(this);
            }
            if (thirdView != null) {
                thirdView.setOnClickListener(this);
            }
            if (fourthView != null) {
                fourthView.setOnClickListener(this);
            }
            if (gridView != null) {
                gridView.setOnItemClickListener(this);
            }
        }

        // With no entity the inflated layout is returned empty, and every slot is left without a
        // tag.
        if (infoEntity != null) {
            List<Info> infoList = infoEntity.getData();
            // For these types, items with a cover image compete for the first slot only. Items
            // without a cover fill the second, third and fourth slots in order, and then the first
            // slot if no cover item has taken it.
            switch (infoEntity.getPageType()) {
                case 1:
                case 2:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                        // Stays at -1 unless an item with a cover is found among more than four
                        // items. A value of -1 sends the code to the plain first-four subList.
                        int containerIndex = -1;
                        if(infoList !=null && infoList.size()>0){
                            List<Info> stationInfos = null;
                            // With more than four items, the first item that has a cover is taken
                            // out and put first, followed by the first three items left. For
                            // example, [A, B, C*, D, E] with a cover on C gives [C, A, B, D].
                            // remove(i) works on a copy, so the entity's own list stays whole
                            // for the next build of the view.
                            if(infoList.size() > 4){
                                // The first item with a cover goes first, followed by the first three others
                                stationInfos =new ArrayList<Info>();
                                infoList = new ArrayList<Info>(infoList);
                                for(int i=0; i < infoList.size();i++){
                                    Info temp = infoList.get(i);
                                    if(!TextUtils.isEmpty(temp.getCover())){
                                        containerIndex = 0;
                                        Info titleInfo = infoList.get(i);
                                        infoList.remove(i);
                                        // j runs over the list after the cover item is removed, so
                                        // that item is never counted twice. With [A, B*, C, D, E]
                                        // and a cover on B, the three taken are A, C and D.
                                        for(int j=0;j<3 && j <infoList.size();j++){
                                            stationInfos.add(infoList.get(j));
                                        }
                                        stationInfos.add(containerIndex, titleInfo);
                                        break;
                                    }
                                }
                                // With no cover found, this is a subList view of the copy.
                                if(containerIndex == -1){
                                    stationInfos =  infoList.subList(0, 4);
                                }
                            }else{
                            	// Four or fewer items are used as given, in their original order,
                            	// with no reordering.
                            	stationInfos = infoList;
                            }
                            // Worked case: [A, B*, C, D] with a cover only on B gives A to slot
                            // two, B to slot one, C to slot three and D to slot four. Items left
                            // over once every usable slot is taken are not shown.
                            for(int index = 0;index< stationInfos.size();index++){
                                Info temp = stationInfos.get(index);
                                if(!TextUtils.isEmpty(temp.getCover())){
                                    // Only the first cover item lands here. A later cover item
                                    // finds this slot taken and is not shown, because this branch
                                    // has no other slot to try.
                                    if(firstView != null&&firstView.getTag() == null){
                                    	// A non-empty aspect widens the content's leading indent
                                    	// from two spaces to eleven. The aspect stored as the tag
                                    	// here is replaced by the item itself when this block
                                    	// ends.
                                    	if(!TextUtils.isEmpty(temp.getAspect()))
                                    	{
                                    		firstView.setTag(temp.getAspect());
                                    		firstView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                    : temp.getDescription()));
                                    	}
                                    	else
                                    	{
                                    		firstView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                    				: temp.getDescription()));
                                    	}
                                        firstView.setImg(temp.getCover());
                                        firstView.setTitle(temp.getTitle());
                                        // Source text is "from", five spaces, then "time", with
                                        // each blank part replaced by an empty string. For
                                        // example, from "X" and an empty time give "X" followed by
                                        // five spaces.
                                        firstView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                                : temp.getFrom())+ "     "
                                                + (TextUtils.isEmpty(temp.getTime()) ? ""
                                                : temp.getTime()));
                                        // Setting the final tag both marks the slot as taken for
                                        // the items that follow and gives onClick the Info it
                                        // needs.
                                        firstView.setTag(temp);
                                    }
                                } else {
                                    // Items without a cover get no setImg call in slots two to
                                    // four. Only title, content and source are shown.
                                    if(secondView != null && secondView.getTag() == null){
                                    	if(!TextUtils.isEmpty(temp.getAspect())){
                                    		secondView.setTag(temp.getAspect());
                                    		secondView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                    : temp.getDescription()));
                                    	}
                                    	else
                                    	{
                                    		secondView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                    : temp.getDescription()));
                                    	}
                                        secondView.setTitle(temp.getTitle());
                                        secondView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                                : temp.getFrom())+ "     "
                                                + (TextUtils.isEmpty(temp.getTime()) ? ""
                                                : temp.getTime()));
                                        secondView.setTag(temp);
                                    }else if(thirdView != null&& thirdView.getTag() == null){
                                    	if(!TextUtils.isEmpty(temp.getAspect())){
                                    		thirdView.setTag(temp.getAspect());
                                    		thirdView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                    : temp.getDescription()));
                                    	}
                                    	else
                                    	{
                                    		thirdView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                    : temp.getDescription()));
                                    	}
                                        thirdView.setTitle(temp.getTitle());
                                        thirdView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                                : temp.getFrom())+ "     "
                                                + (TextUtils.isEmpty(temp.getTime()) ? ""
                                                : temp.getTime()));
                                        thirdView.setTag(temp);
                                    }else if(fourthView != null && fourthView.getTag() == null){
                                    	if(!TextUtils.isEmpty(temp.getAspect())){
                                    		fourthView.setTag(temp.getAspect());
                                    		fourthView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                    : temp.getDescription()));
                                    	}else{
                                    		fourthView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                    : temp.getDescription()));
                                    	}
                                    	
                                        fourthView.setTitle(temp.getTitle());
                                        fourthView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                                : temp.getFrom())+ "     "
                                                + (TextUtils.isEmpty(temp.getTime()) ? ""
                                                : temp.getTime()));
                                        fourthView.setTag(temp);
                                    }else {
                                    	if(firstView != null&&firstView.getTag() == null){
                                    		if(!TextUtils.isEmpty(temp.getAspect())){
                                        		firstView.setTag(temp.getAspect());
                                        		firstView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                        : temp.getDescription()));
                                        	}else{
                                        		firstView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                                        : temp.getDescription()));
                                        	}
                                    		
                                        	firstView.setTitle(temp.getTitle());
                                    		firstView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                                    : temp.getFrom())+ "     "
                                                    + (TextUtils.isEmpty(temp.getTime()) ? ""
                                                    : temp.getTime()));
                                    		firstView.setTag(temp);
                                    	}
                                    }
                                }
                            }
                        }


                    break;
                case 3: {
                    // More than six items: the loop copies indexes 0 to 5 and stops. Six or fewer
                    // items are used whole.
                    if (infoList != null && infoList.size() >0 && infoList.size()>6) {
                        List<Info> subList = new ArrayList<Info>();
                        int i=0;
                        for(i=0;i<infoList.size();i++){
                        	subList.add(infoList.get(i));
                        	if(i==5) break;
                        }
                        infoList = subList;
                    }
                    // Kept so that onItemClick can map a grid position back to the same item the
                    // adapter shows at that position.
                    this.infoList = infoList;

                    ULog.debug("height" + container.getHeight());
                    // Each cell is one third of the container's height minus 10. For example, a
                    // container 630 high gives 200. The container is the parent passed to
                    // onCreateView, and its height is read at the time this runs.
                    InfoGridViewAdapter  adapter = new InfoGridViewAdapter(infoList, this.getActivity().getBaseContext(), container.getHeight()/3-10);
                    gridView.setAdapter(adapter);
                }
                    break;
                case 4: {
                    // Items fill slots one to four in list order, and each gets its cover image
                    // whether or not it has one. There is no cover preference here.
                    if (infoList != null && infoList.size() > 0) {
                        if(infoList.size() > 4){
                            List<Info> stationInfos =  new ArrayList<Info>();
                            // The list becomes a subList view of the entity's own list, so the
                            // first four are shown without copying or changing the entity.
                            stationInfos =  infoList.subList(0, 4);
                            infoList = stationInfos;
                        }
                        for(int index = 0;index< infoList.size();index++){
                            Info temp = infoList.get(index);
                            if(firstView != null&&firstView.getTag() == null){

                                if(!TextUtils.isEmpty(temp.getAspect())){
                                	firstView.setTag(temp.getAspect());
                                	firstView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }else{
                                	firstView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }
                                
                                firstView.setImg(temp.getCover());
                                firstView.setTitle(temp.getTitle());
                                firstView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                        : temp.getFrom())+ "     "
                                        + (TextUtils.isEmpty(temp.getTime()) ? ""
                                        : temp.getTime()));
                                firstView.setTag(temp);
                            }else if(secondView != null && secondView.getTag() == null){

                                if(!TextUtils.isEmpty(temp.getAspect())){
                                	secondView.setTag(temp.getAspect());
                                	secondView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }else{
                                	secondView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }
                                secondView.setImg(temp.getCover());
                                secondView.setTitle(temp.getTitle());
                                secondView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                        : temp.getFrom())+ "     "
                                        + (TextUtils.isEmpty(temp.getTime()) ? ""
                                        : temp.getTime()));
                                secondView.setTag(temp);

                            }else if(thirdView != null&& thirdView.getTag() == null){
                                
                                if(!TextUtils.isEmpty(temp.getAspect())){
                                	thirdView.setTag(temp.getAspect());
                                	thirdView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }else{
                                	thirdView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }
                                
                                thirdView.setImg(temp.getCover());
                                thirdView.setTitle(temp.getTitle());
                                thirdView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                        : temp.getFrom())+ "     "
                                        + (TextUtils.isEmpty(temp.getTime()) ? ""
                                        : temp.getTime()));
                                thirdView.setTag(temp);

                            }else if(fourthView != null&& fourthView.getTag() == null){
                                
                                if(!TextUtils.isEmpty(temp.getAspect())){
                                	fourthView.setTag(temp.getAspect());
                                	fourthView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }else{
                                	fourthView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }
                                fourthView.setImg(temp.getCover());
                                fourthView.setTitle(temp.getTitle());
                                fourthView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                        : temp.getFrom())+ "     "
                                        + (TextUtils.isEmpty(temp.getTime()) ? ""
                                        : temp.getTime()));
                                fourthView.setTag(temp);

                            }
                        }
                    }


                }
                    break;
                case 7: {
                    // Only the first two items are used, and they go to the first and second
                    // slots. More than two are cut down by copying indexes 0 and 1.
                    if (infoList != null && infoList.size() > 0) {
                        if (infoList.size() > 2) {
                            List<Info> subList = new ArrayList<Info>();
                            int i=0;
                            for(i=0;i<infoList.size();i++){
                            	subList.add(infoList.get(i));
                            	if(i==1) break;
                            }
                            infoList = subList;
                        }
                        for(int index = 0;index<infoList.size();index++){
                            Info temp = infoList.get(index);
                            if(firstView != null&&firstView.getTag() == null){

                                if(!TextUtils.isEmpty(temp.getAspect())){
                                	firstView.setTag(temp.getAspect());
                                	firstView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }else{
                                	firstView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }
                                
                                firstView.setImg(temp.getCover());
                                firstView.setTitle(temp.getTitle());
                                firstView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                        : temp.getFrom())+ "     "
                                        + (TextUtils.isEmpty(temp.getTime()) ? ""
                                        : temp.getTime()));
                                firstView.setTag(temp);
                            }else if(secondView != null && secondView.getTag() == null){

                                if(!TextUtils.isEmpty(temp.getAspect())){
                                	secondView.setTag(temp.getAspect());
                                	secondView.setContent("           "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }else{
                                	secondView.setContent("  "+(TextUtils.isEmpty(temp.getDescription()) ? ""
                                            : temp.getDescription()));
                                }
                                secondView.setImg(temp.getCover());
                                secondView.setTitle(temp.getTitle());
                                secondView.setSource((TextUtils.isEmpty(temp.getFrom()) ? ""
                                        : temp.getFrom())+ "     "
                                        + (TextUtils.isEmpty(temp.getTime()) ? ""
                                        : temp.getTime()));
                                secondView.setTag(temp);

                            }
                        }
                    }

                }

            default:
                break;
            }
        }

        // Null when the argument's page type is outside 1 to 10.
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        // position indexes the infoList field, which holds the same list given to the grid's
        // adapter in the page-type 3 fill.
        openContent(infoList.get(position).getContentId(), infoList.get(position));
    }
}
