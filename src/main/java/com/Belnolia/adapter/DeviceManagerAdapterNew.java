/*
 * Adapter for the device list. setNodeList takes the PlayNode list and drops every thumbnail,
 * addBitmap stores one thumbnail per row position, and getView binds each row's name, thumbnail
 * and edit button. The edit button calls FgListManagerNew.modifyDevice with that row's node, so
 * the fragment handles the editing.
 */
package com.Belnolia.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Belnolia.entity.PlayNode;
import com.Belnolia.fragment.FgListManagerNew;
import com.ZalreMex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表：每行一台设备（DVR/IPC），显示缩略图和名称
 */
public class DeviceManagerAdapterNew extends BaseAdapter {
	private FgListManagerNew fgListManagerNew;
	private LayoutInflater inflater;
	private List<PlayNode> nodeList = new ArrayList<PlayNode>();
	/**
	 * Thumbnails are keyed by row position, not by device, which is why a new list clears them; a
	 * position with no entry gives null and an empty image.
	 */
	private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	public DeviceManagerAdapterNew(Activity con, FgListManagerNew fgListManagerNew) {
		this.fgListManagerNew = fgListManagerNew;
		this.inflater = LayoutInflater.from(con);
	}

	public void setNodeList(List<PlayNode> nodeList) {
		this.nodeList = nodeList;
		bitmaps.clear();
		notifyDataSetChanged();
	}

	/** 第 position 行设备的缩略图 */
	public void addBitmap(int position, Bitmap bitmap) {
		// No refresh happens here; the bitmap shows when getView next binds that row.
		bitmaps.put(position, bitmap);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return nodeList == null ? 0 : nodeList.size();
	}

	@Override
	public Object getItem(int position) {
		return nodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_manager_item, parent, false);
			holder = new ViewHolder();
			holder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_dev_name);
			holder.btnEdit = (ImageButton) convertView.findViewById(R.id.btn_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PlayNode node = nodeList.get(position);
		holder.tvName.setText(node.getName());
		holder.ivThumb.setImageBitmap(bitmaps.get(position));
		// A new listener is made on each bind and captures this row's node, so a reused row edits
		// the device it now shows.
		holder.btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fgListManagerNew.modifyDevice(node);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView ivThumb;
		TextView tvName;
		ImageButton btnEdit;
	}
}
