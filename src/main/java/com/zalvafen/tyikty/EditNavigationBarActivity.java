/*
 * Lets the user reorder the navigation titles stored through TitleItem, and saves the new order on
 * leaving. loadItems splits the stored titles by type: type 2 go to fixedItems, the last type 3
 * becomes specialItem, and types 0 and 1 fill the draggable list around a header and a footer
 * entry. saveAndFinish rebuilds storedItems as the fixed items, then the adapter's current list,
 * then the special item. It renumbers the sort ids, persists the list and returns RESULT_OK. The
 * save button and the back key both go through saveAndFinish.
 */
package com.zalvafen.tyikty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zalvafen.tyikty.beans.TitleItemBeans;
import com.zalvafen.tyikty.db.TitleItem;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.view.MyDragListView;
import com.zalvafen.tyikty.view.adp.DragListAdapter;

import java.util.ArrayList;

public class EditNavigationBarActivity extends BaseActivity
{

    /**
     * Label-only entries built from the homepage and delete strings; they split the list into a
     * type 0 section and a type 1 section and are given to the adapter through headerItems.
     */
    private TitleItemBeans headerItem = new TitleItemBeans();

    private TitleItemBeans footerItem = new TitleItemBeans();

    private ArrayList<TitleItemBeans> headerItems = new ArrayList<TitleItemBeans>();

    /**
     * Replaced by the database list in loadItems, then cleared and refilled in saveAndFinish, so
     * this is the list written back.
     */
    private ArrayList<TitleItemBeans> storedItems = new ArrayList<TitleItemBeans>();

    private ArrayList<TitleItemBeans> fixedItems = new ArrayList<TitleItemBeans>();
    
    private TitleItemBeans specialItem = new TitleItemBeans();

    private Button saveButton;

    private MyDragListView dragListView;

    private DragListAdapter dragAdapter;

    ArrayList<TitleItemBeans> displayItems = new ArrayList<TitleItemBeans>();

    private void saveAndFinish(TitleItemBeans selTitle)
    {
        storedItems.clear();
        for(int i = 0;i<fixedItems.size();i++){
        	storedItems.add(fixedItems.get(i));
        }
        // A type 1 selTitle is passed on to buildList; both callers in this class pass null, so
        // they take the else branch.
        if (selTitle != null && selTitle.getType() == 1)
        {
            DragListAdapter adapter = (DragListAdapter) dragListView.getAdapter();
            storedItems.addAll(adapter.buildList(selTitle));

        }
        else
        {
            DragListAdapter adapter = (DragListAdapter) dragListView.getAdapter();
            storedItems.addAll(adapter.buildList(null));

        }
        // specialItem is null when no type 3 title was stored, and then nothing is appended.
        if(specialItem != null){
        	storedItems.add(specialItem);
        }

        // Sort ids follow the final list order: with 2 fixed items, 3 from the adapter and a
        // special item, the ids are 0–1, 2–4 and 5.
        for (int i = 0; i < storedItems.size(); i++)
        {
            storedItems.get(i).setSortId(i);
        }
        Intent intent = new Intent(this, RecommendedActivity.class);
        if(selTitle!=null)
        	intent.putExtra("name", selTitle.getName());
        // The result is set before finish so the caller receives it; the name extra is added only
        // for a non-null selTitle.
        setResult(Activity.RESULT_OK, intent);
        TitleItem.insertTitleItems(this, storedItems);
        finish();
    }

    @Override
    public void initView2()
    {
        activityName = EditNavigationBarActivity.class.getSimpleName();
    }

    public void loadItems()
    {
        storedItems = TitleItem.getAllTitleItems(this);
        for (int i = 0; i < storedItems.size(); i++)
        {
            if (storedItems.get(i).getType() == 2)
            {
                fixedItems.add(storedItems.get(i));
            }
        }
        // Reset to null and then overwritten in the loop, so the last type 3 title wins, and if
        // there is none the field stays null.
        specialItem = null;
        for (int i = 0; i < storedItems.size(); i++)
        {
            if (storedItems.get(i).getType() == 3)
            {
                specialItem = storedItems.get(i);
            }
        }


        headerItem.setName(getResources().getString(R.string.homepage));
        footerItem.setName(getResources().getString(R.string.delet_tv));

        headerItems.add(headerItem);
        headerItems.add(footerItem);
        // Display order is the header, the type 0 titles, the footer, then the type 1 titles.
        displayItems.add(headerItem);
        for (int i = 0; i < storedItems.size(); i++)
        {
            if (storedItems.get(i).getType() == 0)
            {
                displayItems.add(storedItems.get(i));
            }
        }
        displayItems.add(footerItem);
        for (int i = 0; i < storedItems.size(); i++)
        {
            if (storedItems.get(i).getType() == 1)
            {
                displayItems.add(storedItems.get(i));
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_navigatation_bar);

        saveButton = (Button) findViewById(R.id.save_btn);

        loadItems();

        dragListView = (MyDragListView) findViewById(R.id.drag_list_view);
        dragAdapter = new DragListAdapter(this, displayItems);
        dragAdapter.setSelected(headerItems);
        dragListView.setAdapter(dragAdapter);
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                TitleItemBeans titleItem = null;
                // The position indexes displayItems directly, which holds as long as the list view
                // adds no header rows. A click opens the title's target through the click type and
                // parameter rather than selecting it.
                titleItem = displayItems.get(position);

                Bundle bundle = new Bundle();
                bundle.putInt("clickType", titleItem.getClickType());
                bundle.putString("clickParam", titleItem.getClickParam());
                bundle.putString("name", titleItem.getName());
                AreacodeFragmentUtil.dealWithClickTypeNoHandler(EditNavigationBarActivity.this, bundle);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                saveAndFinish(null);
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // Repeats of a held back key fall through to super. The first press saves, so leaving by
        // back always persists the current order.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            saveAndFinish(null);
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
