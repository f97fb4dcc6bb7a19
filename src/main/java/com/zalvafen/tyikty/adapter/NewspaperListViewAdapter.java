/*
 * Shows newspaper entries as rows with a cover image, a name and an optional count. It uses the
 * holder pattern: a ViewItem of looked-up views is built once when a row is inflated and kept in
 * the row's tag for reuse.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.NewsPaperSubBeans;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class NewspaperListViewAdapter extends BaseAdapter {

    private Context context ;
    /**
     * Replaced by the constructor's list; getCount, getItem and getView read it directly, so it
     * has to be non-null.
     */
    private List<NewsPaperSubBeans.Data> dataList = new ArrayList<NewsPaperSubBeans.Data>() ;
    
    public NewspaperListViewAdapter(Context context, List<NewsPaperSubBeans.Data> dataList) {
        this.context = context ;
        this.dataList = dataList ;
    }

    @Override
    public int getCount() {
        return dataList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewItem viewItem = null ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.tyikty_newspaper_list_view_item, null) ;
            viewItem = new ViewItem() ;
            viewItem.coverImage = (MyImageView) convertView.findViewById(R.id.newspaper_list_view_item_image_view) ;
            viewItem.nameText = (TextView) convertView.findViewById(R.id.newspaper_list_view_item_desc_text) ;
            viewItem.countText = (TextView) convertView.findViewById(R.id.tvPrice) ;
            convertView.setTag(viewItem) ;
        }else{
            // A recycled row already carries its ViewItem in the tag, so no view lookups are
            // repeated.
            viewItem = (ViewItem)convertView.getTag() ;
        }
        
        NewsPaperSubBeans.Data data = dataList.get(position) ;
        // The cover loads with isEnabled(), the base adapter's page id, a fixed 1 and the row
        // position; animation is then switched off on the view.
        viewItem.coverImage.setImage(data.getCover(), isEnabled(), getPageId(),1,position) ;
        viewItem.coverImage.setUseAnima(false);
        viewItem.nameText.setText(data.getName()) ;
        // A null number hides the count view; any other value, 0 included, is shown in string
        // form, so 12 becomes "12".
        if(data.getNumber() == null){
            viewItem.countText.setVisibility(View.GONE) ;
        }else{
            viewItem.countText.setVisibility(View.VISIBLE) ;
            viewItem.countText.setText(data.getNumber() +"") ;
        }
        
        return convertView ;
    }
    
    class ViewItem{
        public MyImageView coverImage ;
        public TextView nameText ;
        public TextView countText ;
    }

}
