package com.zalvafen.tyikty.beans;

/**
 * A width and height in pixels.
 */
public class SizeBean {
	private int width;
	private int height;

	public SizeBean(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
