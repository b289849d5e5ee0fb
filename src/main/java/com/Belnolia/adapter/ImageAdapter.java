/*
 * Grid adapter for local photos in three columns of square cells, each a third of the width given
 * to the constructor. Each item's thumbnail is decoded from its file the first time it is shown
 * and then cached on the item. Selection lives in the public isSelected array, one flag per list
 * position. setEdit shows or hides the check boxes and clears the flags on leaving edit mode;
 * setList rebuilds the array to the list's current size.
 */
package com.Belnolia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Belnolia.entity.MediaListItem;
import com.ZalreMex.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Grid of the local album: a thumbnail of each picture, its name and, while editing, its check box.
 */
public class ImageAdapter extends BaseAdapter {
	private static final int COLUMNS = 3;
	private List<MediaListItem> list;
	private LayoutInflater inflater;
	/**
	 * Side of each square cell; for example, a width of 1080 gives 360.
	 */
	private int itemWidth;
	private boolean isEdit = false;
	/**
	 * Indexed by list position and sized to the list in the constructor and in setList.
	 */
	public boolean[] isSelected;

	public ImageAdapter(Context context, List<MediaListItem> list, int width, int height) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.itemWidth = width / COLUMNS;
		isSelected = new boolean[list.size()];
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		// Leaving edit mode clears every flag; entering it keeps them.
		if (!isEdit) {
			for (int i = 0; i < isSelected.length; i++) {
				isSelected[i] = false;
			}
		}
		notifyDataSetChanged();
	}

	/** The list was loaded again: one selection flag per file, none selected. */
	public void setList(boolean isEdit) {
		this.isEdit = isEdit;
		// The list is the object passed to the constructor, so its size here includes changes made
		// to it elsewhere; the fresh array drops all earlier choices.
		isSelected = new boolean[list.size()];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.local_photo_item, parent, false);
			// Fixed layout params make every cell itemWidth by itemWidth, whatever the layout file
			// says.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_photo_name);
			holder.check = (CheckBox) convertView.findViewById(R.id.cb_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaListItem item = list.get(position);
		// Decoded at most once per item while decoding succeeds; the bitmap stays on the item for
		// later binds.
		if (item.bmp == null) {
			item.bmp = loadThumbnail(item.fileName, itemWidth);
		}
		holder.img.setImageBitmap(item.bmp);
		holder.name.setText(item.description);
		holder.check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// The bounds check keeps a position past the array's end, for example after items were
		// added but before setList, from throwing; such a cell shows unchecked.
		holder.check.setChecked(position < isSelected.length && isSelected[position]);
		return convertView;
	}

	private Bitmap loadThumbnail(String fileName, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size, no pixels.
		opts.inJustDecodeBounds = true;
		decode(fileName, opts);
		int sample = 1;
		// Doubles the sample while one more halving still leaves both sides at least size. For
		// example, a 4000x3000 photo with size 360 goes 1 to 2 to 4 to 8 and stops (4000/16 = 250
		// < 360), so it decodes at 500x375. When the bounds can't be read, the loop never runs.
		while (size > 0 && opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		// The second pass decodes the pixels at the chosen sample; a null result leaves item.bmp
		// null, so decoding is tried again on the next bind.
		return decode(fileName, opts);
	}

	/**
	 * Each pass opens its own stream, because the first pass consumes the stream it reads.
	 */
	private Bitmap decode(String fileName, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(fileName));
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			// An unreadable file gives null instead of an exception.
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		CheckBox check;
	}
}
