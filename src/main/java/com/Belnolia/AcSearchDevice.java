/*
 * Runs a device search through the application's PlayerClient and lists the results; picking one
 * returns it to the caller. ThreadSearchDevice starts once in onCreate and again on each search
 * button press, showing a shared progress dialog while it runs. Results go into the static list,
 * which onItemClick indexes, and into the adapter via setNodeList. The isIp extra is read on
 * entry, passed to the adapter and echoed back in the result.
 */
package com.Belnolia;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Belnolia.adapter.SearchDeviceAdapter;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.SearchDeviceInfo;
import com.Belnolia.utils.ShowProgress;
import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TSearchDev;

import java.util.ArrayList;
import java.util.List;

public class AcSearchDevice extends Activity  implements android.widget.AdapterView.OnItemClickListener{
	/**
	 * Static and replaced on every search, so it holds only the latest search's devices.
	 */
	public static ArrayList<SearchDeviceInfo> list;
	
    private SearchDeviceAdapter sAdapter;
	
	private ListView listView;

	AppMain appMain;
	boolean isIp = false;
	public ShowProgress pd;
	private ThreadSearchDevice searchTask;
	protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.ac_search_device);
			appMain=(AppMain) getApplication();
			 listView = (ListView) findViewById(R.id.lvLive);
			 listView.setVisibility(View.INVISIBLE);
			 isIp = getIntent().getBooleanExtra("isIp", false);
			 sAdapter = new SearchDeviceAdapter(this, isIp);
			 listView.setAdapter(sAdapter); 
			 listView.setOnItemClickListener(this);
			 findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					(searchTask = new ThreadSearchDevice()).execute();
				}
			 });
			 (searchTask = new ThreadSearchDevice()).execute();
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		// Refreshes the list in case its data changed while the activity was paused.
		if (sAdapter != null) {
			sAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Cancels only the most recently started search, without interrupting it; a cancelled task
		// skips onPostExecute.
		searchTask.cancel(false);
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the static list from the last completed search; the chosen entry and
		// the original isIp flag go back as the result.
		SearchDeviceInfo SInfo = list.get(position);
		this.setResult(RESULT_OK, new Intent().putExtra("searchInfo", SInfo).putExtra("isIp", isIp));
		finish();
	}
	
	public class ThreadSearchDevice extends AsyncTask<Void, Void, List<SearchDeviceInfo>> {
		@Override
		protected List<SearchDeviceInfo> doInBackground(Void... params) {
				list = new ArrayList<SearchDeviceInfo>();
				
				PlayerClient playerclient = appMain.getPlayerclient();
				// StartSearchDev returns the number of devices found; each is then fetched by
				// index and copied into a SearchDeviceInfo.
				int Devicenum = playerclient.StartSearchDev(10);
				for (int i = 0; i < Devicenum; i++) {
					TSearchDev TStD = playerclient.SearchDevByIndex(i);
					Log.w("searchRet", "UMId :"+ TStD.sIpaddr_1 +" , "+TStD.sCloudServerAddr+" , "+TStD.sDevName );
					SearchDeviceInfo info = new SearchDeviceInfo(TStD.dwVendorId, 
							TStD.sDevName , TStD.sDevId , TStD.sDevUserName , TStD.bIfSetPwd, TStD.bIfEnableDhcp ,
							TStD.sAdapterName_1,TStD.sAdapterMac_1, TStD.sIpaddr_1, TStD.sNetmask_1, TStD.sGateway_1,TStD.usChNum);
					list.add(info);
				}
				// The search is stopped only after every indexed device has been read.
				playerclient.StopSearchDev();
			return list;
		}

		@Override
		protected void onPostExecute(List<SearchDeviceInfo> result) {
			pd.dismiss();
			// An empty search keeps the list hidden and shows a "no device" toast instead.
			if (list.size()>0) {
				listView.setVisibility(View.VISIBLE);
				sAdapter.setNodeList(result);
			} else {
				listView.setVisibility(View.INVISIBLE);
				Show.toast(AcSearchDevice.this, R.string.No_device);
			}
			super.onPostExecute(list);
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog is created on the first search and reused for later ones.
			if (pd == null) {
				pd = new ShowProgress(AcSearchDevice.this);
				pd.setMessage(getResources().getString(R.string.loading));
				pd.setCanceledOnTouchOutside(false);
			}
			pd.show();
			super.onPreExecute();
		}
	}

	
}
