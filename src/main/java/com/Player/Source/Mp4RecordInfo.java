/*
 * Counts frames and start and end times of an MP4 recording to derive an average frame rate.
 */
package com.Player.Source;

public class Mp4RecordInfo {

    public int iVideoFrameRate;

    public int framesTotal = 0;
    public long startTime = 0;
    public long endTime = 0;
    public long size = 0;

    /**
     * 计算平均帧率
     */
    public int frameRate(){
        // Treats times as milliseconds: 250 frames over 10000 ms gives 25; a zero result becomes
        // 1.
        int ps = (int)(framesTotal/((endTime-startTime)/1000.0));
        if (ps==0) ps=1;
        return  ps;
    }

    public Mp4RecordInfo() {
        framesTotal =0;
        startTime =0;
        endTime =0;
    }
}
