package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.SportsGroupIntegralEntity.GroupStandings;

import java.util.ArrayList;

/**
 * Group standings of WorldCupDataFragment: one row per team in server order, with the group name
 * shown above the first team of each group. The fragment keeps the list and calls
 * notifyDataSetChanged after changing it.
 */
public class IntegralAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GroupStandings> standings;

	public IntegralAdapter(Context context, ArrayList<GroupStandings> standings) {
		this.context = context;
		this.standings = standings;
	}

	@Override
	public int getCount() {
		return standings == null ? 0 : standings.size();
	}

	@Override
	public Object getItem(int position) {
		return standings.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_integral, null);
			holder = new ViewHolder();
			holder.groupView = (TextView) convertView.findViewById(R.id.item_integral_group);
			holder.placeView = (TextView) convertView.findViewById(R.id.item_integral_place);
			holder.teamView = (TextView) convertView.findViewById(R.id.item_integral_team);
			holder.playedView = (TextView) convertView.findViewById(R.id.item_integral_played);
			holder.resultView = (TextView) convertView.findViewById(R.id.item_integral_result);
			holder.goalsView = (TextView) convertView.findViewById(R.id.item_integral_goals);
			holder.pointsView = (TextView) convertView.findViewById(R.id.item_integral_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupStandings row = standings.get(position);
		String group = groupName(row);
		// The header shows only where the group differs from the row above.
		if (position == 0 || !TextUtils.equals(group, groupName(standings.get(position - 1)))) {
			holder.groupView.setText(group);
			holder.groupView.setVisibility(View.VISIBLE);
		} else {
			holder.groupView.setVisibility(View.GONE);
		}
		holder.placeView.setText(row.getPlace() + "");
		holder.teamView.setText(row.getTeamcnname());
		holder.playedView.setText(row.getPlayed() + "");
		holder.resultView.setText(row.getWins() + "/" + row.getTies() + "/" + row.getLosses());
		holder.goalsView.setText(row.getGoalsfor() + ":" + row.getGoalsagainst());
		holder.pointsView.setText(row.getPoints() + "");
		return convertView;
	}

	private static String groupName(GroupStandings row) {
		return TextUtils.isEmpty(row.getGroupcnname()) ? row.getGroupname() : row.getGroupcnname();
	}

	static class ViewHolder {
		TextView groupView;
		TextView placeView;
		TextView teamView;
		TextView playedView;
		TextView resultView;
		TextView goalsView;
		TextView pointsView;
	}
}
