/*
 * Turns a page of home-screen content blocks into fragments stacked in one container. addFragments
 * parses each block's "json" string into a RecommendArea and picks a fragment class by its area
 * code. It adds all of them in one transaction and pushes that transaction onto the back stack.
 * pageId and backStackCount carry over between calls, so successive pages are numbered and stacked
 * in order. clearFragments removes everything, pops those back-stack entries and resets the
 * counters so the next page starts fresh.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import com.google.gson.Gson;
import com.zalvafen.tyikty.BaseActivity;
import com.zalvafen.tyikty.beans.NewLiveInteractNavigation;
import com.zalvafen.tyikty.beans.RecommendArea;
import com.zalvafen.tyikty.beans.RecommendChildren;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.listener.OnClickTypeListener;
import com.zalvafen.tyikty.listener.OnPageScrolledListener;
import com.zalvafen.tyikty.listener.StartLoadListener;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

public class AreacodeFragmentManager {
	public final String TAG = AreacodeFragmentManager.class.getSimpleName();
	BaseActivity activity;

	private StartLoadListener loadListener = null;

	/**
	 * Every fragment added by addFragments is recorded here so clearFragments can remove them all
	 * in one transaction.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private int anchorId;
	/**
	 * When set, the next addFragments call removes it, and clearFragments drops the reference.
	 */
	public FooterFragment footerFragment;
	private FragmentManager fragmentManager;
	/**
	 * Counts addFragments calls since the last clear. Each call commits exactly one back-stack
	 * entry, so this is the number of pops clearFragments issues.
	 */
	private int backStackCount;
	private DialogFactory dialogFactory;
	PullToRefreshView refreshView;
	/**
	 * Recomputed for every area code 71 block from its first item's aspect text. It decides
	 * between the stock and free fragments.
	 */
	private boolean stockMode = false;
	/**
	 * The view id that every created fragment is added into.
	 */
	private int containerId;

	/**
	 * Uses the activity's support fragment manager for all transactions.
	 */
	public AreacodeFragmentManager(BaseActivity activity, int anchorId,
			int containerId, PullToRefreshView refreshView) {
		super();
		this.activity = activity;
		this.anchorId = anchorId;
		this.containerId = containerId;
		this.refreshView = refreshView;
		fragmentManager = activity.getSupportFragmentManager();
		dialogFactory = new DialogFactory(activity.getBaseContext());
	}

	/**
	 * Same as the other constructor, but transactions go through the supplied fragment manager
	 * instead of the activity's.
	 */
	public AreacodeFragmentManager(BaseActivity activity, int anchorId,
			int containerId, PullToRefreshView refreshView,
			FragmentManager manager) {
		super();
		this.activity = activity;
		this.anchorId = anchorId;
		this.containerId = containerId;
		this.refreshView = refreshView;
		this.fragmentManager = manager;
		dialogFactory = new DialogFactory(activity.getBaseContext());
	}

	/**
	 * Queues the pops for every back-stack entry this manager added before committing the removal
	 * transaction. It resets pageId to -1, so the next block added gets page id 0.
	 */
	public void clearFragments() {
		FragmentTransaction ft = fragmentManager
				.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			ft.remove(fragments.get(i));
		}
		fragments.clear();
		footerFragment = null;
		for (int i = 0; i < backStackCount; i++) {
			fragmentManager.popBackStack();
		}
		backStackCount = 0;
		pageId = -1;
		ft.commitAllowingStateLoss();
	}

	/**
	 * Running page index shared across addFragments calls. It starts at -1 so that the first
	 * increment yields 0.
	 */
	private int pageId = -1;

	/**
	 * Passes n = 0, so area codes 1 and 83 use Areacode1Fragment rather than Areacode1Fragment1.
	 */
	public void addFragments(int pageCount, int maxId,
			List<Bundle> imageSourceList) {
		addFragments(pageCount, maxId, imageSourceList, 0);
	}

	/**
	 * 
	 * @param pageCount
	 *            当前要加载的页号
	 * @param maxId
	 *            最大的id，即底部页号
	 * @param imageSourceList
	 *            当前页的内容版块
	 * @param n
	 *            为1时版块1和83使用Areacode1Fragment1
	 */
	public void addFragments(int pageCount, int maxId,
			List<Bundle> imageSourceList, int n) {
		// All blocks of this page, plus the optional bottom fragment, go into this single
		// transaction.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Matches the single addToBackStack at the end of this method, which clearFragments later
		// pops.
		backStackCount += 1;
		if (footerFragment != null) {
			ft.remove(footerFragment);
			footerFragment = null;
		}
		// One listener is shared by every fragment built in this call. It forwards click bundles
		// to AreacodeFragmentUtil with the owning activity.
		OnClickTypeListener listener = new OnClickTypeListener() {

			@Override
			public void onClickType(Bundle bundle) {
				AreacodeFragmentUtil.dealWithClickTypeNoHandler(activity,
						bundle);
			}
		};
		for (int i = 0; i < imageSourceList.size(); i++) {
			String json = imageSourceList.get(i).getString("json");
			// Incremented before parsing, so empty, unparseable or unknown blocks still consume an
			// index and ids stay aligned with list positions. After a clear, three bundles get ids
			// 0, 1 and 2, and a following call with two bundles gets 3 and 4.
			pageId++;
			try {
				// Bundles without a json string are skipped, but their page id has already been
				// used.
				if (json != null && json.length() > 0) {
					RecommendArea area = new Gson().fromJson(json,
							RecommendArea.class);
					if (area != null) {
						// Area codes not listed below add no fragment.
						switch (area.getAreaCode()) {
						case 1:
						case 83:
							// The n parameter only affects area codes 1 and 83. Any value other
							// than 1 selects Areacode1Fragment.
							if (n == 1) {
								Areacode1Fragment1 fragment = new Areacode1Fragment1();
								fragment.setData(area, listener,
										new OnPageScrolledListener() {

											@Override
											public void onPageScrolled() {
												if (refreshView != null) {
												}
											}
										});
								fragment.setPageId(pageId);
								ft.add(containerId, fragment);
								fragments.add(fragment);
							} else {
								Areacode1Fragment fragment = new Areacode1Fragment();
								fragment.setData(area, listener,
										new OnPageScrolledListener() {

											@Override
											public void onPageScrolled() {
												if (refreshView != null) {
												}
											}
										});
								fragment.setPageId(pageId);
								ft.add(containerId, fragment);
								fragments.add(fragment);
							}
							break;
						case 2:
							Areacode2Fragment fragment2 = new Areacode2Fragment();
							fragment2.setData(area, listener,
									new OnPageScrolledListener() {

										@Override
										public void onPageScrolled() {
											if (refreshView != null) {
											}
										}
									});
							fragment2.setPageId(pageId);
							ft.add(containerId, fragment2);
							fragments.add(fragment2);
							break;
						case 3:
							Areacode3Fragment f3 = new Areacode3Fragment();
							f3.setData(area, listener);
							f3.setPageId(pageId);
							ft.add(containerId, f3);
							fragments.add(f3);
							break;
						case 4:
							Areacode4Fragment f2 = new Areacode4Fragment();
							f2.setData(area, listener);
							f2.setPageId(pageId);
							ft.add(containerId, f2);
							fragments.add(f2);
							break;
						case 5:
							Areacode5Fragment f5 = new Areacode5Fragment();
							f5.setData(area, listener);
							f5.setPageId(pageId);
							ft.add(containerId, f5);
							fragments.add(f5);
							break;
						case 6:
							Areacode6Fragment f6 = new Areacode6Fragment();
							f6.setData(area, listener);
							f6.setPageId(pageId);
							ft.add(containerId, f6);
							fragments.add(f6);
							break;
						case 7:
							Areacode7Fragment f7 = new Areacode7Fragment();
							f7.setData(area, listener);
							f7.setPageId(pageId);
							ft.add(containerId, f7);
							fragments.add(f7);
							break;
						case 8:
							Areacode8Fragment fragment6 = new Areacode8Fragment();
							fragment6.setData(area, listener);
							fragment6.setPageId(pageId);
							ft.add(containerId, fragment6);
							fragments.add(fragment6);
							break;
						case 10:
							Areacode10Fragment fragment10 = new Areacode10Fragment();
							fragment10.setData(area, listener);
							fragment10.setPageId(pageId);
							ft.add(containerId, fragment10);
							fragments.add(fragment10);
							break;
						case 20:
							Areacode20Fragment fragment20 = new Areacode20Fragment();
							fragment20.setData(area, listener);
							fragment20.setPageId(pageId);
							ft.add(containerId, fragment20);
							fragments.add(fragment20);
							break;
						case 30:
							AreacodeNew0Fragment fragment30 = new AreacodeNew0Fragment();
							fragment30.setData(area, listener);
							ft.add(containerId, fragment30);
							fragments.add(fragment30);
							break;
						case 32:
						case 37:
							AreacodeSwitchTabFragment fragment37 = new AreacodeSwitchTabFragment();
							// The same json is parsed a second time as a navigation object. The
							// fragment also gets the bundle's "path" string.
							NewLiveInteractNavigation navigation = new Gson()
									.fromJson(json,
											NewLiveInteractNavigation.class);
							fragment37.setPath(imageSourceList.get(i).getString(
									"path"));
							fragment37.setNavigation(navigation);
							if (navigation != null) {
								switch (navigation.getAreaCode()) {
								case 32:
									// Both codes 32 and 37 get full width and a height of 480
									// scaled by screen density. At density 2.0 that is 960 pixels.
									fragment37.setFixedSize(
											LayoutParams.MATCH_PARENT,
											(int) (480 * Util
													.getDensity(activity)));
									break;
								case 37:
									fragment37.setFixedSize(
											LayoutParams.MATCH_PARENT,
											(int) (480 * Util
													.getDensity(activity)));
									break;
								}
							}
							ft.add(containerId, fragment37);
							fragments.add(fragment37);
							break;
						case 40:
							Areacode401Fragment fragment40 = new Areacode401Fragment();
							fragment40.setPageId(pageId);
							fragment40.setData(area, listener);
							ft.add(containerId, fragment40);
							fragments.add(fragment40);
							break;
						case 43:
							// Only the bundle's "path" and the page id are passed; the parsed area
							// is not given to this fragment.
							AreacodeSwitchTabFragment fragment43 = new AreacodeSwitchTabFragment();
							fragment43.setPath(imageSourceList.get(i).getString(
									"path"));
							fragment43.setPageId(pageId);
							ft.add(containerId, fragment43);
							fragments.add(fragment43);
							break;

						case 41:
							Areacode41Fragment fragment41 = new Areacode41Fragment();
							fragment41.setData(area, listener);
							fragment41.setPageId(pageId);
							ft.add(containerId, fragment41);
							fragments.add(fragment41);
							break;
						case 51:
							EventDetails1Fragment fragment51 = new EventDetails1Fragment();
							fragment51.setArea(area);
							fragment51.setPageId(pageId);
							ft.add(containerId, fragment51);
							fragments.add(fragment51);
							break;
						case 79:// 视野
							// Each tab becomes its own fragment. The first tab reuses the current
							// pageId and each later tab advances it. Starting at pageId 5 with
							// three tabs gives 5, 6 and 7, and the next bundle then gets 8.
							if (area != null && area.getTabs() != null) {
								for (int j = 0; j < area.getTabs().size(); j++) {
									if (j > 0) {
										pageId += 1;
									}
									switch (area.getTabs().get(j).getAreaType()) {
									case 76:
										FreeViewFragment_model12 f_freeview_76 = new FreeViewFragment_model12();
										// These tab fragments receive the tab's path through
										// setAreaCode and a null area, unlike case 76 below, which
										// passes the parsed area.
										f_freeview_76.setAreaCode(area.getTabs()
												.get(j).getPath());
										f_freeview_76.setArea(null, listener);
										f_freeview_76.setPageId(pageId);
										ft.add(containerId, f_freeview_76);
										fragments.add(f_freeview_76);
										break;
									case 77:
									case 78:
										FreeViewFragment_model345 f_freeview_78 = new FreeViewFragment_model345();
										f_freeview_78.setAreaCode(area.getTabs()
												.get(j).getPath());
										f_freeview_78.setPageId(pageId);
										// Among type 77/78 tabs, only the last tab in the list
										// hides its footer. Earlier ones show it.
										if (j != area.getTabs().size() - 1) {
											f_freeview_78.setHideFooter(false);
										} else {
											f_freeview_78.setHideFooter(true);
										}
										f_freeview_78.setArea(null, listener);
										ft.add(containerId, f_freeview_78);
										fragments.add(f_freeview_78);
										break;
									}
								}
							}
							break;
						case 73:
							AreacodeLVFragment f_lv = new AreacodeLVFragment();
							f_lv.setPageId(pageId);
							f_lv.setData(area, listener,
									new OnPageScrolledListener() {
										@Override
										public void onPageScrolled() {
											if (refreshView != null) {

											}
										}
									});
							ft.add(containerId, f_lv);
							fragments.add(f_lv);
							break;
						case 74:
							AreacodeASFragment f_as = new AreacodeASFragment();
							f_as.setPageId(pageId);
							f_as.setData(area, listener,
									new OnPageScrolledListener() {
										@Override
										public void onPageScrolled() {
											if (refreshView != null) {
											}
										}
									});
							ft.add(containerId, f_as);
							fragments.add(f_as);
							break;
						case 85: // 热门赛事
							MainPageHotCompetionsFragment fragment_maze = new MainPageHotCompetionsFragment();
							fragment_maze.setData(area, listener);
							fragment_maze.setPageId(pageId);
							ft.add(containerId, fragment_maze);
							fragments.add(fragment_maze);
							break;
						case 84: // 世界杯专区
							MainPageWorldCupFragment fragment_world_cup = new MainPageWorldCupFragment();
							fragment_world_cup.setData(area, listener);
							fragment_world_cup.setPageId(pageId);
							ft.add(containerId, fragment_world_cup);
							fragments.add(fragment_world_cup);
							break;
						case 82:
							// 4G入口
							Areacode4GFragment areacode4gFragment = new Areacode4GFragment();
							areacode4gFragment.setData(area, listener);
							areacode4gFragment.setPageId(pageId);
							ft.add(containerId, areacode4gFragment);
							fragments.add(areacode4gFragment);
							break;
						case 87:
							Areacode87Fragment areacode87Fragment = new Areacode87Fragment();
							areacode87Fragment.setData(area, listener);
							areacode87Fragment.setPageId(pageId);
							ft.add(containerId, areacode87Fragment);
							fragments.add(areacode87Fragment);
							break;
						case 71:
							// Area code 71 adds a fragment only when the area has at least one
							// data item.
							if (area != null && area.getData() != null
									&& area.getData().size() > 0) {
								String type = area.getData().get(0).getAspect();
								// A blank (whitespace-only) aspect on the first item selects the
								// stock layout; any other text selects the free layout.
								if (TextUtils.isEmpty(type.trim())) {
									stockMode = true;
								} else {
									stockMode = false;
								}
								if (stockMode) {
									AreacodeStockFragment area71 = new AreacodeStockFragment();
									area71.setPageId(pageId);
									area71.setData(area, listener);
									ft.add(containerId, area71);
									fragments.add(area71);
								} else {
									AreacodeFreeFragment afFragment = new AreacodeFreeFragment();
									afFragment.setPageId(pageId);
									afFragment.setData(area, listener);
									ft.add(containerId, afFragment);
									fragments.add(afFragment);
								}
							}
							break;
						case 72:
							AreacodeNewClientFragment anCFragment = new AreacodeNewClientFragment();
							anCFragment.setPageId(pageId);
							anCFragment.setData(area, listener);
							ft.add(containerId, anCFragment);
							fragments.add(anCFragment);
							break;
						case 47:
							List<RecommendChildren> tabList = area.getTabs();
							// Area code 47 adds nothing unless the area has at least one tab. The
							// tab list, not the area, is handed to the fragment together with the
							// activity.
							if (tabList != null && tabList.size() > 0) {
								NewVisionLiveInfoFragment newVisionLiveInfoFragment = new NewVisionLiveInfoFragment();
								newVisionLiveInfoFragment.setData(activity,
										tabList, listener);
								ft.add(containerId, newVisionLiveInfoFragment);
								fragments.add(newVisionLiveInfoFragment);
							}
							break;
						case 68:
							// Data items are split by index: those with index 1 go to the KV
							// fragment and all others to the LR fragment. Indexes [1, 2, 1] give
							// two KV items and one LR item.
							List<RecommendData> kvList = new ArrayList<RecommendData>();
							List<RecommendData> nokvList = new ArrayList<RecommendData>();
							for (int j = 0; j < area.getData().size(); j++) {
								if (area.getData().get(j).getIndex() == 1) {
									kvList.add(area.getData().get(j));
								} else {
									nokvList.add(area.getData().get(j));
								}
							}
							// Both lists are created above and are never null, so both fragments
							// are added for every area code 68 block, with the same page id, even
							// when one list is empty.
							if (kvList != null) {
								AreacodeKVFragment a_kv_68 = new AreacodeKVFragment();
								a_kv_68.setPageId(pageId);
								a_kv_68.setData(kvList, listener,
										new OnPageScrolledListener() {

											@Override
											public void onPageScrolled() {
												if (refreshView != null) {
												}
											}
										});
								ft.add(containerId, a_kv_68);
								fragments.add(a_kv_68);
							}
							if (nokvList != null) {
								AreacodeLRFragment a_68 = new AreacodeLRFragment();
								a_68.setPageId(pageId);
								a_68.setData(nokvList, listener);
								ft.add(containerId, a_68);
								fragments.add(a_68);
							}
							break;
						case 76:
							// Unlike the tab-based case 79, this fragment gets the parsed area
							// directly and no path.
							FreeViewFragment_model12 f_freeview_76 = new FreeViewFragment_model12();
							f_freeview_76.setPageId(pageId);
							f_freeview_76.setArea(area, listener);
							ft.add(containerId, f_freeview_76);
							fragments.add(f_freeview_76);
							break;
						case 77:
						case 78:
							FreeViewFragment_model345 f_freeview_78 = new FreeViewFragment_model345();
							f_freeview_78.setArea(area, listener);
							f_freeview_78.setPageId(pageId);
							ft.add(containerId, f_freeview_78);
							fragments.add(f_freeview_78);
							break;
						case 45:
							NewVisionLiveHorizontalListFragment newVisionLiveHorizontalListFragment = new NewVisionLiveHorizontalListFragment();
							newVisionLiveHorizontalListFragment.setData(area,
									listener);
							newVisionLiveHorizontalListFragment.setPageId(pageId);
							ft.add(containerId,
									newVisionLiveHorizontalListFragment);
							fragments.add(newVisionLiveHorizontalListFragment);
							break;
						case 46:
							NewVisionViewFlowFragment newVisionViewFlowFragment = new NewVisionViewFlowFragment();
							newVisionViewFlowFragment.setData(area, listener);
							newVisionViewFlowFragment.setPageId(pageId);
							ft.add(containerId, newVisionViewFlowFragment);
							fragments.add(newVisionViewFlowFragment);
							break;
						case 59:
							Areacode40Fragment f_saoyisao = new Areacode40Fragment();
							f_saoyisao.setPageId(pageId);
							f_saoyisao.setData(area, listener,
									new OnPageScrolledListener() {

										@Override
										public void onPageScrolled() {
											if (refreshView != null) {
											}
										}
									});
							ft.add(containerId, f_saoyisao);
							fragments.add(f_saoyisao);
							break;
						case 70:
							Areacode189Fragment f_ak47 = new Areacode189Fragment();
							f_ak47.setPageId(pageId);
							f_ak47.setData(area, listener);
							ft.add(containerId, f_ak47);
							fragments.add(f_ak47);
							break;
						case 80:
							AreacodeSearchFragment searchfragment = new AreacodeSearchFragment();
							searchfragment.setArea(area);
							searchfragment.setPageId(pageId);
							ft.add(containerId, searchfragment);
							fragments.add(searchfragment);
							break;
						}
					}
				}
			} catch (Exception e) {
				ULog.error("setContent add fragmentTransaction exception: "
						+ e.getMessage());
				dialogFactory.showToast("首页json解析出错，json index: "
						+ imageSourceList.get(i).getString("index"), Toast.LENGTH_SHORT);
			}
		}
		if (footerFragment == null && pageCount < maxId) {
		}
		// Only the page whose number equals maxId gets the bottom fragment appended after its
		// blocks.
		if (pageCount == maxId) {
			HomeBottemFragment homeBottemFragment = new HomeBottemFragment();
			ft.add(containerId, homeBottemFragment);
			fragments.add(homeBottemFragment);
		}
		// This entry lets clearFragments pop the page later. Committing with state loss allowed
		// avoids an exception if the activity's state has already been saved.
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	public void setLoadListener(StartLoadListener listener) {
		this.loadListener = listener;
	}

	/**
	 * 获取回退栈中的条目数
	 */
	public int getBackStackCount() {
		int backStackCount = 0;
		if (fragmentManager != null) {
			backStackCount = fragmentManager.getBackStackEntryCount();
		}
		return backStackCount;
	}
}
