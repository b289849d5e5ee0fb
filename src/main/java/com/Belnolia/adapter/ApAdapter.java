/*
 * Lists Wi-Fi scan results in the system's one-line row layout, one SSID per row, with the row's
 * position as its id. setNodeList swaps in a new list and refreshes the view.
 */
package com.Belnolia.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ApAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount is 0 before the first setNodeList; the list passed there is kept
	 * as given, not copied.
	 */
	private List<ScanResult> nodeList = new ArrayList<ScanResult>();

	public ApAdapter(Context context) {
		this.context = context;
	}

	public void setNodeList(List<ScanResult> nodeList) {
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
		// Only a fresh row is inflated; a reused row keeps its view and just gets new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(nodeList.get(position).SSID);
		return convertView;
	}
}
