package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.view.View;

import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.FavoriteEntity;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.ArrayList;

/**
 * 获取收藏列表
 */
class UserCenterNewActivity$GetFavoritesTask extends
		AsyncTask<Void, Integer, FavoriteEntity[]> {
	final UserCenterNewActivity activity;

	UserCenterNewActivity$GetFavoritesTask(UserCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.favoriteProgressBar != null) {
			activity.favoriteEmptyView.setVisibility(View.GONE);
			activity.favoriteProgressBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected FavoriteEntity[] doInBackground(Void... params) {
		// Slot 0 holds the type "1" favourites and slot 1 the type "3" ones. Slot 2 stays null.
		FavoriteEntity[] resultList = new FavoriteEntity[3];
		HttpActions videoHttpAction = new HttpActions(UserCenterNewActivity.context);
		HttpActions liveHttpAction = new HttpActions(UserCenterNewActivity.context);

		resultList[0] = analyFavoritesData("1", videoHttpAction);
		resultList[1] = analyFavoritesData("3", liveHttpAction);
		return resultList;
	}

	@Override
	protected void onPostExecute(FavoriteEntity[] resultList) {
		super.onPostExecute(resultList);
		if (activity.favoriteProgressBar != null)
			activity.favoriteProgressBar.setVisibility(View.GONE);

		// favoriteList is replaced only when the reply has info. An error keeps the old items.
		if (resultList[0].getCode() == 0) {
			if (activity.favoriteList == null) {
				activity.favoriteList = new ArrayList<FavoriteEntity.FavoriteInfo.FavoriteBean>();
			}
			if (resultList[0].getInfo() != null) {
				activity.favoriteList.clear();
				activity.favoriteList.addAll(resultList[0].getInfo().getData());
			}
		} else if (926 != resultList[0].getCode()) {
			new DialogFactory(UserCenterNewActivity.context).showMessageDialog(
					UserCenterNewActivity.context.getString(R.string.tip),
					resultList[0].getMsg(),
					UserCenterNewActivity.context.getString(R.string.confirm), null);
		}

		if (resultList[1].getCode() == 0) {
			// Every type "3" entry is flagged live, so the click listener opens it through the
			// live branch.
			activity.liveFavorites.clear();
			if (resultList[1].getInfo() != null) {
				for (FavoriteEntity.FavoriteInfo.FavoriteBean liveFavorite : resultList[1].getInfo().getData()) {
					liveFavorite.setLiveType(true);
					activity.liveFavorites.add(liveFavorite);
				}
			}
		} else if (926 != resultList[1].getCode()) {
			new DialogFactory(UserCenterNewActivity.context).showMessageDialog(
					UserCenterNewActivity.context.getString(R.string.tip),
					resultList[1].getMsg(),
					UserCenterNewActivity.context.getString(R.string.confirm), null);
		}
		// Always chained, even after errors, so mergeLiveFavorites still appends, reverses and
		// sets a new adapter.
		new UserCenterNewActivity$GetliveinfoTask(activity).execute();
	}

	private FavoriteEntity analyFavoritesData(String type,
			HttpActions httpAction) {
		FavoriteEntity result = null;
		try {
			// Only page "1" with 10 items is requested, together with the listed extra fields.
			String response = httpAction.getUserFavorites(UserCenterNewActivity.context, type, "1",
					"10", new String[] { "description", "himgM7",
							"length", "contentType", "categoryId",
							"productId" });
			ULog.info("getUserFavorite type = " + type + " ：jsonResult = "
					+ response);
			result = JsonAnalytic.getInstance().parseFavorite(response);
		} catch (TVException e) {
			ULog.error("getUserFavorite errorStr:" + e.getMessage());
			if (result == null)
				result = new FavoriteEntity();
			result.setCode(e.getCode());
			result.setMsg(e.getMessage());
		}
		ULog.info("analyFavoritesData type = " + type + " : " + result.toString());
		return result;
	}
}
