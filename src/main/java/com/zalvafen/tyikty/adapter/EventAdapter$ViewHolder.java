package com.zalvafen.tyikty.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.view.MyImageView;

/**
 * Cached row views plus per-row state read by the click handlers. startTime, endTime and liveId
 * are assigned only for content rows, so on a header row they keep older values.
 */
public class EventAdapter$ViewHolder {
	public boolean isHead;
	public TextView headText;
	public RelativeLayout contentLayout;
	public TextView homeTeamName;
	public MyImageView homeTeamLogo;
	public TextView visitTeamName;
	public MyImageView visitTeamLogo;
	public TextView homeScore;
	public TextView visitScore;
	public TextView leagueName;
	public TextView matchType;
	public Button playButton;
	public TextView playTime;
	public int playState;// 0为点播，1为正在直播，2为预告
	public String startTime;
	public String endTime;
	public String liveId;
	final EventAdapter adapter;
	public EventAdapter$ViewHolder(EventAdapter adapter)
	{
		this.adapter=adapter;
	}
}
