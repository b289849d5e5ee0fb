/*
 * Sends one request to change an existing device node and shows the result. The constructors set
 * either an address-and-port connection or a cloud id, together with credentials, stream type and
 * channel number. Execute shows a progress dialog and calls modifyNodeInfo. handler dismisses the
 * dialog; on success it finishes the activity with RESULT_OK, and otherwise it logs the code and
 * shows a failure toast.
 */
package com.Belnolia.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Belnolia.entity.Show;
import com.Belnolia.utils.ShowProgress;
import com.ZalreMex.R;
import com.Player.Source.TFileListNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;

public class ModifyNodeThread {

	private int iChNo;
	private Activity context;
	TFileListNode node;
	String Umid;
	String deviceName;
	int stream;
	int vendor;
	boolean isCamera;
	String username;
	String pass;
	String address;
	int port;
	boolean isIp;
	ShowProgress showProgress;
	TFileListNode parent;

	public ModifyNodeThread(Activity context, TFileListNode node, String deviceName, String networkAddr, int devPort, int vendorType, String devUser, String devPass, int type, int iChNo)
	{
		this.iChNo= iChNo;
		this.context = context;
		this.deviceName = deviceName;
		username = devUser;
		pass = devPass;
		stream = type;
		address = networkAddr;
		port = devPort;
		vendor = vendorType;
		this.node = node;
		isIp = true;
	}

	/**
	 * Cloud variant: address stays null and port stays 0, and both are sent with those values.
	 */
	public ModifyNodeThread(Activity context, TFileListNode node, String deviceName, String umid, String devUser, String devPass, int type, int iChNo)
	{
		this.iChNo = iChNo;
		this.context = context;
		this.deviceName = deviceName;
		username = devUser;
		pass = devPass;
		stream = type;
		isIp = false;
		this.node = node;
		Umid = umid;
	}

	public void Execute()
	{
		if (null == showProgress)
		{
			showProgress = new ShowProgress(context);
			showProgress.setMessage(R.string.modify_dev_n);
		}
		showProgress.show();
		// The node id, node type, id type and vendor id all come from node, so node must be
		// non-null; the vendor value given to the first constructor does not reach this call.
		ClientCoreSCS.getInstance().modifyNodeInfo(String.valueOf(node.dwNodeId), deviceName, node.iNodeType, node.id_type, node.usVendorId, 
				Umid, address, port, username, pass, iChNo, stream, "",0,handler);
	}

	@SuppressWarnings("deprecation")
	Handler handler = new Handler()
	{
		public void handleMessage(Message message) {
			showProgress.dismiss();
			// The dialog is dismissed before the response is checked, so it closes on success and
			// on failure alike.
			ResponseCommon res = (ResponseCommon)message.obj;
			if (res != null && res.h != null)
			{
				if (res.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED)
				{
					// 修改成功
					Show.toast(context, R.string.modify_dev_s);
					context.setResult(Activity.RESULT_OK);
					context.finish();
				}
				else
				{
					Log.e("modifyNodeInfo", " 修改设备设备失败!" + "code=" + res.h.e);
					Show.toast(context, R.string.modify_dev_f);
				}
			}
			else
			{
				Log.e("modifyNodeInfo", " 修改设备设备失败!" + " error=" + message.what);
				Show.toast(context, R.string.modify_dev_f);
			}
			super.handleMessage(message);
		};
	};
	
}
