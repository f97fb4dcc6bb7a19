package com.zalvafen.tyikty.beans;

import android.graphics.Bitmap;

/**
 * A folder on the SD card that holds videos: its name, path, how many videos it holds and the
 * thumbnail of its first video. The setters are for the scan that builds the list.
 */
public class LocalVideoTemp {
	private String name;
	private String path;
	private int number;
	private Bitmap firstVideoThumbnail;

	public Bitmap getFirstVideoThumbnail() {
		return firstVideoThumbnail;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public String getPath() {
		return path;
	}

	public void setFirstVideoThumbnail(Bitmap firstVideoThumbnail) {
		this.firstVideoThumbnail = firstVideoThumbnail;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
