/*
 * ListView that loads and releases row images through ImageManager as rows scroll in and out of
 * view, keyed by the context string and the BaseAdapter's data with each position. The nested
 * OnScrollListener, linked back by setOnScrollListener, compares each visible range with the
 * previous one: rows that left are released, rows that arrived are loaded. pauseLoading makes
 * every scroll load the whole visible range until scrolling goes idle.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.utils.ImageManager;
import com.zalvafen.tyikty.utils.ULog;

public class TelecomListView extends ListView {
	private OnScrollListener scrollListener;
	/**
	 * Last BaseAdapter given to setAdapter; other adapter types or null keep the earlier one.
	 */
	public BaseAdapter adapter;
	
	// 默认列表样式属性
	public TelecomListView(Context context) {
		this(context, null, 2130772021);
	}

	public TelecomListView(Context context, AttributeSet attrs) {
		this(context, attrs, 2130772021);
	}

	public TelecomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void pauseLoading(){
		if(scrollListener != null)
			scrollListener.pauseLoading();
	}
	
	public void loadVisibleImages(){
		if(scrollListener != null)
			scrollListener.loadVisibleImages();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if(adapter != null && (adapter instanceof BaseAdapter) )
			this.adapter = (BaseAdapter) adapter;
	}
	
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		super.setOnScrollListener(l);
		// A listener of another type leaves scrollListener as it was, so pauseLoading and
		// loadVisibleImages still reach any earlier one.
		if(l instanceof OnScrollListener){
			scrollListener = (OnScrollListener) l;
			scrollListener.listView = this;
		}
	}
	
	public static class OnScrollListener implements AbsListView.OnScrollListener{
		
		/**
		 * Set only by TelecomListView.setOnScrollListener; register through it before calling
		 * these methods.
		 */
		TelecomListView listView;
		private int firstVisible;
		private int prevFirstVisible;
		private int lastVisible;
		private int prevLastVisible;
		/**
		 * Set by pauseLoading and cleared only on the idle scroll state.
		 */
		private boolean paused;
		
		public void pauseLoading(){
			paused = true;
		}
		
		public void loadVisibleImages(){
			for(int i=firstVisible;i<lastVisible+1;i++){
				if(listView.adapter != null && listView.adapter instanceof BaseAdapter){
					ImageManager.getInstance().loadImage(listView.getContext().toString(), listView.adapter.getData(), i);
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			this.firstVisible = firstVisibleItem;
			// With no rows visible this is firstVisibleItem - 1, leaving every range loop empty.
			this.lastVisible = firstVisibleItem + visibleItemCount -1;
			
			ULog.debug("onScroll firstVisibleItem :"+firstVisibleItem
					+" lastVisibleItem :"+(firstVisibleItem+visibleItemCount-1)
					+" totalItemCount : "+totalItemCount);
			
			if(paused){
				for(int i=firstVisibleItem;i<=lastVisible;i++){
					if(listView.adapter!= null && listView.adapter instanceof BaseAdapter){
						ImageManager.getInstance().loadImage(listView.getContext().toString(), listView.adapter.getData(), i);
					}
				}
			}else{
				// Rows that left the top are released, with no cleanUp call. Example: first
				// visible from 3 to 6 releases 3, 4 and 5.
				if (prevFirstVisible < firstVisible) {
					// scroll list up
					// recycle images from top
					for (int i = prevFirstVisible; i < firstVisible; i++){
						if(listView.adapter!= null && listView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().releaseImage(listView.getContext().toString(), listView.adapter.getData(), i);
						}
					}
				} else if (prevFirstVisible > firstVisible) {
					// scroll list down
					for (int i = prevFirstVisible - 1; i >= 0 && i >= firstVisible; i--){
						// Loads the rows that came into view. Moving from 6 to 3 loads 5, 4 and 3.
						if(listView.adapter!= null && listView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().loadImage(listView.getContext().toString(), listView.adapter.getData(), i);
						}
					}
				}
				
				if (prevLastVisible < lastVisible) {
					// scroll list up
					for (int i = prevLastVisible + 1; i <= lastVisible; i++){
						// Loads the rows that came into view. Moving from 9 to 12 loads 10, 11 and
						// 12.
						if(listView.adapter!= null && listView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().loadImage(listView.getContext().toString(), listView.adapter.getData(), i);
						}
					}
				} else if (prevLastVisible > lastVisible) {
					// scroll list down
					// recycle images from bottom
					for (int i = prevLastVisible; i >= 0 && i > lastVisible; i--){
						// Releases rows below the new last one; last visible from 12 to 9 releases
						// 12, 11 and 10.
						if(listView.adapter!= null && listView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().releaseImage(listView.getContext().toString(), listView.adapter.getData(), i);
						}
					}
				}
			}
			// Kept so the next onScroll can work out which rows entered or left.
			prevFirstVisible = firstVisible;
			prevLastVisible = lastVisible;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// On idle an unpaused listener reloads the visible range; pausing then ends.
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				ULog.debug("onScrollStateChanged: OnScrollListener.SCROLL_STATE_IDLE");
				if(!paused)
					for(int i=firstVisible;i < lastVisible+1;i++){
						if(listView.adapter!= null && listView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().loadImage(listView.getContext().toString(), listView.adapter.getData(), i);
						}
					}
				paused = false;
			}
		}
		
	}
}
