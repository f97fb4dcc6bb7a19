package com.zalvafen.tyikty;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvafen.tyikty.beans.ActionReport;

/**
 * Keeps hints, adapters and edit bars in step with the selected page.
 */
class UserCenterNewActivity$PageChangeListener implements ViewPager.OnPageChangeListener {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$PageChangeListener(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.refreshTabState(position);
		if (2 == position) {
			if (activity.favoriteAdapter != null)
				activity.favoriteAdapter.notifyDataSetChanged();

			// Action report 17 is queued every time the favourites page is selected.
			ActionReport actionReport = new ActionReport(17, null);
			BaseApplication.getInstance().getActionReports().add(actionReport);
			// Edit mode is kept per page, so a page left in edit mode shows its bar again when it
			// is reselected.
			if (activity.favoriteEditMode) {
				activity.favoriteEditButton.setVisibility(View.GONE);
				activity.favoriteBottomBar.setVisibility(View.VISIBLE);
			} else {
				// Outside edit mode, the edit button shows only when the adapter has items.
				if (activity.favoriteAdapter == null || activity.favoriteAdapter.isEmpty()) {
					activity.favoriteEditButton.setVisibility(View.GONE);
				} else {
					activity.favoriteEditButton.setVisibility(View.VISIBLE);
				}
				activity.favoriteBottomBar.setVisibility(View.GONE);
			}
		} else if (1 == position) {
			if (activity.orderAdapter != null)
				activity.orderAdapter.notifyDataSetChanged();
		} else if (position == 0) {
			if (activity.historyAdapter != null)
				activity.historyAdapter.notifyDataSetChanged();
			if (activity.historyEditMode) {
				activity.historyEditButton.setVisibility(View.GONE);
				activity.historyBottomBar.setVisibility(View.VISIBLE);
			} else {
				if (activity.historyAdapter == null || activity.historyAdapter.isEmpty()) {
					activity.historyEditButton.setVisibility(View.GONE);
				} else {
					activity.historyEditButton.setVisibility(View.VISIBLE);
				}
				activity.historyBottomBar.setVisibility(View.GONE);
			}
		}
	}
}
