/*
 * GridView that loads and releases item images through ImageManager as items scroll in and out of
 * view, keyed by the context string and the BaseAdapter's data with each position.
 * setOnScrollListener links the nested OnScrollListener back to the grid. Each scroll compares the
 * visible range with the previous one: items that left are released, each followed by cleanUp, and
 * items that arrived are loaded. pauseLoading switches to loading the whole visible range on every
 * scroll until scrolling goes idle.
 */
package com.zalvafen.tyikty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zalvafen.tyikty.adapter.BaseAdapter;
import com.zalvafen.tyikty.utils.ImageManager;
import com.zalvafen.tyikty.utils.ULog;

public class TelecomGridView extends GridView {
	private OnScrollListener scrollListener;
	/**
	 * Last BaseAdapter given to setAdapter; other adapter types or null leave it unchanged.
	 */
	public BaseAdapter adapter;
	
	// 默认网格样式属性
	public TelecomGridView(Context context) {
		this(context, null, 2130772020);
	}

	public TelecomGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 2130772020);
	}

	public TelecomGridView(Context context, AttributeSet attrs, int defStyle) {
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
		// A listener of another type clears scrollListener, so pauseLoading and loadVisibleImages
		// then do nothing.
		scrollListener = (l instanceof OnScrollListener) ? (OnScrollListener) l : null;
		if(scrollListener != null)
			scrollListener.gridView = this;
	}
	
	public static class OnScrollListener implements AbsListView.OnScrollListener{
		
		/**
		 * Set only by TelecomGridView.setOnScrollListener, so register the listener through it
		 * before any of its methods run.
		 */
		TelecomGridView gridView;
		private int firstVisible;
		private int prevFirstVisible;
		private int lastVisible;
		private int prevLastVisible;
		/**
		 * Set by pauseLoading and cleared only when scrolling turns idle.
		 */
		private boolean paused;
		
		public void pauseLoading(){
			paused = true;
		}
		
		public void loadVisibleImages(){
			// Loads firstVisible through lastVisible as recorded by the latest onScroll.
			for(int i=firstVisible;i<lastVisible+1;i++){
				if(gridView.adapter != null && gridView.adapter instanceof BaseAdapter){
					ImageManager.getInstance().loadImage(gridView.getContext().toString(), gridView.adapter.getData(), i);
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			this.firstVisible = firstVisibleItem;
			// With no visible items this is firstVisibleItem - 1, so every range loop below runs
			// zero times.
			this.lastVisible = firstVisibleItem + visibleItemCount -1;
			
			ULog.debug("onScroll firstVisibleItem :"+firstVisibleItem
					+" lastVisibleItem :"+(firstVisibleItem+visibleItemCount-1)
					+" totalItemCount : "+totalItemCount);
			
			if(paused){
				for(int i=firstVisibleItem;i<=lastVisible;i++){
					if(gridView.adapter!= null && gridView.adapter instanceof BaseAdapter){
						ImageManager.getInstance().loadImage(gridView.getContext().toString(), gridView.adapter.getData(), i);
					}
				}
			}else{
				// Items that left the top are released. Example: first visible moving from 3 to 6
				// releases 3, 4 and 5.
				if (prevFirstVisible < firstVisible) {
					// scroll list up
					// recycle images from top
					for (int i = prevFirstVisible; i < firstVisible; i++){
						if(gridView.adapter!=null && gridView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().releaseImage(gridView.getContext().toString(), gridView.adapter.getData(), i);
							ImageManager.getInstance().cleanUp(gridView.getContext().toString());
						}
						
					}
				} else if (prevFirstVisible > firstVisible) {
					// scroll list down
					for (int i = prevFirstVisible-1; i >= 0 && i >= firstVisible; i--){
						// Runs from the old first minus one down to the new first.
						// Moving from 6 to 3 loads 5, 4 and 3.
						if(gridView.adapter!= null && gridView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().loadImage(gridView.getContext().toString(), gridView.adapter.getData(), i);
						}
					}
				}
				
				if (prevLastVisible < lastVisible) {
					// scroll list up
					for (int i = prevLastVisible + 1; i <= lastVisible; i++){
						if(gridView.adapter!= null && gridView.adapter instanceof BaseAdapter){
							// Runs from the old last plus one up to the new last.
							// Moving from 9 to 12 loads 10, 11 and 12.
							ImageManager.getInstance().loadImage(gridView.getContext().toString(), gridView.adapter.getData(), i);
						}
						
					}
				} else if (prevLastVisible > lastVisible) {
					// scroll list down
					// recycle images from bottom
					for (int i = prevLastVisible; i >= 0 && i > lastVisible; i--){
						// Releases from the old last position down to just past the new one; last
						// visible moving from 12 to 9 releases 12, 11 and 10.
						if(gridView.adapter!= null && gridView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().releaseImage(gridView.getContext().toString(), gridView.adapter.getData(), i);
							ImageManager.getInstance().cleanUp(gridView.getContext().toString());
						}
					}
				}
			}
			// Saved so the next onScroll can tell which positions entered or left view.
			prevFirstVisible = firstVisible;
			prevLastVisible = lastVisible;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// On idle an unpaused listener loads the whole visible range once more, while a paused
			// one already did so each scroll; either way pausing ends here.
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				ULog.debug("onScrollStateChanged: OnScrollListener.SCROLL_STATE_IDLE");
				if(!paused)
					for(int i=firstVisible;i <= lastVisible;i++){
						if(gridView.adapter!= null && gridView.adapter instanceof BaseAdapter){
							ImageManager.getInstance().loadImage(gridView.getContext().toString(), gridView.adapter.getData(), i);
						}
					}
				paused = false;
			}
		}
		
	}
}
