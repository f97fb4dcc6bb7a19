/*
 * Shows paired line-ups, one row per SportsFirstBean, with the home player on one side and the
 * visiting player on the other. Row i pairs the home and visiting entries exactly as item i holds
 * them.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.LiveDataBean;

import java.util.ArrayList;
import java.util.List;

public class Data2ListViewAdapter extends BaseAdapter {
	private Context context;
	private List<LiveDataBean.SportsFirstBean> players = new ArrayList<LiveDataBean.SportsFirstBean>();
	
	public Data2ListViewAdapter(Context context, List<LiveDataBean.SportsFirstBean> players) {
		this.context = context;
		this.players = players;
	}
	@Override
	public int getCount() {
		return players.size();
	}
	@Override
	public Object getItem(int position) {
		return players.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem viewItem;
		if(null == convertView){
			// Inflates and caches the six text views only for a fresh row; a recycled row reuses
			// its ViewItem tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.frag_sports_data2_item, null);
			viewItem = new ViewItem();
			viewItem.homeNumberView = (TextView) convertView.findViewById(R.id.frag_two_num);
			viewItem.homeAliasView = (TextView) convertView.findViewById(R.id.frag_two_name);
			viewItem.homePositionView = (TextView) convertView.findViewById(R.id.frag_two_pos);
			viewItem.visitNumberView = (TextView) convertView.findViewById(R.id.frag_two_num1);
			viewItem.visitAliasView = (TextView) convertView.findViewById(R.id.frag_two_name1);
			viewItem.visitPositionView = (TextView) convertView.findViewById(R.id.frag_two_pos1);
			convertView.setTag(viewItem);
		}else{	
			viewItem = (ViewItem) convertView.getTag();
		}
		// Both result_home and result_visit must be set on every item, since each is dereferenced
		// without a check.
		LiveDataBean.SportsFirstBean item = players.get(position);
		// Appending "" turns each field into a String, so setText always receives text rather than
		// an int, which it would take as a resource id. A null object field shows as "null".
		viewItem.homeNumberView.setText(item.result_home.playernumber+"");
		viewItem.homeAliasView.setText(item.result_home.playercnalias+"");
		viewItem.homePositionView.setText(item.result_home.positioncnname+"");
		viewItem.visitNumberView.setText(item.result_visit.playernumber+"");
		viewItem.visitAliasView.setText(item.result_visit.playercnalias+"");
		viewItem.visitPositionView.setText(item.result_visit.positioncnname+"");
		return convertView;
	}
	
	/**
	 * Holds the six text views that are looked up once per inflated row, so rebinding a recycled
	 * row skips findViewById.
	 */
	static class ViewItem{
		public TextView homeNumberView;
		public TextView homeAliasView;
		public TextView homePositionView;
		public TextView visitAliasView;
		public TextView visitNumberView;
		public TextView visitPositionView;
	}
}
