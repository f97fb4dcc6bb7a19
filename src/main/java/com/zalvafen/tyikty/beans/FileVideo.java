/*
 * Describes one video file: its name, its size as a String, its path and a Bitmap thumbnail held
 * in memory. Each has a plain getter and setter.
 */
package com.zalvafen.tyikty.beans;

import android.graphics.Bitmap;

public class FileVideo {
	private String fileName;
	private String fileSize;
	private Bitmap thumbnail;
	private String videoPath;
	public String getFileName() {
		return fileName;
	}
	public String getFileSize() {
		return fileSize;
	}
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	
}
