/*
 * Lists finished downloads as rows with an icon, a title, a size and, in mode 1, a tick box. The
 * rows come from the Downloads store and are kept only for content types 3 and 0. refresh
 * re-queries the store into the row list and redraws. getView binds each row and, in mode 1,
 * writes tick changes straight into the row's DownloadBean, which getSelectedIds later reads.
 * handleAppInstallOrOpen takes a package archive path and either opens the system installer or
 * launches the installed app, comparing version codes through isNewerVersion.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.DownloadBean;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class DownloadedNewListAdapter extends BaseAdapter {

    public static final String TAG = DownloadedNewListAdapter.class.getSimpleName();
    /** DownloadActivity passes these to DownloadingNewListAdapter.setMode: tick all rows, or clear the ticks; the mode stays. */
    public static final int MODE_DELETE_CHECK_ALL = 2;
    public static final int MODE_DELETE_CHECK_RESET = 3;

    /**
     * Filled in the constructor and replaced wholesale by refresh; getView, getSelectedIds and
     * getList all read this list, so positions match across them.
     */
    private List<DownloadBean> items;
    private Context context;

    public boolean editable=false;
    /**
     * Only mode 1 shows the tick boxes in getView; any other value hides them and clears the ticks
     * shown.
     */
    private int mode = 0; // 默认为查看模式

    /**
     * The list is loaded here, so the adapter has rows before any refresh call.
     */
    public DownloadedNewListAdapter(Context context) {
        this.context = context;
        items = loadDownloads();
    }

    /**
     * 格式为1.0.1，可以有1至3级。
     * 首先判断主版本号，如果主版本号一样，再比较副版本，然后比较小版本，以此类推。
     */
    private boolean isNewerVersion(String version1, String version2) {
        // Compares the first three dot-separated parts as integers, left to right, and returns
        // true only at the first part where version1 is larger; equal input, a shorter prefix or
        // unparseable input returns false. Example: "1.2.10" against "1.2.9" gives true at the
        // third part (10 > 9), while "1.2" against "1.2.1" compares two parts only and gives
        // false.
        String[] secs1 = version1.split("\\.");
        String[] secs2 = version2.split("\\.");
        // A non-numeric part throws NumberFormatException, which is swallowed, so the method falls
        // through to false.
        try {
            for (int i = 0; i < Math.min(3, Math.min(secs1.length, secs2.length)); i++) {
                if (Integer.valueOf(secs1[i]) > Integer.valueOf(secs2[i])) {
                    return true;
                } else if (Integer.valueOf(secs1[i]) < Integer.valueOf(secs2[i])) {
                    return false;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public void refresh() {
        // Builds new DownloadBean objects; ticks lived on the old beans and are not carried over.
        items =  loadDownloads();
        notifyDataSetChanged();
    }

    public void setMode(int newMode) {
        // Only the value 1 turns on tick boxes in getView; 2 and 3 are stored as the mode here,
        // unlike DownloadingNewListAdapter.setMode.
        mode = newMode;
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    /** The rows' download records, in list order */
    public List<DownloadInfo> getList() {
        // A new list is built on each call, so adding to it or removing from it leaves the
        // adapter's rows unchanged.
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadBean bean : items) {
            list.add(bean.getDownloadInfo());
        }
        return list;
    }

    public void handleAppInstallOrOpen(String path) {
        ULog.log("handleAppInstallOrOpen path == "+path);
        // Reads the archive at path without installing it, then scans the installed packages for
        // the same package name.
        PackageManager pm = context.getPackageManager();
        // 打开或安装app
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
        List<PackageInfo> list = pm.getInstalledPackages(0);
        PackageInfo installedPackageInfo = null;
        boolean installed = false;
        // An unreadable archive yields a null PackageInfo; falling back to an empty name means the
        // equals calls below need no null check.
        String packageName = (packageInfo == null) ? "" : packageInfo.packageName;
        for (Iterator<PackageInfo> it = list.iterator(); it.hasNext();) {
            installedPackageInfo = it.next();
            // An archive of this app's own package never counts as installed, so it goes to the
            // installer branch.
            if ((!packageName.equals(context.getPackageName()))&& packageName.equals(installedPackageInfo.packageName)) {
                installed = true;
                break;
            }
        }
        // installedPackageInfo is the last entry visited, which after the break is the matching
        // package.
        if (installed) {
            if (installedPackageInfo != null) {
                // Version codes are integers, so isNewerVersion sees one part each. Archive 12
                // against installed 10 opens the installer, while 10 against 10, or 9 against 10,
                // launches the installed app instead.
                if(isNewerVersion(String.valueOf(packageInfo.versionCode), String.valueOf(installedPackageInfo.versionCode))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("file://" + (path.startsWith("/") ? path : ("/" + path)));
                    ULog.log("install uri = " + uri.toString());
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } else {
                    // If the package has no launcher entry, no intent comes back and nothing is
                    // started.
                    Intent intent = pm.getLaunchIntentForPackage(packageInfo.packageName);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + (path.startsWith("/") ? path : ("/" + path)));
            ULog.log("install uri = " + uri.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public List<DownloadBean> loadDownloads() {
        // Returns a new list and leaves the field untouched; the local named items below hides the
        // field.
        List<DownloadBean> list = new ArrayList<DownloadBean>();
        // The query passes the single argument "3"; the rows are then filtered again by
        // contentType, keeping only 3 and 0.
        ArrayList<DownloadInfo> items = Downloads.getDownloads(context, null, new String[] { String.valueOf(3)});
        for (int i = 0; i < items.size(); i++) {
            if (3 == (items.get(i)).contentType || (items.get(i)).contentType ==0) {
                DownloadBean bean = new DownloadBean();
                bean.setDownloadInfo(items.get(i));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 取得已经选中的ID
     */
    public String getSelectedIds() {
        // Joins the contentId of ticked rows with commas, in list order and with no trailing
        // comma; ticked ids a and b give "a,b", and no ticks give an empty string.
        StringBuffer ids = new StringBuffer();
        boolean isFirst = true;
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                ++count;
                ids.append((isFirst ? "" : ","));
                ids.append((items.get(i)).getDownloadInfo().contentId);
                isFirst = false;
            }
        }
        return ids.toString();
    }


    /**
     * 获得下载的条目数
     */
    public int getDownloadedCount() {
        // Runs its own query instead of reading the row list, so it can differ from getCount until
        // refresh is called.
        List<DownloadBean> list = loadDownloads();
        return (list == null) ? 0 : list.size();
    }


    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        DownloadedItemHolder holder;
        // A row view is inflated only when none is recycled; its looked-up views are kept in a
        // holder set as the view's tag.
        if (view == null) {
            holder = new DownloadedItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.iktv_item_downloaded_item, null);
            holder.image = (MyImageView) view.findViewById(R.id.downloaded_item_image);
            holder.title = (TextView) view.findViewById(R.id.downloaded_item_title);
            holder.size = (TextView) view.findViewById(R.id.downloaded_item_size);
            holder.checkBox = (CheckBox) view.findViewById(R.id.downloaded_item_select_checkbox);
            view.setTag(holder);
        } else {
            holder = (DownloadedItemHolder) view.getTag();
        }
        final DownloadBean bean = items.get(position);

        // An empty or null icon URL shows the fallback drawable instead of loading an image.
        if (TextUtils.isEmpty((bean.getDownloadInfo()).iconUrl)) {
            (holder.image).setBackgroundResource(R.drawable.icon_faile);
        } else {
            if(3 == bean.getDownloadInfo().contentType){
                (holder.image).setImage((bean.getDownloadInfo()).iconUrl, false);
            }else{
                (holder.image).setImage((bean.getDownloadInfo()).iconUrl, false);
            }
        }
        holder.title.setText(bean.getTitle());
        // getSize is shown as it is with an M suffix; no unit conversion happens here.
        holder.size.setText(bean.getSize()+"M");

        // 编辑模式
        if(1 == this.mode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The new listener is attached before setChecked, so the callback fired by setChecked
            // writes this row's own value back, and a recycled box cannot alter the bean of the
            // row it showed before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.isSelected = isChecked;
                }
            });
            holder.checkBox.setChecked(bean.isSelected);
        } else {
            // The listener is removed first, so clearing the recycled box does not untick the bean
            // it was last bound to.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }
}
