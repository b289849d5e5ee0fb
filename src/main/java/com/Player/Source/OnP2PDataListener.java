/*
 * Delivers typed data for an id, either as a long or as a byte array, each with its length.
 */
package com.Player.Source;

public interface OnP2PDataListener {
    public void callBackData(long m_iId, int iType, long pData, int iDataLen);
    public void callBackDataEx(long m_iId, int iType, byte[] pData, int iDataLen);
}// end of class
