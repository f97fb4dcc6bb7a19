/*
 * Runs an auto-scrolling image carousel of recommend items with a title line and one indicator dot
 * per item. setData must supply a non-empty list before onCreateView, which sizes the banner,
 * builds the dots and one reusable view per item, and starts a one-thread scheduler that every 5
 * seconds posts message 0 to handler, which advances currentPage. The pager adds two extra pages
 * so swiping wraps: page p shows item p % n, and when scrolling settles on an edge page it jumps
 * without animation to the page showing the same item. Touching an item pauses the timer until the
 * finger lifts.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.childviewpager.widget.ChildViewPager;
import com.zalvafen.childviewpager.widget.PagerAdapter;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AreacodeKVFragment extends BaseFragment {
	private ScheduledExecutorService scheduler = null;// 滚动线程池，5秒滚动一次
	protected static String TAG = AreacodeKVFragment.class.getSimpleName();

	/** 推荐数据 */
	List<RecommendData> recommendDatas;

	/** Whether recommendDatas currently holds the two-item padding. */
	private boolean padded = false;

	/** 控制上一次播放position */
	int currentPosition = 0;

	/** 控制页面滚动 */
	int currentPage = 0;

	/** 推荐区域数据view集合 */
	List<RelativeLayout> itemViews;

	/** 标题显示view */
	TextView titleView;

	/** view集合分页指示器 */
	ArrayList<View> indicatorViews;

	/** 分页 view */
	ChildViewPager viewPager;

	/** 页面数据适配器 */
	private MyPageAdapter pageAdapter;

	/** 点击监听 */
	OnClickTypeListener clickTypeListener;

	/** 页面切换监听 */
	OnPageScrolledListener pageScrolledListener;

	public AreacodeKVFragment() {
	}

	private void initViews(View view, LayoutInflater inflater) {
		viewPager = (ChildViewPager) view
				.findViewById(R.id.id_recommend_kv_viepager);
		titleView = (TextView) view.findViewById(R.id.title);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.ll_recommend_kv_indicator);
		// A list padded by an earlier view is first restored to its two items.
		if (padded) {
			// Padding turned [a, b] into [b, a, b, a]; removing index 0 gives [a, b, a], then
			// index 2 gives [a, b].
			recommendDatas.remove(0);
			recommendDatas.remove(2);
			padded = false;
		}
		// Dots are built before any padding, so there is one per real item; get(0) below throws on
		// an empty list.
		indicatorViews = new ArrayList<View>();
		for (int i = 0; i < recommendDatas.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(3, 0, 3, 0);
			if (i == 0)
				imageView.setBackgroundResource(R.drawable.selected);
			else
				imageView.setBackgroundResource(R.drawable.selected_n);
			layout.addView(imageView, params);
			indicatorViews.add(imageView);
		}
		indicatorViews.get(0).setBackgroundResource(R.drawable.selected);

		// 仅两页时首尾各补一页，便于循环滚动
		if (recommendDatas.size() == 2) {
			// With [a, b], inserting at 2 gives [a, b, a], then inserting get(1) at 0 gives [b, a,
			// b, a]: four item views but still two dots.
			recommendDatas.add(2, recommendDatas.get(0));
			recommendDatas.add(0, recommendDatas.get(1));
			padded = true;
		}

		// 仅一页时隐藏
		if (recommendDatas.size() == 1) {
			view.findViewById(R.id.kv_page_indicator).setVisibility(View.GONE);
		}
		pageAdapter = new MyPageAdapter();
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		itemViews = new ArrayList<RelativeLayout>();

		// The tag carries the same list object as recommendDatas, padding included.
		viewPager.setTag(recommendDatas);
		for (int i = 0; i < recommendDatas.size(); i++) {
			RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(
					R.layout.fragment_recommend_kv_item, null);
			// Only the first item's title fills an empty title view; onPageSelected later replaces
			// it on each page change.
			if (titleView.getText().equals("")) {
				titleView.setText(recommendDatas.get(i).getTitle());
			}

			TextView text = (TextView) relativeLayout
					.findViewById(R.id.course_tip);

			// A non-empty subscript wins; otherwise the tip comes from Util.getCourseType on the
			// start and end times, and a type other than 0, 1, 2 or 5 keeps the layout's own text.
			if (recommendDatas.get(i).getSubscript() != null
					&& !"".equals(recommendDatas.get(i).getSubscript())) {
				text.setText(recommendDatas.get(i).getSubscript());
			} else {
				int courseType = Util.getCourseType(recommendDatas
						.get(i).getStartTime(), recommendDatas.get(i)
						.getEndTime());
				if(courseType == 1){
					text.setText("直播");
				}else if(courseType == 0){
					text.setText("回看");
				}else if(courseType == 2){
					text.setText("预告");
				}else if(courseType == 5){
					text.setVisibility(View.GONE);
				}
			}

			((MyImageView1) relativeLayout.findViewById(R.id.imageview))
					.setImage(recommendDatas.get(i).getCover().toString(), isEnabled(),getPageId());
			itemViews.add(relativeLayout);
			// The Bundle is built once per item here and captured by its click listener;
			// clickTypeListener must be non-null at tap time.
			final Bundle args = Util.toBundle(recommendDatas.get(i));
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickTypeListener.onClickType(args);
				}
			});

			relativeLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {
							startAutoScroll();
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// Drops a scroll step the timer already posted, so the page doesn't
							// move under the finger.
							if (handler.hasMessages(0))
								handler.removeMessages(0);
							stopAutoScroll();
						}
					} catch (Exception e) {

					}
					// Returning false leaves the event unconsumed, so the click listener above
					// still fires.
					return false;
				}
			});
		}

		// 开启滚动
		stopAutoScroll();
		// The call just above shuts down any timer from an earlier view, so only this one keeps
		// posting steps.
		scheduler = Executors.newScheduledThreadPool(1);
		scheduler.scheduleAtFixedRate(autoScrollTask, 5000, 5000,
				TimeUnit.MILLISECONDS);
	}

	/**
	 * Restarts only a shut-down scheduler, so repeated ACTION_UP events don't stack timers;
	 * scheduler must already exist.
	 */
	final void startAutoScroll() {
		if (scheduler.isShutdown()) {
			scheduler = Executors.newScheduledThreadPool(1);
			scheduler.scheduleAtFixedRate(autoScrollTask, 5000, 5000,
					TimeUnit.MILLISECONDS);
		}
	}

	final void stopAutoScroll() {
		if (null != scheduler && !scheduler.isShutdown()) {
			// shutdownNow cancels the fixed-rate task too, after which isShutdown() lets
			// startAutoScroll and onResume create a fresh scheduler.
			scheduler.shutdownNow();
		}
	}

	public void setData(List<RecommendData> data,
			OnClickTypeListener clickTypeListener,
			OnPageScrolledListener pageScrolledListener) {
		this.recommendDatas = data;
		// A new list has never been padded, so the restore step in initViews must not touch it.
		this.padded = false;
		this.clickTypeListener = clickTypeListener;
		this.pageScrolledListener = pageScrolledListener;
	}

	private class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One item gets no wrap pages; otherwise n items give n + 2 pages, such as 5 pages for
			// 3 items showing items 0, 1, 2, 0, 1.
			if (itemViews.size() == 1)// 仅有一个广告时显示一个广告
				return itemViews.size();
			else
				return itemViews.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Page 0 maps to n, whose remainder is still 0, so it shows item 0.
			if (position == 0) {
				position = itemViews.size();
			}
			// Each item has a single view object and a View can have only one parent, so views are
			// added only while the container holds at most n children; the item's view is removed
			// first, which does nothing if it isn't there, then re-added with its image reloaded.
			if (container.getChildCount() <= itemViews.size()) {
				if (container.getChildCount() != 0)
					container.removeView(itemViews.get(position
							% itemViews.size()));
				MyImageView1 img = ((MyImageView1) itemViews
						.get(position % itemViews.size())
						.findViewById(R.id.imageview));
				img.reload();

				container.addView(itemViews.get(position % itemViews.size()));
			}
			// The view is returned even when the container is full; isViewFromObject matches it by
			// identity.
			return itemViews.get(position % itemViews.size());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (position == 0) {
				position = itemViews.size();
			}
			// After removeView the view has no parent, so it is added straight back with a
			// reloaded image and item views stay attached after a page is destroyed.
			container.removeView(itemViews.get(position % itemViews.size()));
			if (itemViews.get(position % itemViews.size()).getParent() == null) {
				MyImageView1 img = ((MyImageView1) itemViews
						.get(position % itemViews.size())
						.findViewById(R.id.imageview));
				img.reload();
				container.addView(itemViews.get(position % itemViews.size()));
			}
		}
	}

	/** 自动滚动到下一页 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// currentPage is synced by onPageSelected, so a step continues from the page the user
			// left: with n = 3 and currentPage 3 the step goes to page 4, which the idle handler
			// then moves to page 1.
			currentPage++;
			viewPager.setCurrentItem(currentPage); // 滚动页面
		}
	};

	/** 分页切换监听 */
	private class MyOnPageChangeListener implements ChildViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (null != pageScrolledListener) {
				pageScrolledListener.onPageScrolled();
			}
		}

		@Override
		public void onPageSelected(int arg0) {

			// A page above n is treated as page 1, which shows the same item since (n + 1) % n is
			// 1.
			currentPage = arg0;
			if (arg0 > itemViews.size()) {
				arg0 = 1;
			}

			// recommendDatas is padded exactly like itemViews, so both are indexed by the same
			// remainder.
			titleView.setText(recommendDatas.get(arg0 % itemViews.size())
					.getTitle());

			// Two items were padded to four pages, where odd pages show the first item. Each page
			// folds to its item's dot, keeping the index within the two dots.
			if (indicatorViews.size() == 2) {
				// Page 1 shows a, and (1 + 1) % 2 gives dot 0; page 2 shows b and gives dot 1.
				arg0 = (arg0 + 1) % 2;
			}

			indicatorViews.get(arg0 % itemViews.size()).setBackgroundResource(
					R.drawable.selected);

			// currentPosition holds the dot index lit last, so only that dot is cleared.
			if (arg0 != currentPosition)
				indicatorViews.get(currentPosition % itemViews.size())
						.setBackgroundResource(R.drawable.selected_n);
			currentPosition = arg0;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 滚动停止时
			if (arg0 == 0) {
				// This local shadows the field, so the field currentPosition is not changed here.
				int currentPosition = viewPager.getCurrentItem();
				// max equals n, the page whose item repeats page 0; with n = 3, settling on page 0
				// jumps to page 3 and settling on page 4 jumps to page 1.
				int max = viewPager.getAdapter().getCount() - 2;
				if (currentPosition == 0) {
					viewPager.setCurrentItem(max, false);
				} else if (currentPosition > max) {
					viewPager.setCurrentItem(1, false);
				}

				currentPosition = viewPager.getCurrentItem();
				if (indicatorViews.size() == 2) {
					currentPosition = (currentPosition + 1) % 2;
				}

				// Lights the dot for the settled page, folded for two items the same way as in
				// onPageSelected.
				indicatorViews.get(currentPosition % itemViews.size())
						.setBackgroundResource(R.drawable.selected);
			}
		}
	}

	/** 自动轮播任务（定时器任务） */
	Runnable autoScrollTask = new Runnable() {
		public void run() {
			// Runs on the scheduler thread, so it only posts a message; the page change happens in
			// handleMessage on the Looper thread the handler was created on.
			handler.sendEmptyMessage(0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ULog.debug("onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ULog.debug("onCreateView");
		View convertView = inflater.inflate(R.layout.fragment_recommend_kv,
				container, false);
		RelativeLayout fathView = (RelativeLayout) convertView
				.findViewById(R.id.layout_KV);
		// 获取当前屏幕宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		if (recommendDatas != null) {
			int wid = metrics.widthPixels;
			// The default height keeps a 290:480 ratio: a 1080-pixel-wide screen gives 1080 * 290
			// / 480 = 652 after integer division.
			int hei = wid * 290 / 480;

			// The first item's own size overrides it when both values are non-zero: 800 by 400 on
			// the same screen gives 1080 * 400 / 800 = 540.
			if (recommendDatas.get(0).getHeight() != 0
					&& recommendDatas.get(0).getWidth() != 0) {
				hei = wid * recommendDatas.get(0).getHeight()
						/ recommendDatas.get(0).getWidth();
			}
			// The cast needs layout_KV's parent to be a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fathView
					.getLayoutParams();
			lp.height = hei;
			fathView.setLayoutParams(lp);

			initViews(convertView, inflater);
		}

		return convertView;
	}

	@Override
	public void onDestroy() {
		ULog.debug("onDestroy");
		super.onDestroy();
		// Shuts the scheduler down so its thread stops posting steps once the fragment is
		// destroyed.
		stopAutoScroll();
	}

	@Override
	public void onDestroyView() {
		ULog.debug("onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a shut-down timer, such as one stopped by a touch, is restarted; a null scheduler
		// means initViews never ran.
		if (scheduler != null && scheduler.isShutdown()) {
			startAutoScroll();
		}
	}

}
