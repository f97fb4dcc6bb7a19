/*
 * Lists items as checkboxes so the user can pick ones to download. A row whose content id already
 * has a download record is drawn checked and locked. Tapping any other row checks it and runs an
 * AuthAsyncTask that reports back through this adapter's OnGetDownloadInfo and OnstatrdownTV
 * callbacks. onCompleted turns the returned videos into a resolution map: one video downloads at
 * once, several set up the MyPopuWindow popup, whose setresolution callback fills
 * selectedResolution before startDownload uses it. setAnchorView must be called before
 * startDownload can show the popup.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask.OnGetDownloadInfo;
import com.zalvafen.tyikty.asynctasks.GetDownloadInfoTask.Videos;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadHelper;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.view.DialogFactory;
import com.zalvafen.tyikty.view.MyPopuWindow;
import com.zalvafen.tyikty.view.MyPopuWindow.OnstatrdownTV;
import com.zalvafen.tyikty.view.MyProgressDialog;

import java.util.LinkedHashMap;
import java.util.List;

public class DownloadShowListAdapter extends android.widget.BaseAdapter implements OnGetDownloadInfo,
        OnstatrdownTV {

    List<VideoDetailItem> items;
    /**
     * Set only after a successful auth; while true, taps show no progress dialog and onCompleted
     * calls startDownload instead of preparing the popup. It goes back to false only when the
     * chosen video cannot be found.
     */
    boolean isDownloading = false;
    Context context;
    /**
     * The checkbox of the most recently tapped row; the popup's dismiss listener unchecks it when
     * no resolution was picked.
     */
    CheckBox checkBox;

    @Override
    public void onAuthSuccess() {
        // Runs before the flag is set, so with no resolution chosen yet it takes startDownload's
        // toast and popup branch.
        startDownload();
        isDownloading = true;

    }

    MyProgressDialog progressDialog;

    public DownloadShowListAdapter(Context context, List<VideoDetailItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_select_items, null);
            holder = new MyViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_select_tv);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.checkBox.setText(items.get(position).getTitle());
        // -1 means no download record exists for this content id; any other status locks the row
        // as already taken.
        if (-1 != Downloads.getStatusByContentId(context, items.get(position).getContentId())) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setClickable(false);
            convertView.setClickable(false);

        } else {
            holder.checkBox.setChecked(false);
            convertView.setClickable(true);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The box is checked and locked at once, before auth and resolution choice
                    // finish.
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setClickable(false);
                    checkBox = holder.checkBox;
                    if (!isDownloading) {
                        progressDialog = MyProgressDialog.create(context,
                                null, "数据加载中", true);
                        progressDialog.show();
                    }
                    // The item's product id, content id and title go to AuthAsyncTask, and this
                    // adapter is registered to receive its results.
                    String contentId = items.get(position).getContentId();
                    String productId = items.get(position).getProductId();
                    String title = items.get(position).getTitle();

                    AuthAsyncTask task = new AuthAsyncTask(context);
                    task.setOnGetDownloadInfo(DownloadShowListAdapter.this);
                    task.DownloadAuthShowDialog(context, productId, contentId, title, true, "1",
                            null);

                }
            });
        }

        return convertView;
    }

    /**
     * Filled by onCompleted and used by startDownload and getSelectedVideo, so onCompleted must
     * have run before a resolution can be resolved.
     */
    private LinkedHashMap<String, Videos> resolutionMap;
    private List<Videos> videos;
    private MyPopuWindow popupMenu;
    private View anchorView;
    private String contentName;
    private String contentId;
    private PopupWindow popupWindow;

    @Override
    public void onCompleted(List<Videos> videos, String contentId, String contentName) {
        // The dialog is closed first, even when videos is null and nothing else happens.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (videos != null) {
            this.videos = videos;
            this.contentId = contentId;
            this.contentName = contentName;

            if (videos.size() > 0) {
                resolutionMap = new LinkedHashMap<String, Videos>();
                // Videos with a null resolution are left out. A repeated resolution keeps its
                // first position but points to the later Videos, e.g. 480p, 720p, 480p gives two
                // keys whose 480p entry is the third video.
                for (int i = 0; i < videos.size(); i++) {
                    if (null != videos.get(i).getResolution()) {
                        resolutionMap.put(videos.get(i).getResolution(), videos.get(i));
                    }
                }
                // With a single video no popup is built; if that video's resolution is null,
                // startDownload takes its no-resolution branch.
                if (videos.size() == 1 ) {
                    if(videos.get(0) != null ){
                        selectedResolution = videos.get(0).getResolution();
                        startDownload();
                    }
                } else {
                popupMenu = MyPopuWindow.getInstance();
                if(!isDownloading){
                // Cleared so the dismiss listener can tell whether the user picked a resolution
                // before the popup closed.
                selectedResolution = null;
                popupMenu.setData(null,resolutionMap, context, this.videos, anchorView);
                popupMenu.setOnstatrdownTV((OnstatrdownTV) this);
                popupMenu.setOnGetDownloadInfo((OnGetDownloadInfo) this);
                popupWindow= popupMenu.getPopupWindow();
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                       if(selectedResolution==null){
                           checkBox.setChecked(false);
                       }
                    }
                });
                }else{
                    // A download already ran once, so the previous selectedResolution is used as
                    // it stands.
                    startDownload();
                }
                }
            }
        }
    }

    private void startDownload() {
        // With nothing chosen, a toast asks for a resolution and the popup, if one was built, is
        // shown at the bottom of anchorView.
        if(selectedResolution==null){
            DialogFactory dialogFactory = new DialogFactory(context);
            dialogFactory.showToast(context.getString(R.string.txt_download_noresolution),
                    Toast.LENGTH_LONG);
            if(popupWindow!=null){
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }else{
            // 执行单个下载任务
            Videos video = getSelectedVideo();
            if (null != video) {
                 Bundle singleTaskBundle = new Bundle();
                 singleTaskBundle.putString("contentUrl", video.getPlayUrl());
                 singleTaskBundle.putString("contentName", contentName);
                 singleTaskBundle.putString("contentId", contentId);
                 singleTaskBundle.putInt("contentType", 0);
                 // Dismisses only a popup that is showing, because the single-video path never
                 // displays one.
                 if (popupWindow != null && popupWindow.isShowing()) {
                  popupWindow.dismiss();
                 }
                 DownloadInfo downloadInfo = new DownloadInfo(context, singleTaskBundle);
                 DownloadHelper.startDownload(context, downloadInfo, null, "GetDownloadInfoTask");
           } else {
              DialogFactory dialogFactory = new DialogFactory(context);
              dialogFactory.showToast(context.getString(R.string.txt_download_file_info_fail),
                      Toast.LENGTH_LONG);
              // Clears the flag so the next tap shows the progress dialog and builds the popup
              // again.
              isDownloading = false;
          }
        }
    }

    /**
     * Set by the popup through setresolution or by onCompleted when there is only one video, and
     * read by startDownload.
     */
    String selectedResolution;

    @Override
    public void setresolution(String resolution) {
        this.selectedResolution = resolution;
    }

    /**
     * 获得当前选中清晰度对应的Videos Bean
     */
    private Videos getSelectedVideo() {
        // A null selection always misses, because null keys are never put into resolutionMap.
        if (resolutionMap.containsKey(selectedResolution)) {
            return resolutionMap.get(selectedResolution);
        }
        return null;
    }

    static class MyViewHolder {
        CheckBox checkBox;
    }

    public void clearPopupMenu() {
        // Drops only the reference to the popup helper; popupWindow and its dismiss listener stay
        // in place.
        if (popupMenu != null)
        {
            popupMenu=null;
        }
    }

    public void setAnchorView(View anchorView) {
        // Used as the parent view when startDownload shows the popup at the bottom of the screen.
        this.anchorView = anchorView;
    }
}
