/*
 * Single-method callback contract that delivers a TSourceFrame to its implementer.
 */
package com.video.h264;

import com.Player.Source.TSourceFrame;

public interface AudioToUpCallBack {
     void getFrameData( TSourceFrame Frame);
}
