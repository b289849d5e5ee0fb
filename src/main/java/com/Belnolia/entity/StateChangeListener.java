/*
 * Callback interface for reporting changes; every method takes an int index first, then the value
 * that changed, such as a flag, stream id or error message.
 */
package com.Belnolia.entity;

public interface StateChangeListener {
    void stateChange(int index, int type, String errMsg);
    void selectChannle(int index, String streamId);
    void isAudio(int index, boolean isAudio);
    void isTalk(int index, boolean isTalk);
    void isRecord(int index, boolean isRecord);
    void isMainStream(int index, int streamNumber);
    void isPlaying(int index, boolean isPlaying);
    void showControlBtn(int index, boolean isindex);
}
