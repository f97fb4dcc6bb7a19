package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.asynctasks.GetMainMenuDataTask;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.List;

public class MainMenuDynamicActivity extends BaseActivity {
	private LinearLayout firstItemLayout,secondItemLayout,thirdItemLayout;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
    private LayoutParams fillParams,contentParams;
	Context context;
	private LayoutInflater inflater;
	private List<RecommendChildren> categories;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appHandler = ((BaseApplication)getApplication()).getHandler();
		context = this;
		initViews();
		// Posted rather than run inline, so the first load starts only after onCreate has returned
		// and the fixed entries are on screen.
		uiHandler.sendEmptyMessage(loadMessage);
	}

	@Override
	protected void initView2() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created while the activity is constructed, which happens on the main thread, so every case
	 * here runs on the UI thread whichever thread sent the message.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case loadMessage:
					new GetMainMenuDataTask(context).execute();
					break;
				case errorMessage:
					new DialogFactory(context).showToast(context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT);
					break;
				case renderMessage:
					renderCategories();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * The switch above uses these as case labels, so they must stay final with literal values to
	 * remain compile-time constants.
	 */
	private final int loadMessage = 0;
	public final int errorMessage = 1;
	public final int renderMessage = 2;
	Handler appHandler;

	private void initViews(){
        fillParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        contentParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

        scrollView = new ScrollView(context);
		contentLayout = new LinearLayout(context);
        buildLayout();
	}

    private void buildLayout(){
        // The three fixed entries are rebuilt on every call, so each render starts from the same
        // header rows followed by the categories.
        scrollView.setLayoutParams(contentParams);
        scrollView.setVerticalScrollBarEnabled(false);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundResource(R.drawable.bg_sharp);
        // setPadding takes raw pixels, not dp.
        contentLayout.setPadding(0,30,0,0);
        inflater = LayoutInflater.from(context);
		// Inflating with a null root drops the layout_* attributes on the item's root element.
		firstItemLayout = (LinearLayout)inflater.inflate(R.layout.base_mainpage_item,null);
		((MyImageView)firstItemLayout.findViewById(R.id.itemicon)).setImageResource(R.drawable.ic_movie);
        contentLayout.addView(firstItemLayout);
		firstItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click does nothing if the application handler was not available at onCreate.
				if(appHandler!=null){
					appHandler.sendEmptyMessage(4);
				}
			}
		});

		secondItemLayout = (LinearLayout)inflater.inflate(R.layout.base_mainpage_item,null);
		((MyImageView)secondItemLayout.findViewById(R.id.itemicon)).setImageResource(R.drawable.ic_feature);
		((TextView)secondItemLayout.findViewById(R.id.itemtext)).setText(R.string.feature);
		contentLayout.addView(secondItemLayout);
		secondItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(appHandler!=null){
					appHandler.sendEmptyMessage(5);
				}
			}
		});

		thirdItemLayout = (LinearLayout)inflater.inflate(R.layout.base_mainpage_item,null);
		((MyImageView)thirdItemLayout.findViewById(R.id.itemicon)).setImageResource(R.drawable.ic_category);
		((TextView)thirdItemLayout.findViewById(R.id.itemtext)).setText(R.string.more_type);
		// This is the last fixed entry, so it has no divider below it.
		thirdItemLayout.findViewById(R.id.item_divider).setVisibility(View.GONE);
		contentLayout.addView(thirdItemLayout);
		thirdItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(appHandler!=null){
					appHandler.sendEmptyMessage(9);
				}
			}
		});
        scrollView.addView(contentLayout);
		setContentView(scrollView);
    }

	/**
	 * Only reached through renderMessage, which onRecommendArea sends only after checking that
	 * categories is non-empty.
	 */
	final void renderCategories(){
        // Both containers are emptied first because buildLayout adds contentLayout to scrollView
        // again, and a view that still has a parent would throw.
        clearViews();
        buildLayout();
        for (int i = 0; i < categories.size(); i++) {
            String categoryname = categories.get(i).getCategoryname();
			TextView itemTitleViewView = new TextView(context);
            itemTitleViewView.setText(categoryname);
            itemTitleViewView.setLayoutParams(contentParams);
            itemTitleViewView.setBackgroundResource(R.drawable.tab_segl);
            itemTitleViewView.setPadding(20,10,0,10);
            itemTitleViewView.setTextSize(17.0f);
            contentLayout.addView(itemTitleViewView);
            List<RecommendData> data = categories.get(i).getData();
			// A category with null or empty data still shows its title row, just with no items
			// under it.
			if(data!=null&&data.size()>0) {
				for (RecommendData item : data) {
					LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.base_mainpage_item, null);
					((MyImageView) itemView.findViewById(R.id.itemicon)).setImage(item.getCover());
					((TextView) itemView.findViewById(R.id.itemtext)).setText(item.getTitle());
					// the last item of every category but the final one has no divider
					if (item.equals(data.get(data.size() - 1)) && i != (categories.size() - 1)) {
						itemView.findViewById(R.id.item_divider).setVisibility(View.GONE);
					}
					// The item is stored as a Bundle tag so the shared click handler can read it
					// back from the view.
					itemView.setTag(Util.toBundle(item));
					itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = (Bundle) view.getTag();
                            AreacodeFragmentUtil.dealWithClickType(context, bundle, appHandler);
                            // Every item click also queues a full reload of the menu data.
                            requestData();
                        }
                    });
					contentLayout.addView(itemView);
				}
			}
        }
        // A ScrollView accepts only one child, and contentLayout is already attached from
        // buildLayout, so it is detached before being added again.
        scrollView.removeAllViews();
		scrollView.addView(contentLayout);
    }

	/**
	 * A null area shows the network error toast. A null or empty category list changes nothing and
	 * shows no toast.
	 */
	public void onRecommendArea(RecommendArea recommendArea) {
		if (recommendArea == null) {
			uiHandler.sendEmptyMessage(errorMessage);
		} else {
			List<RecommendChildren> newCategories = recommendArea.getCategorys();
			if(newCategories==null||newCategories.size()<1){
				return;
			}
			categories = newCategories;
			uiHandler.sendEmptyMessage(renderMessage);
		}
	}

    protected void clearViews(){
        if(contentLayout==null||scrollView==null){
            return;
        }
        contentLayout.removeAllViews();
        scrollView.removeAllViews();
    }

	public void requestData() {
		uiHandler.sendEmptyMessage(loadMessage);
	}

}
