/*
 * Sends one request to add a device node and shows the outcome on screen. The constructor used
 * decides how the device is reached: either by network address and port with a vendor given by the
 * caller, or by a cloud id whose vendor is worked out from the id. execute shows a progress dialog
 * and makes the asynchronous addNodeInfo call. handler receives the response, dismisses that
 * dialog, and then either closes the activity with RESULT_OK or shows a failure toast.
 */
package com.Belnolia.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Belnolia.entity.NodeType;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.ShowProgress;
import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;

public class AddNodeThread {
	private Activity context;
	String Umid;
	String deviceName;
	int channels;
	int stream;
	int vendor;
	boolean isCamera;
	String username;
	String pass;
	String address;
	int port;
	boolean isIp;
	ShowProgress showProgress;
	/**
	 * Package-visible and left null by both constructors; while it is null, execute sends an empty
	 * string as the parent node id.
	 */
	TFileListNode parent;

	public AddNodeThread(Activity context, String deviceName, String networkAddr, int devPort, int vendorType, int channels, String devUser, String devPass, int type)
	{
		this.context = context;
		this.deviceName = deviceName;
		this.channels = channels;
		username = devUser;
		pass = devPass;
		stream = type;
		address = networkAddr;
		port = devPort;
		vendor = vendorType;
		isIp = true;
	}

	public AddNodeThread(Activity context, String deviceName, String umid, int channels, String devUser, String devPass, int type)
	{
		this.context = context;
		this.deviceName = deviceName;
		this.channels = channels;
		username = devUser;
		pass = devPass;
		stream = type;
		isIp = false;
		Umid = umid;
	}

	/**
	 * Chooses the vendor for a cloud id. A 16-character id, or one whose first two characters are
	 * xm in any letter case, maps to HZXM; anything else maps to UMSP. For example, "Xm01" gives
	 * HZXM and "AB0123" gives UMSP.
	 */
	int vendorID(String umid) {
		int ret = PlayerClient.NPC_D_MON_VENDOR_ID_UMSP;
		if (umid.length() == 16) {
			ret = PlayerClient.NPC_D_MON_VENDOR_ID_HZXM;
		} else {
			// Math.min keeps substring in range for ids shorter than two characters; an empty id
			// gives an empty prefix and stays UMSP.
			String cmp = umid.substring(0, Math.min(2, umid.length()));
			if (cmp.contains("xm") || cmp.contains("Xm") || cmp.contains("xM") || cmp.contains("XM")) {
				ret = PlayerClient.NPC_D_MON_VENDOR_ID_HZXM;
			}
		}
		return ret;
	}

	public void execute()
	{
		// The dialog is built once and reused if execute runs again.
		if (null == showProgress)
		{
			showProgress = new ShowProgress(context);
			showProgress.setMessage(R.string.Add);
		}
		showProgress.show();
		int connMode = PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER;
		int vendorId = vendor;
		if (!isIp)
		{
			connMode = PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD;
			vendorId = vendorID(Umid);
		}
		String parentNodeId = "";
		if (parent != null)
			parentNodeId = parent.dwNodeId;

		ClientCoreSCS.getInstance().addNodeInfo(deviceName,parentNodeId, NodeType.DVR, connMode, vendorId, Umid, address, port, username, pass, channels, channels, stream, 0, 0, handler);

	}

	@SuppressWarnings("deprecation")
	Handler handler = new Handler()
	{
		public void handleMessage(Message message) {
			showProgress.dismiss();
			ResponseCommon res = (ResponseCommon)message.obj;
			if (res != null && res.h != null)
			{
				if (res.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED)
				{
					// 添加成功
					Show.toast(context,R.string.add_dev_s);
					context.setResult(Activity.RESULT_OK);
					context.finish();
				}
				else
				{
					Log.e("addNodeInfo", "添加设备失败!" + "code=" + res.h.e);
					Show.toast(context, R.string.add_dev_f);
				}
			}
			else
			{
				Log.e("addNodeInfo", "添加设备失败!" + " error=" + message.what);
				Show.toast(context, R.string.add_dev_f);
			}
			super.handleMessage(message);
		};
	};

}
