/*
 * Shows one row per video resolution and starts a download of the resolution the user taps. The
 * constructor copies the map's values into a list in the map's iteration order, and that list
 * drives the row count and order. setPopupAndBundle must be called with a non-null popup and
 * bundle before rows become clickable, because getView attaches the click listener only when both
 * are set. currentResolution is shared state: getView overwrites it for every row it draws, and
 * onClick resets it to the tapped row's text just before downloadSelected looks it up in the map.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask.Videos;
import com.zalvafen.tyikty.dl.DownloadHelper;
import com.zalvafen.tyikty.dl.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DefinitionAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Filled once in the constructor, so getCount and getItem follow the map as it was at
     * construction time.
     */
    private List<Videos> videos = new ArrayList<Videos>();
    private Context context;
    /**
     * Only meaningful right after onClick; getView leaves it holding whichever row was drawn last.
     */
    private String currentResolution;

    /**
     * The lookup table from a resolution label to its Videos; a tapped row's text is used as the
     * key.
     */
    private LinkedHashMap<String,Videos> resolutionMap;
    private PopupWindow popupWindow;
    private Bundle bundle; // 提供下载所需 contentName 和 contentId 的 bundle
    /**
     * When non-null, the row whose resolution equals this value is drawn in red; rows are compared
     * with equals.
     */
    private String selectedResolution;

    public DefinitionAdapter(Context context, LinkedHashMap<String, Videos> resolutionMap) {
        this.resolutionMap = resolutionMap;
        this.context = context;
        Iterator<Videos> it = resolutionMap.values().iterator();
        while (it.hasNext()) {
            videos.add(it.next());
        }
    }

    /**
     * Called only from onClick, whose listener exists only when popupWindow and bundle are
     * non-null, so both may be dereferenced here; contentName and contentId come from the caller's
     * bundle, and the URL from the chosen Videos.
     */
    private void downloadSelected() {

       Videos video = getSelectedVideo();
       if (null != video) {
            Bundle singleTaskBundle = new Bundle();
            singleTaskBundle.putString("contentName", bundle.getString("contentName"));
            singleTaskBundle.putInt("contentType", 0);
            singleTaskBundle.putString("contentUrl", video.getPlayUrl());
            singleTaskBundle.putString("contentId", bundle.getString("contentId"));
            popupWindow.dismiss();
            DownloadInfo downloadInfo = new DownloadInfo(context, singleTaskBundle);
            DownloadHelper.startDownload(context, downloadInfo, null, "GetDownloadInfoTask");
     } else {
        Toast.makeText(context, "未获得视频相关信息", Toast.LENGTH_SHORT).show();
    }
    }

    /**
     * 获得当前选中清晰度对应的Videos Bean
     */
    private Videos getSelectedVideo() {

        // Returns null when the tapped text is not a key, which sends downloadSelected to the
        // toast branch.
        if(resolutionMap.containsKey(currentResolution)) {
            return resolutionMap.get(currentResolution);
        }
        return null;
    }

    /**
     * The resolutionMap argument is not stored; lookups keep using the map given to the
     * constructor.
     */
    public void setPopupAndBundle(PopupWindow popupWindow, LinkedHashMap<String,Videos> resolutionMap, Bundle bundle) {
        this.popupWindow = popupWindow;
        this.bundle = bundle;
    }

    public void setSelectedResolution(String resolution) {
        this.selectedResolution = resolution;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused.
        convertView = inflater.inflate(R.layout.definition_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.popup_item_textview);

        String resolution = videos.get(position).getResolution();
        if (selectedResolution != null) {
            if (resolution.equals(selectedResolution)) {
                textView.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
        currentResolution = resolution;
        textView.setText(resolution);
        // Without both popup and bundle the row is drawn but tapping it does nothing.
        if (this.popupWindow != null && bundle != null) {
            textView.setOnClickListener(this);
        }


        return convertView;
    }

    /**
     * Works because getView sets each row's text to exactly its resolution string, which is also
     * its map key.
     */
    @Override
    public void onClick(View v) {
        // 以被点击条目的清晰度为准
        currentResolution = ((TextView) v).getText().toString();
        popupWindow.dismiss();
        downloadSelected();
    }
}
