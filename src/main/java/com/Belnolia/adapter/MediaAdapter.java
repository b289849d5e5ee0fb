/*
 * Grid adapter for local videos. Each MediaListItem supplies its thumbnail (or a default video
 * picture when it has none), its name, its description and its check box. Selection is kept on the
 * items' isSelected fields, so the shared list itself carries the choices. ShowEditState reveals
 * the check boxes, and ShowFinishState hides them and clears every item's choice. Thumbnails are
 * not decoded here; they show only if already set on the items.
 */
package com.Belnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Belnolia.entity.MediaListItem;
import com.ZalreMex.R;

import java.util.List;

/**
 * Grid of the local videos: the thumbnail of each MP4, its name, its folder and, while editing, its check box.
 */
public class MediaAdapter extends BaseAdapter {
	/**
	 * Public and the same object given to the constructor, so code that changes it has to call
	 * notifyDataSetChanged for the grid to follow.
	 */
	public List<MediaListItem> list;
	private LayoutInflater inflater;
	private boolean isEdit = false;

	public MediaAdapter(List<MediaListItem> list, Context context, String path) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void ShowEditState() {
		isEdit = true;
		notifyDataSetChanged();
	}

	public void ShowFinishState() {
		isEdit = false;
		for (MediaListItem item : list) {
			item.isSelected = false;
		}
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
			convertView = inflater.inflate(R.layout.local_video_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_video);
			holder.name = (TextView) convertView.findViewById(R.id.tv_video_name);
			holder.description = (TextView) convertView.findViewById(R.id.tv_video_des);
			holder.check = (CheckBox) convertView.findViewById(R.id.cb_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaListItem item = list.get(position);
		// No bitmap means the default picture, which also replaces the image a reused view showed
		// for an earlier row.
		if (item.bmp != null) {
			holder.img.setImageBitmap(item.bmp);
		} else {
			holder.img.setImageResource(R.drawable.video_default);
		}
		holder.name.setText(item.name);
		holder.description.setText(item.description);
		holder.check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// The checked state comes from the item, so it survives row reuse and scrolling.
		holder.check.setChecked(item.isSelected);
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView description;
		CheckBox check;
	}
}
