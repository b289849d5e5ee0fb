package com.Belnolia.entity;

import android.graphics.Bitmap;

/**
 * One file of the local album or the local video list.
 */
public class MediaListItem {
	public String name;
	public String fileName;
	public String description;
	public Bitmap bmp;
	public boolean isSelected = false;

	public MediaListItem() {
	}

	public String getFileName() {
		return fileName;
	}
}
