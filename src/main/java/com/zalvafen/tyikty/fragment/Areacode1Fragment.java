/*
 * Runs a rotating image banner with one page view per data item. When there are several items, the
 * pager's count is Integer.MAX_VALUE and each virtual position maps to a page by position modulo
 * the item count. A single-thread scheduler posts to a Handler every 5 seconds, and the Handler
 * moves currentIndex and the pager on by one; swipes update currentIndex through the page-change
 * listener, so auto-scroll continues from the page shown. onPause stops the scheduler and drops
 * queued steps, and onResume starts a new one. A row of dots and a title line follow the selected
 * page.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.childviewpager.widget.ChildViewPager;
import com.zalvafen.childviewpager.widget.PagerAdapter;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 1式滚动广告
 * 
 */
public class Areacode1Fragment extends BaseFragment {
	protected static String TAG = Areacode1Fragment.class.getSimpleName();

	ChildViewPager viewPager;
	private RelativeLayout bannerLayout;

	TextView title;

	/**
	 * One view per data item, reused for every virtual position with the same remainder, so each
	 * view can sit in the pager only once at a time.
	 */
	List<RelativeLayout> pageViews;

	ArrayList<View> dots; // 图片标题正文的那些点

	/**
	 * Both hold virtual pager positions such as 200, not page indices; they become page indices
	 * modulo the page count.
	 */
	int previousIndex = 0;
	int currentIndex = 0;

	RecommendArea recommendArea;
	OnClickTypeListener clickListener;

	private MyPageAdapter pagerAdapter;

	OnPageScrolledListener scrollListener;

	/**
	 * Stays null unless initView ran, which needs data from setData; onResume and onPause test for
	 * null.
	 */
	private ScheduledExecutorService scheduler = null;

	/**
	 * Built on the thread that creates the fragment, so handleMessage runs on that thread's looper
	 * rather than the scheduler thread; each message moves one page on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			currentIndex += 1;
			viewPager.setCurrentItem(currentIndex);
		}
	};

	Runnable scrollTask = new Runnable() {
		public void run() {
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Callers must ensure scheduler is non-null; a shut-down executor cannot be restarted, so a
	 * new one is built, while a live one is left alone so no second task starts.
	 */
	private void startAutoScroll() {
		if (scheduler.isShutdown()) {
			scheduler = Executors.newScheduledThreadPool(1);
			// 定时执行广告轮转任务 initialDelay 初始chuxian时间 period：轮转周期时间
			scheduler.scheduleAtFixedRate(scrollTask, 5000, 5000,
					TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 初始化
	 * 
	 * @param v
	 * @param inflater
	 */
	private void initView(View v, LayoutInflater inflater) {
		viewPager = (ChildViewPager) v.findViewById(R.id.viewPager);
		title = (TextView) v.findViewById(R.id.title);

		bannerLayout = (RelativeLayout) v.findViewById(R.id.banner_layout);
		bannerLayout.setBackgroundColor(getResources().getColor(
				R.color.detail_bg));

		pageViews = new ArrayList<RelativeLayout>();

		viewPager.setTag(recommendArea);

		for (int i = 0; i < recommendArea.getData().size(); i++) {
			RelativeLayout item = (RelativeLayout) inflater.inflate(
					R.layout.vpager_item, null);

			TextView pagerTitle = (TextView) item.findViewById(R.id.text);
			pagerTitle.setVisibility(View.GONE);

			// 加载图片
			MyImageView1 myi = (MyImageView1) item.findViewById(R.id.image);
			// Items with a null cover get no image.
			if (recommendArea.getData().get(i) != null
					&& recommendArea.getData().get(i).getCover() != null) {
				myi.setImage(recommendArea.getData().get(i).getCover()
						.toString(), isEnabled(), getPageId());
			}

			pageViews.add(item);
			// Each page's click Bundle is built once here and captured by its listener.
			final Bundle bundle = Util.toBundle(recommendArea.getData()
					.get(i));

			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onClickType(bundle);
				}
			});
		}
		// The adapter is set once its pages exist: ViewPager.setAdapter asks for the count at once.
		pagerAdapter = new MyPageAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// The adapter is set once its pages exist: ViewPager.setAdapter asks for the count at once.
		pagerAdapter = new MyPageAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// The adapter is set once its pages exist: ViewPager.setAdapter asks for the count at once.
		pagerAdapter = new MyPageAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 添加指点
		LinearLayout vpgindicators = (LinearLayout) v
				.findViewById(R.id.vpgindicator);
		dots = new ArrayList<View>();

		for (int i = 0; i < recommendArea.getData().size(); i++) {

			ImageView dot = new ImageView(getActivity());

			// Dots are 12 by 12 pixels with 5 pixel side margins, one per item, and dot 0 starts
			// as current.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					12, 12);
			params.setMargins(5, 0, 5, 0);
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.dot_current);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
			vpgindicators.addView(dot, params);
			dots.add(dot);
		}

		if (recommendArea.getData().size() != 1) {
			// Starting at 50 times the page count leaves room to swipe backwards: with 4 pages the
			// pager starts at 200, and 200 % 4 = 0 shows the first page.
			currentIndex = pageViews.size() * 50;
			viewPager.setCurrentItem(currentIndex);
			// If the listener fires for this jump, position 200 and previousIndex 0 map to the
			// same dot, so onPageSelected sets it current and then normal; this line sets dot 0
			// current again.
			dots.get(0).setBackgroundResource(R.drawable.dot_current);
		} else {
			// With a single page the count is 1; the touch listener returns false, so touches
			// still reach the pager.
			viewPager.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

		}

		// 设置定时滑动任务
		scheduler = Executors.newScheduledThreadPool(1);
		// 定时执行广告轮转任务 initialDelay 初始chuxian时间 period：轮转周期时间
		scheduler.scheduleAtFixedRate(scrollTask, 5000, 5000,
				TimeUnit.MILLISECONDS);
	}

	// 初始化数据
	public void setData(RecommendArea recommendArea,
			OnClickTypeListener clickListener,
			OnPageScrolledListener scrollListener) {
		// Must run before onCreateView; without it onCreateView returns the bare layout and no
		// scheduler is created.
		this.recommendArea = recommendArea;
		this.clickListener = clickListener;
		this.scrollListener = scrollListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局
		View v = inflater.inflate(R.layout.areacode1, container, false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (recommendArea != null) {
			// 计算高度
			int width = dm.widthPixels;// 设备内容有效宽度
			int height = 0;
			// Height follows item 0's aspect ratio across the screen width: a 600 by 300 item on a
			// 1080 pixel screen gives 1080*300/600 = 540, and a zero size falls back to 290/480,
			// giving 652 after integer division. An empty data list throws here.
			if (recommendArea.getData().get(0).getHeight() == 0
					|| recommendArea.getData().get(0).getWidth() == 0) {
				height = width * 290 / 480;
			} else {
				height = width * recommendArea.getData().get(0).getHeight()
						/ recommendArea.getData().get(0).getWidth();
			}
			// 设置高度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
					.getLayoutParams();
			params.height = height;
			v.setLayoutParams(params);

			// 更新视图
			initView(v, inflater);
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 没有数据时未创建定时任务
		if (scheduler != null && scheduler.isShutdown()) {
			// The first resume after onCreateView finds a live scheduler and does nothing; only
			// resumes after onPause build a new one.
			startAutoScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (scheduler != null) {
			// shutdownNow stops the fixed-rate task, and removeMessages drops any step it already
			// posted, so the pager does not move after pause.
			scheduler.shutdownNow();
		}
		handler.removeMessages(0);
	}

	/**
	 * PagerAdapter 用视图填充pager
	 * 
	 */
	class MyPageAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position 0 becomes the page count, which still maps to page 0 under the modulo.
			if (position == 0) {
				position = pageViews.size();
			}

			// A view can have only one parent, so the page is removed and added again before it is
			// returned; this runs only while the pager holds no more children than there are
			// pages, otherwise the view is returned as it is.
			if (viewPager.getChildCount() <= pageViews.size()) {
				if (viewPager.getChildCount() != 0) {
					viewPager.removeView(pageViews.get(position
							% (pageViews.size())));
				}
				MyImageView1 myi = (MyImageView1) pageViews
						.get((position % (pageViews.size())))
						.findViewById(R.id.image);
				myi.reload();// 刷新
				viewPager.addView(pageViews.get(position
						% (pageViews.size())));
			}
			return pageViews.get(position % (pageViews.size()));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (position == 0) {
				position = pageViews.size();
			}

			// The view is removed, then put back whenever it is left without a parent, so
			// destroying one virtual position keeps the shared view in the pager for positions
			// that still show it.
			viewPager.removeView(pageViews.get(position
					% (pageViews.size())));

			if (pageViews.get(position % (pageViews.size()))
					.getParent() == null) {
				MyImageView1 myi = (MyImageView1) pageViews
						.get((position % (pageViews.size())))
						.findViewById(R.id.image);
				myi.reload();// 刷新
				viewPager.addView(pageViews.get(position
						% (pageViews.size())));
			}
		}

		@Override
		public int getCount() {
			// One page gives a count of 1; more pages give Integer.MAX_VALUE for the endless loop.
			if (pageViews.size() == 1) {
				return pageViews.size();
			}
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is the match.
			return arg0 == arg1;
		}
	}

	/**
	 * 有关ViewPager的事件监听器。
	 * 
	 */
	class MyOnPageChangeListener implements
			ChildViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Keeps auto-scroll in step with swipes: the next Handler message moves on from this
			// position.
			currentIndex = position;

			// 设置标题

			title.setText(recommendArea.getData()
					.get(position % (pageViews.size())).getTitle());

			// The new dot is set current before the previous one is set normal, so when both
			// positions map to the same dot it ends up normal.
			dots.get(position % (pageViews.size()))
					.setBackgroundResource(R.drawable.dot_current);
			dots.get(previousIndex % pageViews.size()).setBackgroundResource(
					R.drawable.dot_normal);
			previousIndex = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Each scroll callback is forwarded to scrollListener when setData supplied one.
			if (scrollListener != null) {
				scrollListener.onPageScrolled();
			}
		}
	}
}
