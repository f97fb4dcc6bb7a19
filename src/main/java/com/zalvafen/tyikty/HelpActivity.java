/*
 * Shows help content as four tabbed web pages with a back button. onCreate builds each page URL
 * from the base URL plus a string resource, then initViews inflates one web view per URL. It pairs
 * the four pages with four named tabs in a ViewPagerAdapter and links a TabPageIndicator to the
 * pager. The static isForeground flag follows the screen's visible state through onCreate,
 * onResume and onPause. MyPagerAdapter is a separate pager adapter that serves a public list of
 * views.
 */
package com.zalvafen.tyikty;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvafen.tyikty.beans.LiveInteractTab;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.view.MyWebView;
import com.zalvafen.tyikty.view.TabPageIndicator;
import com.zalvafen.tyikty.view.adp.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;

public class HelpActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Static so other classes can check whether this screen is showing. onCreate and onResume set
	 * it to true, and onPause sets it to false.
	 */
	public static boolean isForeground = false;
	
	private TextView backButton;
	private TextView titleView;
	
	ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	LayoutInflater inflater;
	// 可以一定数量的标签页
	private List<View> pages;
	
	private String firstUrl;
	private String secondUrl;
	private String thirdUrl;
	private String fourthUrl;
	
	private Context context;
	
	/**
	 * Needs the four URL fields and the content view set first, which is why onCreate calls it
	 * last. Each page is inflated on its own, so each one gets its own web view and loads its own
	 * URL.
	 */
	private void initViews() {
		inflater = this.getLayoutInflater();
		pages = new ArrayList<View>();
		
		View page1 = inflater.inflate(R.layout.help_show_layout, null);
		MyWebView mWebView = (MyWebView) page1.findViewById(R.id.help_shoe_webview);
		mWebView.loadUrl(firstUrl);
		
		View page2 = inflater.inflate(R.layout.help_show_layout, null);
		MyWebView mWebView2 = (MyWebView) page2.findViewById(R.id.help_shoe_webview);
		mWebView2.loadUrl(secondUrl);
		
		View page3 = inflater.inflate(R.layout.help_show_layout, null);
		MyWebView mWebView3 = (MyWebView) page3.findViewById(R.id.help_shoe_webview);
		mWebView3.loadUrl(thirdUrl);
		
		View page4 = inflater.inflate(R.layout.help_show_layout, null);
		MyWebView mWebView4 = (MyWebView) page4.findViewById(R.id.help_shoe_webview);
		mWebView4.loadUrl(fourthUrl);
		
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);
		
		LiveInteractTab lTab1 = new LiveInteractTab();
		lTab1.setName("特色功能");
		LiveInteractTab lTab2 = new LiveInteractTab();
		lTab2.setName("产品介绍");
		LiveInteractTab lTab3 = new LiveInteractTab();
		lTab3.setName("使用指导");
		LiveInteractTab lTab4 = new LiveInteractTab();
		lTab4.setName("常见问题");
		
		// The ViewPagerAdapter gets both lists and matches them by index. Adding or removing a tab
		// therefore also needs a page at the same position.
		List<LiveInteractTab> lTabs = new ArrayList<LiveInteractTab>();
		lTabs.add(lTab1);
		lTabs.add(lTab2);
		lTabs.add(lTab3);
		lTabs.add(lTab4);
		
		pagerAdapter = new ViewPagerAdapter(lTabs,pages);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator mIndicator = (TabPageIndicator)findViewById(R.id.indicator); 
		mIndicator.setViewPager(viewPager);
		
		backButton = (TextView) findViewById(R.id.setting_view_back);
		titleView = (TextView) findViewById(R.id.setting_view_title);
		titleView.setText(getResources().getString(R.string.action_help));
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initView2() {
		activityName = HelpActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener. Any other id is ignored.
		switch(v.getId()){
		case R.id.setting_view_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.help_main);
		
		context = this;
		
		// Each URL is the base URL followed directly by the resource path, with nothing inserted
		// between them. A path resource must therefore carry any separator it needs.
		firstUrl = PgwPath.getBaseUrl() + context.getString(R.string.help_url_first);
		secondUrl = PgwPath.getBaseUrl() + context.getString(R.string.help_url_second);
		thirdUrl = PgwPath.getBaseUrl() + context.getString(R.string.help_url_third);
		fourthUrl = PgwPath.getBaseUrl() + context.getString(R.string.help_url_fourth);
		
		// Must come after setContentView, because initViews looks up the pager, indicator and
		// title views by id.
		initViews();
		
		isForeground = true;
		
		isForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume sets this back to true when the screen is shown again.
		isForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		if(isForeground) {
		}
	}


	/**
	 * A pager adapter over the public pages list. That list must be assigned before the pager asks
	 * for getCount, which dereferences it.
	 */
	public static class MyPagerAdapter extends PagerAdapter {
		public List<View> pages;

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * Inserts the page at index 0 of the container and returns the view itself as the page
		 * key. isViewFromObject can then match keys by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}
}
