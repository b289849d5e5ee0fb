/*
 * Callback that receives a push flag and a device node string.
 */
package com.Player.Core;

public interface SwitchCallBackDateListener {
    void switchCallBackDate(boolean isplt_push, String dev_node);
}
