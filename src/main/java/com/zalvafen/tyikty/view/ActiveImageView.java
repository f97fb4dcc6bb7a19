/*
 * Composite view that inflates a layout holding an image, a title, a play-state label and a join
 * count. The setters write straight into those child views. Both constructors run init, so the
 * children are found once and the setters work any time after construction.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import android.webkit.URLUtil;

public class ActiveImageView extends RelativeLayout {
    public static final String TAG = ActiveImageView.class.getSimpleName();
    private MyImageView imageView;
    private TextView titleView;
    private TextView playStateView;
    private TextView joinNumView;
    
    public ActiveImageView(Context context) {
    	super(context);
    	init(context);
	}
    
    public ActiveImageView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context);
    }

    public MyImageView getImageView() {
		return imageView;
	}

    /**
     * 初始化
     * @param c
     */
    public void init(Context c) {
    	LayoutInflater inflater = LayoutInflater.from(c);
    	// Inflated with no root, so the layout's own root params are ignored. The params given to
    	// addView below set its size: full width, and the height of its content.
    	View view = inflater.inflate(R.layout.active_image_view, null);
    	imageView = (MyImageView) view.findViewById(R.id.image);
    	titleView = (TextView) view.findViewById(R.id.title);
    	playStateView = (TextView) view.findViewById(R.id.play_state);
    	joinNumView = (TextView) view.findViewById(R.id.join_num);
    	setGravity(Gravity.CENTER);
    	addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    public void setActiveJoinNum(String num){
    	joinNumView.setText(num);
    }
    
    /**
     * Takes a string resource id, not text.
     */
    public void setActivePlayState(int stateRes){
    	playStateView.setText(stateRes);
    }
    
    public void setActivePlayStateBackground(int bgRes){
    	playStateView.setBackgroundResource(bgRes);
    }
    
    public void setActiveTitle(String title){
    	titleView.setText(title);
    }
    
    @Override
    public void setBackgroundResource(int resid) {
    	// Redirected to the inner image, so this container's own background is left unchanged.
    	imageView.setBackgroundResource(resid);
    }
    
	public void setImage(String url){
    	// An empty or malformed URL is ignored, and the image keeps whatever it showed before.
    	if(!TextUtils.isEmpty(url)&&URLUtil.isValidUrl(url)){
    		imageView.setImage(url);
    	}
    }
}
