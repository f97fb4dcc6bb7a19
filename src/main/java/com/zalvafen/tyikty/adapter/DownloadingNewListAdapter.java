/*
 * Lists unfinished downloads as rows with an icon, status texts, byte counts and a progress bar,
 * and starts a DownloadTask for every bean handed to the constructor. The item list is shared by
 * reference with whoever built the adapter. reload clears it in place and refills it from the
 * Downloads store, keeping content types 3 and 0. In mode 1 getView shows tick boxes whose changes
 * write DownloadBean.isSelected. setMode can also tick or clear every bean, and getSelected,
 * getSelectedIds and getSelectedBeans read those flags back.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.DownloadBean;
import com.zalvafen.tyikty.db.Downloads;
import com.zalvafen.tyikty.dl.DownloadInfo;
import com.zalvafen.tyikty.dl.DownloadTask;
import com.zalvafen.tyikty.view.MyImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DownloadingNewListAdapter extends BaseAdapter {
    /**
     * Same list object as the constructor argument and the getItems result; reload empties and
     * refills it, so outside holders see the change.
     */
    private List<DownloadBean> items;
    private Context context;
    /**
     * Only 1 shows tick boxes; setMode never stores 2 or 3 here.
     */
    private int mode = 0; // 默认为查看模式

    @SuppressWarnings("static-access")
    public DownloadingNewListAdapter(Context context, List<DownloadBean> items) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < this.items.size(); i++) {
            DownloadTask task = new DownloadTask(this.context, (this.items.get(i)).getDownloadInfo());
            task.start();
        }
    }

    public List<DownloadBean> getItems() {
        return items;
    }

    public void setMode(int newMode) {
        // 2 and 3 rewrite every bean's tick and keep the current mode; any other value becomes the
        // mode.
        if (DownloadedNewListAdapter.MODE_DELETE_CHECK_ALL == newMode
                || DownloadedNewListAdapter.MODE_DELETE_CHECK_RESET == newMode) {
            for (DownloadBean bean : items) {
                bean.isSelected = (DownloadedNewListAdapter.MODE_DELETE_CHECK_ALL == newMode);
            }
        } else {
            mode = newMode;
        }
        notifyDataSetChanged();
    }

    /**
     * Empty when no row is ticked; otherwise one entry per row, in list order: the row's
     * contentId when ticked, "" when not (DownloadActivity compares them by position).
     */
    public List<String> getSelected() {
        List<String> selected = new ArrayList<String>();
        for (DownloadBean bean : items) {
            selected.add(bean.isSelected ? bean.getDownloadInfo().contentId : "");
        }
        // getSelectedBeans scans the rows again; when it finds no tick, the per-row list is
        // dropped.
        if (!selected.isEmpty() && getSelectedBeans().isEmpty()) {
            selected.clear();
        }
        return selected;
    }

    public DownloadBean getBean(int index) {
        // Out-of-range indexes give null rather than throwing; getItem relies on this, while
        // getView indexes the list directly.
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    /**
     * 取得已经选中的ID
     */
    public String getSelectedIds() {
        // Joins DownloadInfo.id of ticked rows, not contentId, with commas in list order; ticked
        // rows with ids 4 and 7 give "4,7", and no ticks give an empty string.
        StringBuffer ids = new StringBuffer();
        boolean isFirst = true;
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                ++count;
                ids.append((isFirst ? "" : ","));
                ids.append((items.get(i)).getDownloadInfo().id);
                isFirst = false;
            }
        }
        return ids.toString();
    }

    /**
     * 取得已经选中的Beans
     */
    public List<DownloadBean> getSelectedBeans() {
        // A new list holding the same bean objects, so changing a returned bean changes that row.
        List<DownloadBean> list = new ArrayList<DownloadBean>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                list.add(items.get(i));
            }
        }
        return list;
    }

    /**
     * 重新加载item，重新设置数据
     */
    public int reload() {
        // Clearing in place keeps the shared list object; a null list is replaced with a new one.
        if (items == null) {
            items = new ArrayList<DownloadBean>();
        } else {
            items.clear();
        }
        // This local hides the field, so the loop reads query results from it and writes beans
        // into this.items. The query passes "1", "2" and "0", and only content types 3 and 0 are
        // kept afterwards.
        ArrayList<DownloadInfo> items =
                Downloads.getDownloads(context, null, new String[] { String.valueOf(1),
                                                                    String.valueOf(2),
                                                                    String.valueOf(0) });
        for (int i = 0; i < items.size(); i++) {
            if (3 == (items.get(i)).contentType || (items.get(i)).contentType ==0) {
                DownloadBean bean = new DownloadBean();
                bean.setDownloadInfo(items.get(i));
                this.items.add(bean);
            }
        }
        notifyDataSetChanged();
        // Returns the row count after filtering, so 0 means there is nothing to show.
        return this.items.size();
    }
    

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        return getBean(index);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DownloadingHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.iktv_downloading_content_list_item, null);
            holder = new DownloadingHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.downloading_item_select_checkbox);
            holder.image = (MyImageView) view.findViewById(R.id.downloading_item_img);
            holder.title = (TextView) view.findViewById(R.id.downloading_item_title);
            holder.size = (TextView) view.findViewById(R.id.downloading_item_size);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.downloading_item_progressbar);
            holder.progressLayout = (LinearLayout) view.findViewById(R.id.downloading_item_statusLayout);
            holder.downloadedText = (TextView) view.findViewById(R.id.downloading_item_downed_text);
            holder.totalText = (TextView) view.findViewById(R.id.downloading_item_total_text);
            holder.statusText = (TextView) view.findViewById(R.id.downloading_item_status_text);
            holder.percentText = (TextView) view.findViewById(R.id.downloading_item_percent_text);
            holder.statusIcon = (ImageView) view.findViewById(R.id.downloading_item_status_icon);
            view.setTag(holder);
        } else {
            holder = (DownloadingHolder) view.getTag();
        }
        final DownloadBean bean = items.get(position);

        // A total of 0 bytes hides the whole byte-count and percent line.
        if ((bean.getDownloadInfo()).totalBytes == 0) {
            (holder.progressLayout).setVisibility(View.GONE);
        } else {
            (holder.progressLayout).setVisibility(View.VISIBLE);
            // Bytes are divided by 1024 twice as floats, then rounded half-up to two decimals:
            // 1,572,864 bytes gives "1.50MB/", and a total of 10,485,760 gives "10.00M".
            holder.downloadedText.setText(new BigDecimal((bean.getDownloadInfo()).currentBytes/1024f/1024f).setScale(2, BigDecimal.ROUND_HALF_UP)+"MB/");
            holder.totalText.setText(new BigDecimal((bean.getDownloadInfo()).totalBytes/1024f/1024f).setScale(2, BigDecimal.ROUND_HALF_UP)+"M");
            holder.percentText.setText("("+bean.getPgStr() +")");
        }
        if(3 == bean.getDownloadInfo().contentType){
            (holder.image).setImage((bean.getDownloadInfo()).iconUrl, false);
        }else{
            (holder.image).setImage((bean.getDownloadInfo()).iconUrl, false);
        }
        // Status 1 shows the start icon above the title with pause texts. Status 2 shows the pause
        // icon with downloading texts and the status icon. Status 0 shows the pause icon with the
        // start text. Any other status leaves these views as the recycled row had them.
        if (1 == (bean.getDownloadInfo()).status) {
            Drawable img = context.getResources().getDrawable(R.drawable.downloading_start);
            // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
            // to its minimum width and height first.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            (holder.title).setCompoundDrawables((Drawable) null, img, (Drawable) null, (Drawable) null);
            (holder.statusText).setText(context.getString(R.string.download_item_pause));
            (holder.title).setText(context.getString(R.string.download_item_pause));
            (holder.statusIcon).setVisibility(View.GONE);
        } else if (2 == (bean.getDownloadInfo()).status) {
            Drawable img = context.getResources().getDrawable(R.drawable.downloading_pause);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            (holder.title).setCompoundDrawables((Drawable) null, img, (Drawable) null, (Drawable) null);
            (holder.title).setText(context.getString(R.string.downling_state_Downloading));
            (holder.statusText).setText(context.getString(R.string.download_item_downloading));
            (holder.statusIcon).setVisibility(View.VISIBLE);
        } else if((bean.getDownloadInfo()).status == 0) {
            Drawable img = context.getResources().getDrawable(R.drawable.downloading_pause);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            (holder.title).setCompoundDrawables((Drawable) null, img, (Drawable) null, (Drawable) null);
            (holder.title).setText(context.getString(R.string.txt_start));
            (holder.statusText).setText(context.getString(R.string.download_item_downloading));
            (holder.statusIcon).setVisibility(View.VISIBLE);
        }
        (holder.size).setText(bean.getTitle());

        (holder.progressBar).setProgress(bean.getPgInt());

        // 编辑模式
        if(1 == this.mode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Attached before setChecked, so the fired callback writes this bean's own value and
            // not that of the bean this recycled box last showed.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.isSelected = isChecked;
                }
            });
            holder.checkBox.setChecked(bean.isSelected);
        } else {
            // Removed first, so unticking the recycled box leaves the flag of the previously bound
            // bean alone.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

}
