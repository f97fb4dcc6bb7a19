package com.zalvafen.tyikty.view;

import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one recommend slot on the live home page (cover, name, time, play count, corner
 * icon and state button), found once and kept together.
 */
public class HomeRecommendView {
	private MyImageView albumView;
	private TextView nameView;
	private TextView detailView;
	private TextView countView;
	private MyImageView recommendIconView;
	private Button stateButton;

	public MyImageView getAlbumView() {
		return albumView;
	}

	public void setAlbumView(MyImageView albumView) {
		this.albumView = albumView;
	}

	public TextView getNameView() {
		return nameView;
	}

	public void setNameView(TextView nameView) {
		this.nameView = nameView;
	}

	public TextView getDetailView() {
		return detailView;
	}

	public void setDetailView(TextView detailView) {
		this.detailView = detailView;
	}

	public TextView getCountView() {
		return countView;
	}

	public void setCountView(TextView countView) {
		this.countView = countView;
	}

	public MyImageView getRecommendIconView() {
		return recommendIconView;
	}

	public void setRecommendIconView(MyImageView recommendIconView) {
		this.recommendIconView = recommendIconView;
	}

	public Button getStateButton() {
		return stateButton;
	}

	public void setStateButton(Button stateButton) {
		this.stateButton = stateButton;
	}
}
