package com.zalvafen.tyikty.view.adp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.asynctasks.AuthAsyncTask;
import com.zalvafen.tyikty.db.FreeLiveId;

/**
 * Click handler for one channel row. The position is fixed when the row is bound.
 */
class LiveSwitchChannelGridViewAdapter$1
  implements View.OnClickListener
{
  final LiveSwitchChannelGridViewAdapter adapter;
  final int position;

  LiveSwitchChannelGridViewAdapter$1(LiveSwitchChannelGridViewAdapter adapter, int position)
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
    // The same content id goes under liveid, liveId and contentId, the keys the adapter reads back
    // as the playing id.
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
    // A missing free id, or one containing the text "null", falls back to plain play
    // authentication without a free id.
    if ((TextUtils.isEmpty(freeLiveId)) || (freeLiveId.contains("null")))
    {
      AuthAsyncTask.PlayAuth(this.adapter.context, bundle);
      return;
    }
    bundle.putString("freeliveId", freeLiveId);
    AuthAsyncTask.PlayAuth(this.adapter.context, bundle, freeLiveId, "");
  }
}
