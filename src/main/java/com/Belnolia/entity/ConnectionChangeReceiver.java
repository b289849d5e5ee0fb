/*
 * Reacts to connectivity broadcasts by checking network state through ApplicationUtils. When the
 * network is up, it asks ClientCoreSCS for the current best server and logs the address from the
 * reply, which arrives later through a Handler. When the network is down, it shows a long toast
 * with the network error string.
 */
package com.Belnolia.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Belnolia.utils.ApplicationUtils;
import com.ZalreMex.R;
import com.Player.Source.LogOut;
import com.Player.web.response.scs.ResponseServerSCS;
import com.Player.web.websocket.ClientCoreSCS;

/***
 * 网络连接变化的广播接收器
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionChangeReceiver";

    /**
     * Overwritten on each broadcast with the latest check result.
     */
    public boolean netOK;
    public String address;
    public String port;
    public String username;
    public String password;
    public String imsi;
    public String xml;
    public int mPort;

    @Override
    public void onReceive(Context context, Intent intent) {

        netOK = ApplicationUtils.netState(context);

        if (netOK) {
            // The reply comes back as a message whose obj is cast to ResponseServerSCS.
            ClientCoreSCS.getInstance().getCurrentBestServer(context, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    ResponseServerSCS response;
                    // The cast throws if obj holds some other type; a null obj passes and is
                    // logged as a failure below.
                    response = (ResponseServerSCS) msg.obj;

                    if (response != null) {
                        LogOut.i(TAG, "获取到新的认证服务器：" + response.b.ust_ip);
                    } else {
                        LogOut.i(TAG, "获取到新的认证服务器失败");
                    }

                    super.handleMessage(msg);
                }
            });

        } else {
            // No server lookup is tried here, so nothing is logged in this branch.
            Toast.makeText(context, context.getString(R.string.EE_DVR_SDK_NET_ERROR), Toast.LENGTH_LONG).show();
        }

    }
}
