/*
 * Builds a stream parser from a connection parameter string on its own thread, connects the camera
 * only when creation returns nonzero, and logs that connect result.
 */
package com.Player.web.websocket;

import com.Player.Source.LogOut;
import com.stream.NewAllStreamParser;

public class PreConnectDevThread extends Thread {
    public String connectParamters;
    public PreConnectDevThread(String connectParamters){
        this.connectParamters = connectParamters;
    }

    @Override
    public void run() {
        NewAllStreamParser parser = new NewAllStreamParser();
        long nRet = parser.Create_Camera(connectParamters);
        // A zero result from Create_Camera skips connecting and writes no log.
        if (nRet != 0){
            long connectRet = parser.Camera_Connect();
            LogOut.d("CreateCamera",connectParamters +"-->Camera_Connect :" + connectRet);
        }
        // No Runnable was passed to the Thread constructor, so this call does nothing.
        super.run();
    }
}
