/*
 * Deletes one device node through an asynchronous deleteNodeInfo call and reacts to the response.
 * The request uses the id, node type and id type of the wrapped node. On success, the handler
 * either refreshes the list in the attached FgListManagerNew or, when none is attached, closes the
 * activity with RESULT_OK. On failure it logs the code and shows a toast, leaving the screen as it
 * is.
 */
package com.Belnolia.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.fragment.FgListManagerNew;
import com.Belnolia.utils.ShowProgress;
import com.ZalreMex.R;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;

public class DeleteNodeThread {

	private Activity context;
	private PlayNode node;
	FgListManagerNew fgListManagerNew;
	ShowProgress showProgress;

	public DeleteNodeThread(Activity context, PlayNode node, FgListManagerNew fgListManagerNew)
	{
		this.context = context;
		this.node = node;
		this.fgListManagerNew = fgListManagerNew;
	}

	/**
	 * Can swap the fragment before the response arrives, because the handler reads this field only
	 * when it runs; passing null makes a success finish the activity instead.
	 */
	public void setDeviceManagerAdapterNew(FgListManagerNew fgListManagerNew)
	{
		this.fgListManagerNew = fgListManagerNew;
	}

	public void execute()
	{
		showProgress = new ShowProgress(context);
		showProgress.setMessage(R.string.Delete);
		showProgress.show();
		showProgress.dismiss();

		ClientCoreSCS.getInstance().deleteNodeInfo(String.valueOf(node.node.dwNodeId), node.node.iNodeType, node.node.id_type, handler);
	}

	@SuppressWarnings("deprecation")
	Handler handler = new Handler()
	{
		public void handleMessage(Message message) {
			ResponseCommon res = (ResponseCommon)message.obj;
			// A missing response or header is logged with message.what, since there is no server
			// code to report.
			if (res != null && res.h != null)
			{
				if (res.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED)
				{
					// 删除成功
					Show.toast(context,R.string.delete_dev_s);
					if (null != fgListManagerNew)
					{
						fgListManagerNew.reGetDevList();
					}
					else 
					{
						context.setResult(Activity.RESULT_OK);
						context.finish();
					}
				}
				else
				{
					Log.e("deleteNodeInfo", " 删除设备设备失败!" + "code=" + res.h.e);
					Show.toast(context, R.string.delete_dev_f);
				}
			}
			else
			{
				Log.e("deleteNodeInfo", " 删除设备设备失败!" + " error=" + message.what);
				Show.toast(context, R.string.delete_dev_f);
			}
			super.handleMessage(message);
		};
	};
	
	
}
