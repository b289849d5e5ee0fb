/*
 * Finds nearby Wi-Fi access points whose SSID contains a fixed marker, lists them, and hands the
 * chosen one to AcApSettings. ThreadSearchAPDevice scans, filters and fills the adapter; a tap
 * joins that network if needed and then calls actiontoSetting. That method builds a
 * SearchDeviceInfo with a fixed address and port. The SSID the phone was on at scan time is passed
 * along as "ssid". ThreadSearchDevice searches for devices through the RTS client and opens
 * AcApSettings with the first device it finds. All steps share one ShowProgress created by
 * showProgressDialog.
 */
package com.Belnolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.Belnolia.adapter.ApAdapter;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.SearchDeviceInfo;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.StreamData;
import com.Belnolia.utils.WifiAdmin;
import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.Player.Core.RtsCustomClient;
import com.Player.Source.TSearchDev;

import java.util.ArrayList;
import java.util.List;

public class AcApList extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private Button btnAsyncCancel;
	private Button btnAsyncSure;
	private Dialog asyncDialog;
	/**
	 * Set to this activity just before AcApSettings is started, giving other code a static
	 * reference to it.
	 */
	public static Activity mContext;
	private AppMain appMain;
	private WifiAdmin wifiAdmin;
	private List<ScanResult> list;

	public ShowProgress pd;
	String title;
	ApAdapter adapter;
	ListView listView;

	private EditText etSsid;
	private EditText etWifiPass;
	private CheckBox ckShowPass;
	private PlayNode node;
	public static final String AP_PASS = "";
	/**
	 * The list keeps any SSID that contains this marker, but a tap acts only on SSIDs that start
	 * with it and are longer than it.
	 */
	public static final String SSID_FLAG = "cctv";
	public static final WifiAdmin.WifiCipherType WIFI_TYPE = WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ap_list);
		appMain = (AppMain) getApplicationContext();
		listView = (ListView) findViewById(R.id.lvLive);
		listView.setOnItemClickListener(this);
		adapter = new ApAdapter(this);
		listView.setAdapter(adapter);
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.menu_btn1).setOnClickListener(this);
		// A scan starts as soon as the screen opens; menu_btn1 repeats it.
		new ThreadSearchAPDevice().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_async_cancel:
			if (asyncDialog != null) {
				asyncDialog.dismiss();
			}
			break;
		case R.id.menu_btn1:
			new ThreadSearchAPDevice().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * The search runs on a background thread, and only the first device found is returned and
	 * opened.
	 */
	public class ThreadSearchDevice extends
			AsyncTask<Void, Void, SearchDeviceInfo> {
		private ArrayList<SearchDeviceInfo> llist;

		@Override
		protected SearchDeviceInfo doInBackground(Void... params) {
			llist = new ArrayList<SearchDeviceInfo>();
			RtsCustomClient rtsClient = appMain.getRtsCustomClient();
				
			long createret = rtsClient.PlayerClient_RTS_CreateClient(
					StreamData.ServerAddress, StreamData.Port);
			if (createret == 0) {
				rtsClient.PlayerClient_RTS_CreateClient(
						StreamData.ServerAddress, StreamData.Port);
			}
			
			// The returned count bounds the SearchDevByIndex loop; every device is collected, then
			// the search is stopped before the result is picked.
			int count = rtsClient.StartSearchDev(40);
			for (int i = 0; i < count; i++) {
				TSearchDev tmpDev = rtsClient.SearchDevByIndex(i);

				Log.w("searchRet", "UMId :" + tmpDev.sIpaddr_2 + " , "
						+ tmpDev.sCloudServerAddr + " , " + tmpDev.sDevName);
				SearchDeviceInfo tmpInfo = new SearchDeviceInfo(
						tmpDev.dwVendorId, tmpDev.iDevPort, tmpDev.sDevName,
						tmpDev.sDevId, tmpDev.sDevUserName, tmpDev.bIfSetPwd,
						tmpDev.bIfEnableDhcp, tmpDev.sAdapterName_1,
						tmpDev.sAdapterMac_1, tmpDev.sIpaddr_1,
						tmpDev.sIpaddr_2, tmpDev.sNetmask_1,
						tmpDev.sGateway_1, tmpDev.usChNum);
				llist.add(tmpInfo);
			}
			rtsClient.StopSearchDev();
			if (llist.size() > 0) {
				return llist.get(0);
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(SearchDeviceInfo result) {
			pd.dismiss();
			if (result != null) {
				// onPostExecute runs on the main thread, so starting the next activity here is
				// allowed.
				mContext = AcApList.this;
				startActivity(new Intent(AcApList.this, AcApSettings.class)
						.putExtra("info", result).putExtra("ssid", tempSSID));
			} else {
				Show.toast(AcApList.this, R.string.nodataerro);
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			showProgressDialog(getString(R.string.get_ap_info));

			super.onPreExecute();
		}
	}
	
	public class ThreadSearchAPDevice extends
	AsyncTask<Void, Void, List<ScanResult>> {
		
		
		@Override
		protected List<ScanResult> doInBackground(Void... params) {


			list = wifiAdmin.getScanResultList();
			// The current SSID is remembered so AcApSettings receives the network the phone was on
			// before it joins the access point.
			tempSSID = wifiAdmin.getSSID();
			current_wifi_type = wifiAdmin.getCipherType();
			List<ScanResult> mlist = new ArrayList<ScanResult>();
			for(int i=0; i<list.size();i++){
				ScanResult sRet =  list.get(i);
				Log.d("ScanResult", ""+ sRet.SSID);
				// Example: "cctv_1234" and "mycctv" are both kept; any SSID without the marker is
				// dropped.
				if(sRet.SSID.contains(SSID_FLAG)){
					mlist.add(sRet);
				}
			}
			// list is replaced by the filtered list so its indices match adapter rows, which
			// onItemClick relies on.
			list = mlist;
			return mlist;
		}

		@Override
		protected void onPostExecute(List<ScanResult> result) {
			pd.dismiss();
			if (result == null) {
				Show.toast(AcApList.this, R.string.wifi_get_failre);
			}else{
				// No matching network leads to a dialog whose button closes this screen.
				if (result.size() == 0) {
					new AlertDialog.Builder(AcApList.this).setTitle(R.string.alarm)
							.setMessage(R.string.No_device)
							.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							}).show();
				} else {
					adapter.setNodeList(result);
				}
			}
					

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			showProgressDialog(getResources()
					.getString(R.string.wifi_searching));
			// Clears the old results before a rescan, and WifiAdmin is created lazily on the first
			// scan.
			if (list != null) {
				list.clear();
			}
			if (wifiAdmin == null) {
				wifiAdmin = new WifiAdmin(AcApList.this);
			}

			super.onPreExecute();
		}
	}
	

	public static WifiAdmin.WifiCipherType current_wifi_type;
	String tempSSID = "";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			pd.dismiss();
			switch (msg.what) {
			case 0:
				Show.toast(AcApList.this, R.string.set_ok);
				if(asyncDialog != null) {
					asyncDialog.dismiss();
				}
				AcApList.this.setResult(RESULT_OK);
				finish();
				break;

			case 1:
				Show.toast(AcApList.this, R.string.set_fail);
				break;
			}
		};
	};
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final ScanResult info = list.get(position);
		// Example: "cctv_1234" is longer than "cctv" and starts with it, so it goes on; "mycctv"
		// passes the length test but fails the prefix test and reaches the else branch; "cctv"
		// alone does nothing.
		if(info.SSID.length()> SSID_FLAG.length()){
			if(SSID_FLAG.equals(info.SSID.substring(0, SSID_FLAG.length()))){
				
			// If the phone is already on this network, it skips reconnecting and goes straight to
			// the settings screen.
			if(info.SSID.equals(wifiAdmin.getSSID())){
				actiontoSetting(info.SSID);
			}else{
				// Joins the access point as an open network. The progress dialog shows on start,
				// and both the failure and the result callbacks dismiss it. The settings screen
				// opens only when succ is true.
				wifiAdmin.connect(info.SSID, AP_PASS, WIFI_TYPE, new WifiAdmin.ConnectCallBack() {
					
					@Override
					public void conectedStart() {
						showProgressDialog(AcApList.this.getString(R.string.set_ap_to_wifi));
					}
					
	
					
					@Override
					public void conectedFailed() {
						pd.dismiss();
						Show.toast(AcApList.this, R.string.connect_ap_device_failed);
					}
					
					@Override
					public void conected(boolean succ) {
						pd.dismiss();
						if(succ){	
							Show.toast(AcApList.this, R.string.ap_device_succeed);
							actiontoSetting(info.SSID);
						}else{
							Show.toast(AcApList.this, R.string.connect_ap_device_failed);
						}
					}
					
				});
			}
		} else {
			Show.toast(AcApList.this, "");
		}
		}
	}
	/**
	 * Creates one progress dialog on first use and reuses it, changing only the message, so every
	 * later dismiss call acts on the same instance.
	 */
	public void showProgressDialog(String msg) {
		if (pd == null) {
			pd = new ShowProgress(this);
			pd.setCanceledOnTouchOutside(false);
		}
		pd.setMessage(msg);
		pd.show();
	}
	
	/**
	 * The SSID string serves as both the device name and the device id passed to AcApSettings.
	 */
	public void actiontoSetting(String info){
		RtsCustomClient rtsClient = appMain.getRtsCustomClient();
		
		long createret = rtsClient.PlayerClient_RTS_CreateClient(
				StreamData.ServerAddress, StreamData.Port);
		if (createret == 0) {
			rtsClient.PlayerClient_RTS_CreateClient(
					StreamData.ServerAddress, StreamData.Port);
		}
		// The device is described with the vendor id NPC_D_MON_VENDOR_ID_UMSP, user "admin" and
		// the fixed address 192.168.10.1.
		SearchDeviceInfo result = new SearchDeviceInfo(PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, info, info, "admin", 0, 0, "", "", "192.168.10.1", "", "", 0);
		
		 // The port is set after construction; the constructor's port argument is not used for it.
		 result.iDevPort=5800; 
		mContext = AcApList.this;
		startActivity(new Intent(AcApList.this, AcApSettings.class)
				.putExtra("info", result).putExtra("ssid", tempSSID));
	}
	
}
