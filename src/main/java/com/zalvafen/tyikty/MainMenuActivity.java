/*
 * Shows the fixed navigation menu that MainActivity embeds as its secondary menu. Each of its five
 * entries sends a message code to the handler published through BaseApplication, and
 * MainActivity's handler switches its content to the matching page.
 */
package com.zalvafen.tyikty;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

public class MainMenuActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout userCenterLayout, mainPageLayout, newspaperLayout, hotEventLayout, worldCupLayout;
    /**
     * Fetched from BaseApplication in onCreate. If no handler has been published it is null, and
     * onClick then drops every click.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_menu);

        handler = ((BaseApplication) getApplication()).getHandler();

        bindViews();
    }

    private void bindViews() {

        userCenterLayout = (LinearLayout) findViewById(R.id.main_menu_user_center);
        mainPageLayout = (LinearLayout) findViewById(R.id.main_menu_main_page);
        worldCupLayout = (LinearLayout) findViewById(R.id.main_menu_world_cup);
        hotEventLayout = (LinearLayout) findViewById(R.id.main_menu_hot_event);
        newspaperLayout = (LinearLayout) findViewById(R.id.main_menu_newspaper);

        userCenterLayout.setOnClickListener(this);
        mainPageLayout.setOnClickListener(this);
        worldCupLayout.setOnClickListener(this);
        hotEventLayout.setOnClickListener(this);
        newspaperLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView2() {
    }

    @Override
    public void onClick(View v) {

        // Entries map to MainActivity's handler codes: 4 user center, 5 main page, 7 world cup, 8
        // hot event, 9 newspaper. The messages are empty and carry no Bundle, so the world cup
        // page opens without extras.
        switch (v.getId()) {
            case R.id.main_menu_user_center:
                if (handler != null)
                    handler.sendEmptyMessage(4);// UserCenter
                break;
            case R.id.main_menu_main_page:
                if (handler != null)
                    handler.sendEmptyMessage(5);// MainPage
                break;
            case R.id.main_menu_world_cup:
                if (handler != null)
                    handler.sendEmptyMessage(7);// WorldCup
                break;
            case R.id.main_menu_hot_event:
                if (handler != null)
                    handler.sendEmptyMessage(8);// HotEvent
                break;
            case R.id.main_menu_newspaper:
                if (handler != null)
                    handler.sendEmptyMessage(9);// Newspaper
                break;
        }
    }
}
