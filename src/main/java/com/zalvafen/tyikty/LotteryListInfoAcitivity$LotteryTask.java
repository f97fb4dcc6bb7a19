package com.zalvafen.tyikty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvafen.tyikty.beans.ItemDataStatic;
import com.zalvafen.tyikty.beans.LotteryListInfoDataStatic;
import com.zalvafen.tyikty.beans.LotteryListItem;
import com.zalvafen.tyikty.beans.LotteryListItemStatic;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 从网站上面获取获奖名单
 */
class LotteryListInfoAcitivity$LotteryTask extends AsyncTask<Bundle, Integer, Bundle> {

    final LotteryListInfoAcitivity activity;

    MyProgressDialog progressDialog;

    LotteryListInfoAcitivity$LotteryTask(LotteryListInfoAcitivity lotterylistinfoacitivity) {
        activity = lotterylistinfoacitivity;
        progressDialog = MyProgressDialog.create(
                activity.context, activity.context.getString(R.string.data_loading));
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        return fetchWinners(params);
    }

    /**
     * Returns the input bundle with either "result" or "Error" added. An empty response adds
     * neither, and handleResult then does nothing.
     */
    protected Bundle fetchWinners(Bundle... params) {
        String result = null;
        Bundle b = params[0];
        if (b.getString("url") != null) {
            HttpActions httpActions = new HttpActions(activity.context);
            try {
                result = httpActions.getOmsPath(activity.context, b.getString("url"));
                ULog.debug((new StringBuilder("result-->")).append(result).toString());
                if (!TextUtils.isEmpty(result)) {
                    LotteryListInfoDataStatic datas = (LotteryListInfoDataStatic) (new Gson()).fromJson(result,
                            com.zalvafen.tyikty.beans.LotteryListInfoDataStatic.class);
                    ArrayList<LotteryListItemStatic> structS = new ArrayList<LotteryListItemStatic>();
                    // A body without a winners list is reported as an error instead of an empty
                    // result.
                    if (datas.getWinners() == null) {
                        ULog.error("Server did not return data~");
                        b.putString("Error", activity.context
                                .getString(R.string.server_null_data));
                        return b;
                    }
                    structS.addAll(datas.getWinners());
                    List<LotteryListItem> data = new ArrayList<LotteryListItem>();
                    // Flattens levels into one item per winner. Winners [{level A, 2 entries},
                    // {level B, 1 entry}] give 3 items and levelNames [A, B]. A level with no
                    // entries adds no item and no level name.
                    for (int i = 0; i < structS.size(); i++)
                        for (int j = 0; j < ((LotteryListItemStatic) structS.get(i)).getData().size(); j++) {
                            LotteryListItem lotteryItem = new LotteryListItem();
                            // levelNames is static and cleared in onCreate; the contains check keeps
                            // each level listed once.
                            if (!LotteryListInfoAcitivity.levelNames.contains(((LotteryListItemStatic) structS.get(i))
                                    .getLevel()))
                                LotteryListInfoAcitivity.levelNames.add(((LotteryListItemStatic) structS.get(i))
                                        .getLevel());
                            lotteryItem.setLevelName(((LotteryListItemStatic) structS.get(i)).getLevel());
                            lotteryItem.setMobile(((ItemDataStatic) ((LotteryListItemStatic) structS.get(i)).getData()
                                    .get(j)).getWinner());
                            lotteryItem.setPrizeName(((ItemDataStatic) ((LotteryListItemStatic) structS
                                    .get(i)).getData().get(j)).getPrize());
                            data.add(lotteryItem);
                        }

                    b.putParcelableArrayList("result", (ArrayList<LotteryListItem>) data);
                }
            } catch (TVException e) {
                e.printStackTrace();
                // A failed request is passed on as an error with the exception message.
                b.putString("Error", e.getMessage());
            } catch (JsonParseException e) {
                e.printStackTrace();
                b.putString("Error", e.getMessage());
            }
        } else {
            b.putString("Error", "nullPoint path");
        }
        return b;
    }

    /**
     * 在结果返回后添加数据
     *
     * @param result
     */
    protected void handleResult(Bundle result) {
        // Runs on the UI thread. An error result shows nothing new, because showResult ignores a
        // null bundle.
        super.onPostExecute(result);
        if (result != null) {
            if (result.containsKey("Error"))
                ((LotteryListInfoAcitivity) activity.context).showResult(null);
            else if (result.containsKey("result")) {
                ((LotteryListInfoAcitivity) activity.context).showResult(result);
                onCancelled();
            }
        }
    }

    @Override
    protected void onPostExecute(Bundle result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
