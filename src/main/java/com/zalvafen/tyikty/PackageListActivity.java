/*
 * Lists the packages in one category; the category's path and title arrive as intent extras from
 * the PackageDetailActivity grid. onCreate binds the views, shows the title and passes the whole
 * extras bundle to GetPackageListFromOMSTask. setPackages is public and installs a package list
 * into the list view. Tapping a row opens VideoDetailNewActivity with that package's fields.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.PackageListViewAdapter;
import com.zalvafen.tyikty.asynctasks.GetPackageListFromOMSTask;
import com.zalvafen.tyikty.beans.Areacode_92;
import com.zalvafen.tyikty.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class PackageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private MyListView listView;
    private PackageListViewAdapter listAdapter;
    /**
     * Starts empty and is replaced by setPackages. onItemClick indexes into it by row position.
     */
    private List<Areacode_92.Data> packages = new ArrayList<Areacode_92.Data>();


    private ImageButton leftButton;
    private ImageButton centerButton;
    private ImageButton rightButton;


    private TextView titleText;
    private TextView rightText;
    private TextView backText;

    private String categoryPath;
    private String categoryTitle;
    /**
     * The full extras bundle, which is passed to the fetch task as it was received.
     */
    private Bundle arguments;

    private void initView() {
        leftButton = (ImageButton)findViewById(R.id.firstback);
        centerButton = (ImageButton)findViewById(R.id.firstmenu);
        rightButton = (ImageButton)findViewById(R.id.firstshare);

        titleText = (TextView)findViewById(R.id.tvtitle);
        rightText = (TextView)findViewById(R.id.tvleft);
        // backText is the view with id tvright. It gets the back label and icon and finishes the
        // activity when tapped.
        backText = (TextView)findViewById(R.id.tvright);
        backText.setText("  返回");

        backText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_reply), null, null, null);

        backText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        centerButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        backText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PackageListActivity.this.finish();
            }
        });

        listView = (MyListView)findViewById(R.id.listView);

    }

    @Override
    protected void initView2() {
        activityName=PackageListActivity.class.getSimpleName();
    }

    /**
     * The first call builds the adapter over the given list and registers this activity as the row
     * click listener. Later calls only replace the field and notify the adapter built on the first
     * call.
     */
    public void setPackages(ArrayList<Areacode_92.Data> packages) {
        this.packages = packages;
        if (listAdapter == null) {
            listAdapter = new PackageListViewAdapter(PackageListActivity.this, this.packages);
            listView.setOnScrollListener(null);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(this);

        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagelist_activity);
        initView();
        // Without extras no fetch starts and the list stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            categoryPath = getIntent().getExtras().getString("path");
            categoryTitle = getIntent().getExtras().getString("title");
            titleText.setText(categoryTitle);
            arguments = getIntent().getExtras();
            new GetPackageListFromOMSTask(this).execute(arguments);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent();
        // arg2 is the row position, used directly as the index into packages.
        Areacode_92.Data video = packages.get(arg2);
        if (video != null) {
            intent.putExtra("auth_action", "play_video");
            intent.putExtra("contentId", video.contentId);
            intent.putExtra("cover", video.cover);
            intent.putExtra("title", video.title);
            intent.putExtra("liveName", video.title);
            // clickParam is parsed as a decimal int, so a value that is not a number throws
            // NumberFormatException here. ptype is always sent as "1".
            intent.putExtra("clickParam", Integer.parseInt(video.clickParam));

            intent.putExtra("clickType", video.clickType);
            intent.putExtra("productId", video.productId);
            intent.putExtra("ptype", "1");
            intent.setClass(PackageListActivity.this, VideoDetailNewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
