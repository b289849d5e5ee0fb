/*
 * Receives decoded frames, either as separate Y, U and V planes or as one YUV buffer.
 */
package com.Player.Source;

public interface OnFrameListenter {
    public void onFrameDisplay(int iWidth,int iHeight,byte[] y, byte[] u, byte[] v, byte[] pts);
    public void onFrameYUVDisplay(byte[] yuv,int iWidth,int iHeight);
}
