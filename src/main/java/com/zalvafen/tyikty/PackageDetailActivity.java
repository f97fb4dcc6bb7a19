/*
 * Shows one package: its cover, name, subscriber count, latest update, size and an episode grid,
 * plus a subscribe toggle. onCreate reads the package as a NewsPaperSubBeans.Data from the
 * "DownloadAkPackageInfo" extra, sets the button with updateSubscribeState, and starts
 * GetPackageDetailTask with that data. showPackageDetail and updateSubscribeState are public and
 * take their input as arguments, filling the grid and texts or changing the button. Tapping an
 * episode opens PackageListActivity with its path and title. Both the back button and the back key
 * return packageInfo with result code 12.
 */
package com.zalvafen.tyikty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvafen.tyikty.adapter.PackageDetail_GridViewAdapter;
import com.zalvafen.tyikty.asynctasks.GetPackageDetailTask;
import com.zalvafen.tyikty.asynctasks.SubcribeNewsPaperTask;
import com.zalvafen.tyikty.beans.Areacode_93;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.view.MyGridView;
import com.zalvafen.tyikty.view.MyImageView1;

import java.util.ArrayList;

public class PackageDetailActivity extends BaseActivity {

    private MyImageView1 coverImage;
    private TextView nameText;
    private TextView subscriberText;
    private TextView updateText;
    private TextView descriptionText;
    private TextView itemCountText;
    private TextView sizeText;
    private Button subscribeButton;
    private MyGridView gridView;
    private PackageDetail_GridViewAdapter gridAdapter;

    private TextView titleText;
    private TextView rightText;
    private TextView leftText;
    private ImageButton backButton;
    private ImageButton menuButton;
    private ImageButton shareButton;

    private Handler handler;



    private Areacode_93.Data packageData;
    /**
     * Starts empty. showPackageDetail may replace it with the first child group's data list, and
     * that list may be null.
     */
    ArrayList<Areacode_93.Children_Data> episodes = new ArrayList<Areacode_93.Children_Data>();
    /**
     * The package from the intent. It is sent to both tasks, its type is updated by
     * updateSubscribeState, and it is returned to the caller on exit.
     */
    NewsPaperSubBeans.Data packageInfo;

    /**
     * The first call builds the adapter over the current episodes list and sets the click handler.
     * Every later call only notifies that same adapter.
     */
    private void refreshGrid() {
        if (gridAdapter == null) {
            gridAdapter = new PackageDetail_GridViewAdapter(this, episodes);
            gridView.setOnScrollListener(null);
            gridView.setAdapter(gridAdapter);
            // 选集后的事件处理
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // arg2 indexes episodes. The path and title become the "path" and "title"
                    // extras that PackageListActivity reads in onCreate.
                    bundle.putString("path", episodes.get(arg2).path);
                    bundle.putString("title", episodes.get(arg2).title);

                    intent.putExtras(bundle);
                    intent.setClass(PackageDetailActivity.this, PackageListActivity.class);
                    PackageDetailActivity.this.startActivity(intent);

                }

            });

        } else {
            gridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initView2() {
    }

    /**
     * Only the first child group and the first data entry are used. Example: children holding 5
     * and 3 items show a 5-item grid and "共5条".
     */
    public void showPackageDetail(Areacode_93 areacode) {
        if (areacode != null) {
            if (areacode.children != null && areacode.children.size() > 0)
                episodes = areacode.children.get(0).data;

            if (areacode.data != null && areacode.data.size() > 0)
                packageData = areacode.data.get(0);
        }
        // A null or empty episode list hides the grid rather than showing an empty one.
        if (episodes != null && episodes.size() > 0) {
            refreshGrid();
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }

        // The texts are set only when a data entry was found; otherwise they keep their earlier
        // content. The name comes from packageInfo, not packageData. The description is always
        // cleared. The size is hidden when empty; otherwise a size of "12" shows as "大小：12M".
        if (packageData != null) {
            nameText.setText(packageInfo.getName());

            coverImage.setImage(packageData.cover);

            subscriberText.setText(packageData.subNum + "人订阅");
            updateText.setText("已更新至" + packageData.title);
            descriptionText.setText("");
            itemCountText.setText("共" + (episodes == null ? 0 : episodes.size()) + "条");
            if (TextUtils.isEmpty(packageData.size)) {
                sizeText.setVisibility(View.GONE);
            } else {
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setText("大小：" + packageData.size + "M");
            }
        }
    }

    /**
     * The parameter shares the field's name but is a NewsPaperSubBeans.Data. From onCreate it is
     * packageInfo itself. Its type is always copied; 1 shows the cancel label, -1 the subscribe
     * label, and any other value leaves the button text as it was.
     */
    public void updateSubscribeState(NewsPaperSubBeans.Data packageData) {
        if (packageData != null) {
            this.packageInfo.setType(packageData.getType());
            if (packageData.getType() == 1) {
                subscribeButton.setText("取消订阅");
            } else if (packageData.getType() == -1) {
                subscribeButton.setText("   订  阅   ");
            }
        }
    }

    /**
     * Binds the views, sets up the shared title bar with only the back button showing, and
     * connects subscribe and back.
     */
    public void initView() {
        handler = ((BaseApplication) getApplication()).getHandler();

        gridView = (MyGridView) findViewById(R.id.packagedetail_items_gridview);
        subscribeButton = (Button) findViewById(R.id.btSubscribe);
        coverImage = (MyImageView1) findViewById(R.id.packagedetail_image1);

        backButton = (ImageButton) findViewById(R.id.firstback);
        menuButton = (ImageButton) findViewById(R.id.firstmenu);
        shareButton = (ImageButton) findViewById(R.id.firstshare);
        titleText = (TextView) findViewById(R.id.tvtitle);
        leftText = (TextView) findViewById(R.id.tvleft);
        rightText = (TextView) findViewById(R.id.tvright);

        nameText = (TextView) findViewById(R.id.packagedetail_name);
        subscriberText = (TextView) findViewById(R.id.packagedetail_subscriber);
        updateText = (TextView) findViewById(R.id.packagedetail_update);
        descriptionText = (TextView) findViewById(R.id.packagedetail_description);
        itemCountText = (TextView) findViewById(R.id.packagedetail_itemcount);
        sizeText = (TextView) findViewById(R.id.packagedetail_size);

        // 设置title 样式
        titleText.setText("包详情");
        rightText.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        // 订阅
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until onCreate has set packageInfo from the intent.
                if (packageInfo != null) {
                    new SubcribeNewsPaperTask(PackageDetailActivity.this).execute(new NewsPaperSubBeans.Data[]{packageInfo});
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("DownloadAkPackageInfo", packageInfo);
                // Result code 12 carries packageInfo back, including any type change made while
                // this screen was open.
                setResult(12, new Intent().putExtras(bundle));
                PackageDetailActivity.this.finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagedetail_activity);
        initView();

        // Without extras no detail fetch starts and packageInfo stays null, so the subscribe
        // button does nothing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            packageInfo = (NewsPaperSubBeans.Data) getIntent().getExtras().get("DownloadAkPackageInfo");
            this.updateSubscribeState(packageInfo);
            new GetPackageDetailTask(PackageDetailActivity.this).execute(new NewsPaperSubBeans.Data[]{packageInfo});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result and code as the back button before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("DownloadAkPackageInfo", packageInfo);
            setResult(12, new Intent().putExtras(bundle));
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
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
