package com.zalvafen.tyikty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalvafen.tyikty.LiveInteractActivity;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.db.FreeLiveId;
import com.zalvafen.tyikty.utils.Util;

/**
 * Handles clicks on rows, action buttons and icons for one item. Reservable items toggle a
 * reminder, and the rest open playback.
 */
class SportsTvFragment$ItemClickListener
    implements View.OnClickListener
{
    
	  private Bundle params;
	    private RecommendData item;
	final SportsTvFragment fragment;
    public SportsTvFragment$ItemClickListener(SportsTvFragment sportstvfragment, RecommendData recommenddata)
    {
        super();
        fragment = sportstvfragment;
    	params = null;
        item = null;
        params = Util.toBundle(recommenddata);
        item = recommenddata;
    }
    
    @Override
    public void onClick(View view)
    {
        // Items of liveType 2 toggle a reminder instead of playing, then refresh only the matching
        // group of buttons.
        if(item.getLiveType() == 2)
        {
            SportsTvFragment.callToggleLiveReminder(fragment, item);
            // The clicked view's id picks which refresh runs. Any other id refreshes nothing.
            switch(view.getId())
            {
            case 2131231325: 
            case 2131231565: 
                fragment.refreshImageStates();
                return;
                
            case 2131232151: 
            case 2131232155: 
                fragment.refreshTextStates();
                return;
            }
            return;
        }
        // The free live id comes from the database first. It falls back to the item's own value
        // when the result is empty or contains "null".
        fragment.freeLiveId = FreeLiveId.getFreeLiveIdByLiveId(fragment.context, item.getLiveId());
        if(TextUtils.isEmpty(fragment.freeLiveId) || fragment.freeLiveId.contains("null"))
            fragment.freeLiveId = item.getFreeliveId();
        Bundle bundle = new Bundle();
        bundle.putString("liveid", item.getLiveId());
        bundle.putString("contentId", item.getLiveId());
        bundle.putString("productId", item.getProductId());
        // liveType 1 sends ptype "3". liveType 0 sends ptype "2" plus a pId built from the
        // formatted start and end times. Other types send no ptype.
        if(item.getLiveType() == 1)
            bundle.putString("ptype", "3");
        else
        if(item.getLiveType() == 0)
        {
            bundle.putString("ptype", "2");
            bundle.putString("pId", (new StringBuilder()).append(Util.formatTimeId(item.getStartTime())).append("-").append(Util.formatTimeId(item.getEndTime())).toString());
        }
        bundle.putString("resolution", "1");
        bundle.putString("title", item.getTitle());
        bundle.putString("liveName", item.getLiveName());
        bundle.putBoolean("recommend", true);
        bundle.putString("messageName", item.getMessagename());
        bundle.putString("lotteryId", item.getLotteryid());
        bundle.putString("lotteryName", item.getLotteryname());
        bundle.putString("activityId", item.getActivityId());
        bundle.putString("activityName", item.getActivityId());
        bundle.putString("startTime", item.getStartTime());
        bundle.putString("endTime", item.getEndTime());
        // freeliveId is passed only for ptype "3", which means liveType 1.
        if(!TextUtils.isEmpty(fragment.freeLiveId) && !fragment.freeLiveId.contains("null") && "3".equalsIgnoreCase(bundle.getString("ptype")))
            bundle.putString("freeliveId", fragment.freeLiveId);
        // Playback opens if a freeliveId was added or Util.checkPlayPermission passes. Otherwise
        // the click does nothing.
        if(bundle.containsKey("freeliveId") || Util.checkPlayPermission(fragment.context))
        {
            Intent intent = new Intent(fragment.context, LiveInteractActivity.class);
            intent.putExtra("liveId", item.getLiveId());
            intent.putExtra("productId", item.getProductId());
            bundle.putString("auth_action", "play_video");
            intent.putExtras(bundle);
            fragment.context.startActivity(intent);
            return;
        }
    }
}
