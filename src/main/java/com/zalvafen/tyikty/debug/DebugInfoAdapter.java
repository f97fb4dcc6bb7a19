/*
 * Feeds a list view with debug reports kept in a bounded in-memory list. Reports arrive one at a
 * time through addReport or in bulk through addReports. Both drop the oldest entry once 2000 are
 * held, so the list acts as a rolling window. getView fills each row from the report at the
 * requested position and reuses recycled rows through a ViewHolder.
 */
package com.zalvafen.tyikty.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DebugInfoAdapter extends BaseAdapter {
    public static final String TAG = DebugInfoAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * Ordered oldest first; index 0 is the entry evicted when the cap is reached.
     */
    private List<DebugReportInfo> reports;

    public DebugInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        reports = new ArrayList<DebugReportInfo>();
    }

    public String buildText(int i, int j, boolean flag) {
        return new StringBuffer().toString();
    }

    public void clear() {
        if (reports != null) {
            reports.clear();
        }
    }

    public void addReport(DebugReportInfo report) {
        // At the cap of 2000 the oldest report is removed before the new one is appended, so the
        // size never exceeds 2000; with 2000 held, adding one leaves 2000 and the former second
        // entry becomes first.
        if (reports.size() < 2000) {
            reports.add(report);
        } else {
            reports.remove(0);
            reports.add(report);
        }
    }

    public void addReports(Vector<DebugReportInfo> vector) {
        if (reports == null) {
            reports = new ArrayList<DebugReportInfo>();
        }
        // Each element follows the same cap rule as addReport, so adding 2500 reports to an empty
        // list keeps only the last 2000 of the vector.
        for (int i = 0; i < vector.size(); i++)
            if (reports.size() < 2000) {
                reports.add(vector.get(i));
            } else {
                reports.remove(0);
                reports.add(vector.get(i));
            }
    }

    public int getCount() {
        return reports.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        // A row is inflated only when no recycled view is supplied; a recycled view already
        // carries its ViewHolder as its tag, so the lookups are skipped.
        if(view == null) {
            viewholder = new ViewHolder();
            view = inflater.inflate(R.layout.debuginfo_reports_item, null);
            viewholder.indexView = (TextView) view.findViewById(R.id.debug_report_index);
            viewholder.titleView = (TextView) view.findViewById(R.id.debug_report_title);
            viewholder.tagView = (TextView) view.findViewById(R.id.debug_report_tag);
            viewholder.messageView = (TextView) view.findViewById(R.id.debug_report_message);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // Shows the position, e.g. "< 3 >" for the fourth row; getData turns a null data field
        // into the text "null".
        viewholder.indexView.setText("< " + i + " >");
        viewholder.titleView.setText(reports.get(i).getData());
        viewholder.tagView.setText(reports.get(i).getTag());
        viewholder.messageView.setText(reports.get(i).getMessage());
        return view;
    }

    class ViewHolder {
        public TextView indexView;
        public TextView tagView;
        public TextView titleView;
        public TextView messageView;
    }
}
