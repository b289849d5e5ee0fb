/*
 * Adapter for devices found by a search. The isIp flag, fixed at construction, chooses which field
 * fills each row's second text line, and setNodeList replaces the rows and refreshes. A row is
 * inflated only once and then reused, and both text views are looked up again on every bind.
 */
package com.Belnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Belnolia.utils.SearchDeviceInfo;
import com.ZalreMex.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the LAN search: the device's name, and its address (IP page) or its ID (ID page). */
public class SearchDeviceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * True shows getsIpaddr_1 on the second line; false shows getsDevId.
	 */
	private boolean isIp;
	/**
	 * Empty until setNodeList, so getCount is 0 before the first result; the list passed there is
	 * kept as given, not copied.
	 */
	private List<SearchDeviceInfo> nodeList = new ArrayList<SearchDeviceInfo>();

	public SearchDeviceAdapter(Context context, boolean isIp) {
		this.context = context;
		this.isIp = isIp;
	}

	public void setNodeList(List<SearchDeviceInfo> nodeList) {
		this.nodeList = nodeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return nodeList.size();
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
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.search_device_item, parent, false);
		SearchDeviceInfo info = nodeList.get(position);
		((TextView) convertView.findViewById(R.id.tv_dev_name)).setText(info.getsDevName());
		((TextView) convertView.findViewById(R.id.tv_dev_info)).setText(isIp ? info.getsIpaddr_1() : info.getsDevId());
		return convertView;
	}
}
