/*
 * Shows live channel videos as fixed-height title cells, highlights the one whose content id
 * equals the playing id, and starts play authentication when a cell is tapped. The constructor and
 * updateArguments both read the playing id from the argument Bundle through loadLiveId, and
 * getView compares it with each video's content id while binding. Each bound cell gets a
 * ChannelClickListener, which copies the tapped video's fields into a new Bundle and passes it to
 * AuthAsyncTask.PlayAuth, adding a free live id when FreeLiveId returns a usable one.
 */
package com.zalvafen.tyikty.view.adp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.ProgramEntity;
import com.zalvafen.tyikty.utils.Util;

import java.util.ArrayList;
import java.util.List;
import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.db.FreeLiveId;

/**
 * 直播切换频道
 */
@SuppressLint("ResourceAsColor")
public class LiveSwitchChannelGridViewAdapter extends BaseAdapter {

	Context context;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so the adapter
	 * and the caller share one list.
	 */
	List<ProgramEntity.ProgramVideoBean.ProgramVideo> videos = new ArrayList<ProgramEntity.ProgramVideoBean.ProgramVideo>();
	private Bundle args;
	private int currentIndex = 0;
	/**
	 * Stays null until an argument Bundle holds one of the three id keys, and while it is null or
	 * empty no cell is highlighted.
	 */
	private String playingId = null;

	public LiveSwitchChannelGridViewAdapter(Context context, List<ProgramEntity.ProgramVideoBean.ProgramVideo> videos,Bundle args) {
		this.context = context;
		this.videos = videos;
		this.args = args;
		loadLiveId();
	}
	/**
	 * Checks liveid, then liveId, then contentId, and takes the first key present even if its
	 * value is null, so a Bundle with liveId "A" and contentId "B" gives "A". With none of the
	 * keys, playingId keeps its previous value; args must be non-null.
	 */
	private void loadLiveId(){
		currentIndex = 0;
		if (args.containsKey("liveid")) {
			playingId = args.getString("liveid");
		}else if (args.containsKey("liveId")) {
			playingId = args.getString("liveId");
		}else if (args.containsKey("contentId")) {
			playingId = args.getString("contentId");
		}
	}
	/**
	 * Swapping the Bundle and re-reading the id is not enough on its own: notifyDataSetChanged
	 * makes the list rebind the visible cells so the highlight moves.
	 */
	public void updateArguments(Bundle args){
		this.args = args;
		loadLiveId();
		notifyDataSetChanged();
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewItem viewChannel = null;

		// A cell is inflated only when there is none to recycle, and its ViewItem holder is kept
		// in the view tag so that reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(2130903326, null);
			// Inflating with a null parent drops the layout's own root params, so the width is set
			// to fill the parent and the height to 44 dp converted to pixels.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, Util
							.dpToPx(44)));
			
			viewChannel = new ViewItem(this);
			viewChannel.titleView=(TextView) convertView
					.findViewById(R.id.switch_channel_title);

			convertView.setTag(viewChannel);
		} else {
			viewChannel = (ViewItem) convertView.getTag();
		}

		viewChannel.titleView.setText(videos.get(position).getTitle());
		// The position tag picks the background; the channel that is playing gets its highlighted variant.
		switch (videos.get(position).getPositionTag()) {
		case 0:
			// The isEmpty check keeps equals from running on a null playingId, and a video whose
			// content id is null never matches.
			if (!TextUtils.isEmpty(playingId) && playingId.equals(videos.get(position).getContentId())) {
				viewChannel.titleView.setBackgroundResource(2130838376);	
			}else{
				viewChannel.titleView.setBackgroundResource(2130838372);
			}		
			break;
		case 1:
			if (!TextUtils.isEmpty(playingId) && playingId.equals(videos.get(position).getContentId())) {
				viewChannel.titleView.setBackgroundResource(2130838377);
			}else{
				viewChannel.titleView.setBackgroundResource(2130838373);
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(playingId) && playingId.equals(videos.get(position).getContentId())) {
				viewChannel.titleView.setBackgroundResource(2130838376);
			}else{
				viewChannel.titleView.setBackgroundResource(2130838374);
			}
			
			break;
		case 3:
			if (!TextUtils.isEmpty(playingId) && playingId.equals(videos.get(position).getContentId())) {
				viewChannel.titleView.setBackgroundResource(2130838377);
			}else{
				viewChannel.titleView.setBackgroundResource(2130838375);
			}			
			break;

		// Any other tag sets no background, so a recycled cell keeps the background left by the
		// position it showed before.
		default:
			break;
		}
		// A new listener is made on each bind and captures this position, so a recycled cell
		// always acts on the row it currently shows.
		convertView.setOnClickListener(new ChannelClickListener(this, position));

		return convertView;
	}

	static class ChannelClickListener
	  implements View.OnClickListener
	{
	  final LiveSwitchChannelGridViewAdapter adapter;
	  final int position;

	  ChannelClickListener(LiveSwitchChannelGridViewAdapter adapter, int position)
	  {
	    this.adapter = adapter;
	    this.position = position;
	  }

	  // Switches to the clicked channel by running the play authentication.
	  @Override
	  public void onClick(View view)
	  {
	    Bundle bundle = new Bundle();
	    bundle.putString("auth_action", "comment_play_video");
	    // The same content id goes under liveid, contentId and liveId, which are the three keys
	    // loadLiveId checks.
	    bundle.putString("liveid", this.adapter.videos.get(this.position).getContentId());
	    bundle.putString("productId", this.adapter.videos.get(this.position).getProductId());
	    bundle.putString("contentId", this.adapter.videos.get(this.position).getContentId());
	    bundle.putString("liveId", this.adapter.videos.get(this.position).getContentId());
	    bundle.putString("title", this.adapter.videos.get(this.position).getTitle());
	    bundle.putString("cover", this.adapter.videos.get(this.position).getCover());
	    bundle.putString("ptype", "3");
	    bundle.putBoolean("refreshSchedule", true);
	    bundle.putBoolean("refreshInteract", true);
	    String freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(this.adapter.context, this.adapter.videos.get(this.position).getContentId());
	    // An empty lookup result, or one whose text contains "null", falls back to the plain
	    // PlayAuth. Any other value is stored under freeliveId and passed to the four-argument
	    // PlayAuth.
	    if ((TextUtils.isEmpty(freeLiveId)) || (freeLiveId.contains("null")))
	    {
	      AuthAsyncTask.PlayAuth(this.adapter.context, bundle);
	      return;
	    }
	    bundle.putString("freeliveId", freeLiveId);
	    AuthAsyncTask.PlayAuth(this.adapter.context, bundle, freeLiveId, "");
	  }
	}

	static class ViewItem
	{
	  public TextView titleView;
	  final LiveSwitchChannelGridViewAdapter adapter;

	  ViewItem(LiveSwitchChannelGridViewAdapter adapter)
	  {
	    this.adapter = adapter;
	  }
	}
}
