package com.zalvafen.tyikty.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.tyikty.VideoDetailNewActivity;
import com.zalvafen.tyikty.beans.VideoEntity;
import com.zalvafen.tyikty.db.FreeProductId;
import com.zalvafen.tyikty.utils.Util;

 /**
  * Opens video detail for one search result. Its bundle holds product id, content id, title and
  * the click type as a string.
  */
 class SearchResultFregmentAdapter$1 implements View.OnClickListener{

            final SearchResultFregmentAdapter adapter;
            final VideoEntity.VidoeInfo.VideoBean bean;
            final int clickType;

            SearchResultFregmentAdapter$1(SearchResultFregmentAdapter searchresultfregmentadapter,
                    VideoEntity.VidoeInfo.VideoBean videobean, int clickType) {
                adapter = searchresultfregmentadapter;
                bean = videobean;
                this.clickType = clickType;
            }

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", bean
                        .getProductID());
                bundle.putString("contentId", bean
                        .getContentId());
                bundle.putString("title", bean
                        .getTitle());
                bundle.putString("clickParam", String
                        .valueOf(clickType));

                bundle.putString("auth_action", "play_video");
                // A free product id opens the detail screen without calling Util.checkAuth, since
                // || stops early. If neither check passes, this handler does nothing more.
                if (FreeProductId.containsFreeProductId(
                        adapter.context, bean.getProductID())
                        || Util.checkAuth(adapter.context, bundle)) {
                    Intent intent = new Intent();
                    intent.setClass(adapter.context,
                            VideoDetailNewActivity.class);
                    intent.putExtras(bundle);
                    adapter.context.startActivity(intent);
                }
            }
        }
