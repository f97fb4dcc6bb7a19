/*
 * Builds a card from the item_search_result_video layout: a MyImageView sized to a 16:9 strip of
 * the screen width, plus four buttons. Clicks from all five views go to one OnImageVideolistener.
 * Callers pass the picture's url through setImage, which hands it straight to the inner
 * MyImageView. Each click handler reads the listener field when the click happens, so the listener
 * can be set or replaced at any time after initView.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;

public class MyImageVideoView extends LinearLayout {
    public static final String TAG = MyImageView.class.getSimpleName();
    private MyImageView imageView;
    private Button buttonOne;
    private Button buttonTwo;
    private Button buttonThree;
    private Button buttonFour;

    private String contextId;
    private String productId;

    private Context context;
    /**
     * Null until setOnImageVideoListener is called; every handler checks for null, so clicks that
     * come earlier are dropped.
     */
    OnImageVideolistener listener;

    public MyImageVideoView(Context context) {
        super(context);
        initView(context);
    }

    public MyImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this. Inflating with a null root ignores the XML root's layout
     * params; the addView call at the end supplies MATCH_PARENT by WRAP_CONTENT instead. For the
     * height, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px after integer division.
     * Multiplying first matters: dividing first would give 1080 / 16 * 9 = 603.
     */
    public void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_search_result_video, null);
        // The casts require the layout to hold a MyImageView with id image and Buttons with these
        // ids.
        imageView = (MyImageView) view.findViewById(R.id.image);
        buttonOne = (Button) view.findViewById(R.id.buttonOne);
        buttonTwo = (Button) view.findViewById(R.id.buttonTwo);
        buttonThree = (Button) view.findViewById(R.id.buttonThree);
        buttonFour = (Button) view.findViewById(R.id.buttonFour);
        // 16:9 image across the full screen width
        imageView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, Util.getScreenWidth(context) * 9 / 16));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v);
                }
                ULog.log("setOnClickListener");
            }
        });
        // buttonOne calls onImageClick, the same callback the image uses, so the listener can tell
        // them apart only by the view it receives.
        buttonOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v);
                }
            }
        });
        buttonTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonTwoClick(v);
                }
            }
        });
        buttonThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonThreeClick(v);
                }
            }
        });
        buttonFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonFourClick(v);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    /**
     * Uses MyImageView.setImage(String), which takes the inner view's stored cache, async and
     * priority settings.
     */
    public void setImage(String url) {
        imageView.setImage(url);
    }

    public void setOnImageVideoListener(OnImageVideolistener listener) {
        this.listener = listener;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public interface OnImageVideolistener {
        void onImageClick(View v);

        void onButtonTwoClick(View v);

        void onButtonThreeClick(View v);

        void onButtonFourClick(View v);
    }

}
