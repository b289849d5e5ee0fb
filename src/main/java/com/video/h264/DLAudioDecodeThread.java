/*
 * Runs a background audio thread that takes encoded audio frames from a shared list in first-in,
 * first-out order, decodes each one with a decoder chosen by the frame's codec id, and streams the
 * resulting 16-bit mono PCM to an Android AudioTrack. Another thread fills the list and steers the
 * loop through isRunning, isPause and onlyFramesDecodeExit. The last flag makes the thread stop
 * once the list is drained and notify the OnlyFrameDecodeExitListener. Decoders and the track are
 * created on first use, some decoders are rebuilt after a failed decode, and the AAC and AMR
 * decoders and the track are cleaned up when the loop ends.
 */
package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.Player.Source.FileStartCallback;
import com.audio.aacDecode;
import com.audio.adpcmdec;
import com.audio.amrnbdec;
import com.audio.amrwbdec;
import com.audio.g711adec;
import com.audio.junjiadpcmdec;

import java.nio.ByteBuffer;
import java.util.List;

public class DLAudioDecodeThread extends Thread {
    /**
     * Each decoder field stays null until a frame with its codec id arrives, and it is then reused
     * for later frames.
     */
    private g711adec               g711a_dec;
    private adpcmdec               adpcm_dec;
    private amrnbdec               amrnb_dec;
    private aacDecode              aAcDecode;
    private junjiadpcmdec          junjiadpcm_dec;
    private amrwbdec               amrwb_dec;

    /**
     * Volatile, so that when another thread clears this flag, the loop sees the change on its next
     * check.
     */
    public  volatile boolean      isRunning = true;
    public  boolean               isPause;
    /**
     * When set, the loop keeps decoding until the list is empty, then exits and calls the listener
     * once.
     */
    public boolean               onlyFramesDecodeExit;
    
    private List<FileStartCallback>      mFrames;   
    private AudioTrack            audioTrack;
     private OnlyFrameDecodeExitListener         listener;
    /**
     * Shared output buffer for every decoder: each decode writes PCM here, and the loop copies out
     * the first iLength bytes.
     */
    private ByteBuffer             pPcmBuffer          = ByteBuffer.allocate(57600);
    private final String TAG = DLVideoDecodeThread.class.getSimpleName();

    //构造函数的参数：1、数据在其中流转的队列；2、帧队列处理完毕时的回调；
    public DLAudioDecodeThread(List<FileStartCallback> frames,OnlyFrameDecodeExitListener Listener) {
        mFrames = frames;
        listener=Listener;
    }

    /**
     * Called on the decode thread when the loop ends because onlyFramesDecodeExit was set and the
     * list was empty.
     */
    public interface OnlyFrameDecodeExitListener {
        void onFrameLoadFinished();
    }

    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        try { 
            while (isRunning) {          
                // A plain stop through isRunning does not reach this branch, so the listener is
                // only called for the drain-and-exit case.
                if (onlyFramesDecodeExit && mFrames.isEmpty()) {//队列已取空且只需解完剩余帧时退出
                    isRunning = false;
                    if(listener!=null){
                        listener.onFrameLoadFinished();
                    }
                    break;
                }
                
                if (isPause) {
                    continue;
                }
                
                // If another thread interrupts this sleep, the InterruptedException leaves the
                // loop, and the cleanup below still runs.
                Thread.sleep(10);
                try {
                    // On an empty list, remove throws IndexOutOfBoundsException; the silent catch
                    // at the bottom swallows it, and the loop polls again after the next sleep.
                    FileStartCallback Frame = mFrames.remove(0);//先进先出的队列FIFO
                    //当有帧数据过来的时候，配置解码器参数，开始进行操作
                    if(Frame!=null ) {
                        // Only codec ids 1 to 8 are handled; frames outside that range are dropped
                        // without being played.
                        if( Frame.iAudioCodecId<1 || Frame.iAudioCodecId>8){
                            continue;
                        }
                        //初始化一个具有音轨的对象
                        int iMinBufSize = AudioTrack.getMinBufferSize(Frame.iAudioSampleRate * 1000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

                        if (iMinBufSize == AudioTrack.ERROR_BAD_VALUE || iMinBufSize == AudioTrack.ERROR) {
                            Log.e("AudioTrack", "AudioTrack error----------------------------->iMinBufSize:" + iMinBufSize);
                        }

                        // The track is built once from the first accepted frame, so its sample
                        // rate stays fixed for the life of the thread.
                        if (audioTrack == null){//配置输出的音轨
                            try   {
                                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,//流类型
                                        Frame.iAudioSampleRate * 1000,//采样率
                                        AudioFormat.CHANNEL_CONFIGURATION_MONO, //通道数量
                                        AudioFormat.ENCODING_PCM_16BIT,//编码类型
                                        iMinBufSize,//最小缓冲区大小
                                        AudioTrack.MODE_STREAM);//数据加载模式

                            } catch   (OutOfMemoryError e) {
                                Log.e("AudioDecode ", "new AudioTrack OutOfMemoryError.........");
                                e.printStackTrace();
                                // Skips this frame without a track; the next frame tries to create
                                // the track again.
                                continue;
                            }
                            audioTrack.play();
                        }

                        int iLength = 0;
                        // Wraps a copy of the frame bytes, so decoding does not change the frame's
                        // own array; in_dwBufLen marks how many bytes are valid.
                        ByteBuffer bufIn = ByteBuffer.wrap(Frame.in_pBuffer.clone(), 0, Frame.in_dwBufLen);
                        bufIn.position(0);
                        
                        if(Frame.iAudioCodecId==6){//音频解码器的编号为6，是amrnb
                            if(amrnb_dec==null)
                                amrnb_dec =new amrnbdec();
                            iLength = amrnb_dec.DecodeOneFrame(bufIn, pPcmBuffer);
                        }
                        else if(Frame.iAudioCodecId==2) {//音频解码器的编号为2，是a率接口
                            if (g711a_dec == null)
                                g711a_dec = new g711adec();
                            synchronized (g711a_dec) {
                                iLength = g711a_dec.DecodeOneFrame(bufIn, pPcmBuffer);
                            }
                        }
                        else if(Frame.iAudioCodecId==4) {//音频解码器的编号为4，是adpcm接口
                            if (adpcm_dec == null)
                                adpcm_dec = new adpcmdec();
                            synchronized (adpcm_dec) {
                                iLength = adpcm_dec.DecodeOneFrame(bufIn, pPcmBuffer);
                            }
                        }
                        else if(Frame.iAudioCodecId==7) {//音频解码器的编号为7，是junjiadpcm接口
                            if (junjiadpcm_dec == null)
                                junjiadpcm_dec = new junjiadpcmdec();
                            synchronized (junjiadpcm_dec) {
                                iLength = junjiadpcm_dec.DecodeOneFrame(bufIn, pPcmBuffer);
                            }
                        }
                        else if(Frame.iAudioCodecId==1) {//音频解码器的编号为1，是aac接口
                            if (aAcDecode == null)
                                aAcDecode = new aacDecode();
                            synchronized (aAcDecode) {
                                // The AAC decoder takes one more argument than the others, passed
                                // as 10240 here.
                                iLength = aAcDecode.DecodeOneFrame(bufIn, pPcmBuffer,10240);
                            }
                        }
                        else{
                             // Codec ids 3, 5 and 8 fall through to here, and their bytes are sent
                             // to the track unchanged as if they were already PCM.
                             Log.e(TAG,"audio code not accepted: "+Frame.iAudioCodecId);
                            iLength = Frame.in_dwBufLen;
                            pPcmBuffer.clear();
                            // If in_dwBufLen is larger than the 57600-byte buffer, put throws, and
                            // the generic catch below drops the frame.
                            pPcmBuffer.put(Frame.in_pBuffer,0,Frame.in_dwBufLen);
                        }

                        if(iLength>0) {
                            if(pPcmBuffer!=null) {
                                // Rewinds before reading, because each decoder or put leaves the
                                // position after the data it wrote.
                                pPcmBuffer.position(0);
                            }
                            byte[] pcm = new byte[iLength];
                            pPcmBuffer.get(pcm, 0, iLength);

                            if (audioTrack == null) return;

                            audioTrack.write(pcm, 0, iLength);
                        }else{
                            //解码失败时重建对应的解码器
                            if(Frame.iAudioCodecId==6){
                                if (amrnb_dec != null) {
                                    synchronized (amrnb_dec) {
                                        // Cleanup runs under the decoder's lock, so it does not
                                        // overlap another holder of the same lock.
                                        amrnb_dec.Cleanup();
                                        amrnb_dec = null;
                                    }
                                }
                                amrnb_dec = new amrnbdec();
                            }
                            else if(Frame.iAudioCodecId==2) {//音频解码器的编号为2，是a率接口
                                g711a_dec = null;
                                g711a_dec = new g711adec();
                            }
                            else if(Frame.iAudioCodecId==1) {//音频解码器的编号为1，是aac接口
                                if (aAcDecode != null) {
                                    synchronized (aAcDecode) {
                                        aAcDecode.Cleanup();
                                        aAcDecode = null;
                                    }
                                }
                                aAcDecode = new aacDecode();
                    }
                            Log.e("Audiodecode statu", "Audiodecode fail.........");
                        }
                    }                                
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Log.e("AudioDecode ", "AudioDecode OutOfMemoryError.........");
                }catch (Exception e) {
                }
                
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        // Cleanup runs after the loop, whether it ended by flag, by break, or by interrupt. The
        // null check is repeated inside the lock in case the field changed while the lock was
        // awaited.
        if(aAcDecode!=null){
            synchronized (aAcDecode) {
                if(aAcDecode!=null)
                {
                    aAcDecode.Cleanup();
                    aAcDecode = null;
                }
            }
        }
        
        if(amrnb_dec!=null){
            synchronized (amrnb_dec) {
                if(amrnb_dec!=null)
                {
                    amrnb_dec.Cleanup();
                    amrnb_dec = null;
                }
            }
        }
        
        if(amrwb_dec!=null){
            synchronized (amrwb_dec) {
                if(amrwb_dec!=null)
                {
                    amrwb_dec.Cleanup();
                    amrwb_dec = null;
                }
            }
        }
        
        if(audioTrack!=null)
        synchronized (audioTrack) {
            if(audioTrack!=null)
            {
                // stop can throw IllegalStateException when the track never reached a playable
                // state; it is ignored so that release still runs.
                try {
                	audioTrack.stop();
                } catch (IllegalStateException ignored) {
                }
                audioTrack.release();
                audioTrack = null;
            }
        }
        
        // Clearing and nulling the buffer means the thread cannot decode again, so a new thread
        // object is needed to restart playback.
        if(pPcmBuffer!=null){
            pPcmBuffer.clear();
            pPcmBuffer=null;
        }
        
    }
}
