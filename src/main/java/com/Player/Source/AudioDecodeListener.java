/*
 * Callbacks to start audio decoding, video decoding or talk for a player core or decode display.
 */
package com.Player.Source;

import com.Player.Core.PlayerCore;
import com.video.h264.DecodeDisplay;

public interface AudioDecodeListener {


    public void StartAudioDecode(PlayerCore playerCore, DecodeDisplay decodeDisplay);

    public void startVideoDecode(DecodeDisplay decodeDisplay);

    public void StartTalk(PlayerCore playerCore);
}
