/*
 * Records a session into four temp files under /sdcard (video data, audio data, video timestamps
 * and audio timestamps) and passes them to Streamtomp4.writemp4Ex to build an MP4. initMP4Writer
 * must run first to open the streams. The write methods then append frames: frames with framets 2
 * or 3 get a 24-byte 'mjpg' header, and the first audio frame of each segment gets a 44-byte
 * header. WriteMP4 closes the files and converts them on the calling thread. ChangeTootherMP4
 * reopens fresh files and converts the closed set on a new thread, so recording can continue.
 * Frameindex and isfirstaudio carry per-segment state between these calls.
 */
package com.mp4.maker;

import android.util.Log;

import com.video.h264.Streamtomp4;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP4make {

	FileOutputStream tempvideoFileOutputStream = null;
	FileOutputStream tempaudioFileOutputStream = null;
	FileOutputStream tempvideotsFileOutputStream = null;
	FileOutputStream tempaudiotsFileOutputStream = null;
	String tempvideoFilePath = "";
	String tempaudioFilePath = "";
	String tempvideotsFilePath = "";
	String tempaudiotsFilePath = "";
	/**
	 * Counts the video frames written in the current segment; the audio header stores this value
	 * and getMP4FrameSize returns it.
	 */
	int Frameindex = 0;

	int audioencodeid = 0;
	int audiosamplerate = 0;
	int audioframesize = 0;

	boolean isfirstaudio = true;
	
	String actmp4file = "";

	/**
	 * Replaced by every writevideoframeEx call with its framegensec argument, then passed to
	 * writemp4Ex.
	 */
	int videoframerate = 15;


	public int getVideoframerate() {
		return videoframerate;
	}


	public void setVideoframerate(int videoframerate) {
		this.videoframerate = videoframerate;
	}


	public boolean initMP4Writer()
	{
		long nowtm = System.currentTimeMillis();
		// One timestamp names all four files, so each segment's set is kept apart from earlier
		// ones.
		tempvideoFilePath = "/sdcard/tempvideo" + nowtm + ".mp4";
		tempaudioFilePath = "/sdcard/tempaudio" + nowtm + ".mp4";
		tempvideotsFilePath = "/sdcard/tempvideots" + nowtm + ".dat";
		tempaudiotsFilePath = "/sdcard/tempaudiots" + nowtm + ".dat";

		// isfirstaudio is not reset here; WriteMP4 and ChangeTootherMP4 reset it themselves.
		Frameindex = 0;
		File file = new File(tempvideoFilePath);
		if(file.exists())
		{
			file.delete();
		}

		try
		{
			// Opening in append mode after the delete means each file starts empty. A failed open
			// returns false without closing the streams opened before it.
			tempvideoFileOutputStream = new FileOutputStream(tempvideoFilePath,true);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}

		file = new File(tempaudioFilePath);
		if(file.exists())
		{
			file.delete();
		}

		try
		{
			tempaudioFileOutputStream = new FileOutputStream(tempaudioFilePath,true);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}

		file = new File(tempvideotsFilePath);
		if(file.exists())
		{
			file.delete();
		}

		try
		{
			tempvideotsFileOutputStream = new FileOutputStream(tempvideotsFilePath,true);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		
		file = new File(tempaudiotsFilePath);
		if(file.exists())
		{
			file.delete();
		}

		try
		{
			tempaudiotsFileOutputStream = new FileOutputStream(tempaudiotsFilePath,true);
			return true;
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public void writevideoframe(byte[] data) throws IOException
	{
		try{
			if (tempvideoFileOutputStream != null ) {
				tempvideoFileOutputStream.write(data);
				tempvideoFileOutputStream.flush();
			}
			// Counted even when the stream is null. Exceptions are printed and swallowed, so the
			// declared IOException never reaches callers.
			Frameindex++;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	public void writevideoframeEx(byte[] data, int framesize, int framegensec, int framets) throws IOException
	{
		try{
			videoframerate = framegensec;
			if (tempvideoFileOutputStream != null ) {
				byte[] mjpgflag = new byte[4];
				byte[] cvrdate = new byte[8];
				// Prefix for framets 2 or 3: 'mjpg', then framets, framesize and framegensec as 4
				// bytes each with the least significant byte first, then 8 zero bytes, 24 bytes in
				// all; a framesize of 1000 is written E8 03 00 00.
				if (framets == 2 || framets == 3){
					mjpgflag[0] = (byte)'m';
					mjpgflag[1] = (byte)'j';
					mjpgflag[2] = (byte)'p';
					mjpgflag[3] = (byte)'g';
					tempvideoFileOutputStream.write(mjpgflag);
					tempvideoFileOutputStream.write(OWSPUtil.BigEdition(framets));
					tempvideoFileOutputStream.write(OWSPUtil.BigEdition(framesize));
					tempvideoFileOutputStream.write(OWSPUtil.BigEdition(framegensec));
					tempvideoFileOutputStream.write(cvrdate);
				}
				tempvideoFileOutputStream.write(data);
				tempvideoFileOutputStream.flush();
			}
			Frameindex++;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same framing as the four-argument overload, plus a 4-byte dts appended to the video
	 * timestamp file. A dts of 0 or less is not recorded, so that file can hold fewer entries than
	 * there are frames.
	 */
	public void writevideoframeEx(byte[] data, int framesize, int framegensec, int framets, int dts) throws IOException
	{
		try{
			videoframerate = framegensec;
			if (tempvideoFileOutputStream != null ) {
				byte[] mjpgflag = new byte[4];
				byte[] cvrdate = new byte[8];
				if (framets == 2 || framets == 3){
					mjpgflag[0] = (byte)'m';
					mjpgflag[1] = (byte)'j';
					mjpgflag[2] = (byte)'p';
					mjpgflag[3] = (byte)'g';
					tempvideoFileOutputStream.write(mjpgflag);
					tempvideoFileOutputStream.write(OWSPUtil.BigEdition(framets));
					tempvideoFileOutputStream.write(OWSPUtil.BigEdition(framesize));
					tempvideoFileOutputStream.write(OWSPUtil.BigEdition(framegensec));
					tempvideoFileOutputStream.write(cvrdate);
				}
				tempvideoFileOutputStream.write(data);
				tempvideoFileOutputStream.flush();
			}
			
			if (tempvideotsFileOutputStream != null ){
				if(dts > 0){
					tempvideotsFileOutputStream.write(OWSPUtil.BigEdition(dts));
					tempvideotsFileOutputStream.flush();
				}
			}
			Frameindex++;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void writeaudioframe(byte[] data) throws IOException
	{
		try{
			if (tempaudioFileOutputStream != null )
			{

				// Written once per segment, before the first audio frame. It holds 'audio' plus a
				// three-character suffix chosen by audioencodeid, where unknown ids get the same
				// suffix as 10. Then come six 4-byte values (0, 0, audiosamplerate, 1, this
				// frame's length and Frameindex), then 12 zero bytes, 44 bytes in all.
				if (isfirstaudio)
				{
					byte[] audiomovheadflag = new byte[8];
					byte[] audiomovdatecvr = new byte[12];
					audiomovheadflag[0] = (byte)'a';
					audiomovheadflag[1] = (byte)'u';
					audiomovheadflag[2] = (byte)'d';
					audiomovheadflag[3] = (byte)'i';
					audiomovheadflag[4] = (byte)'o';
					if (audioencodeid == 10)
					{
						audiomovheadflag[5] = (byte)'p';
						audiomovheadflag[6] = (byte)'c';
						audiomovheadflag[7] = (byte)'m';
					}
					else if (audioencodeid == 11)
					{
						audiomovheadflag[5] = (byte)'7';
						audiomovheadflag[6] = (byte)'1';
						audiomovheadflag[7] = (byte)'a';
					}
					else if (audioencodeid == 17)
					{
						audiomovheadflag[5] = (byte)'7';
						audiomovheadflag[6] = (byte)'1';
						audiomovheadflag[7] = (byte)'u';
					}
					else if (audioencodeid == 18)
					{
						audiomovheadflag[5] = (byte)'7';
						audiomovheadflag[6] = (byte)'2';
						audiomovheadflag[7] = (byte)'6';
					}
					else if (audioencodeid==14)
					{
						audiomovheadflag[5] = (byte)'a';
						audiomovheadflag[6] = (byte)'a';
						audiomovheadflag[7] = (byte)'c';
					}
					else
					{
						audiomovheadflag[5] = (byte)'p';
						audiomovheadflag[6] = (byte)'c';
						audiomovheadflag[7] = (byte)'m';
					}
					tempaudioFileOutputStream.write(audiomovheadflag);
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(0));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(0));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(audiosamplerate));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(1));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(data.length));
					// The count of video frames written before audio started, which places the
					// audio start against the video.
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(Frameindex));
					tempaudioFileOutputStream.write(audiomovdatecvr);

					isfirstaudio = false;
				}
				tempaudioFileOutputStream.write(data);
				tempaudioFileOutputStream.flush();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same as the one-argument overload, plus each positive dts appended as 4 bytes to the audio
	 * timestamp file.
	 */
	public void writeaudioframe(byte[] data, int dts) throws IOException
	{
		try{
			if (tempaudioFileOutputStream != null )
			{
				if (isfirstaudio)
				{
					byte[] audiomovheadflag = new byte[8];
					byte[] audiomovdatecvr = new byte[12];
					audiomovheadflag[0] = (byte)'a';
					audiomovheadflag[1] = (byte)'u';
					audiomovheadflag[2] = (byte)'d';
					audiomovheadflag[3] = (byte)'i';
					audiomovheadflag[4] = (byte)'o';
					if (audioencodeid == 10)
					{
						audiomovheadflag[5] = (byte)'p';
						audiomovheadflag[6] = (byte)'c';
						audiomovheadflag[7] = (byte)'m';
					}
					else if (audioencodeid == 11)
					{
						audiomovheadflag[5] = (byte)'7';
						audiomovheadflag[6] = (byte)'1';
						audiomovheadflag[7] = (byte)'a';
					}
					else if (audioencodeid == 17)
					{
						audiomovheadflag[5] = (byte)'7';
						audiomovheadflag[6] = (byte)'1';
						audiomovheadflag[7] = (byte)'u';
					}
					else if (audioencodeid == 18)
					{
						audiomovheadflag[5] = (byte)'7';
						audiomovheadflag[6] = (byte)'2';
						audiomovheadflag[7] = (byte)'6';
					}
					else if (audioencodeid==14)
					{
						audiomovheadflag[5] = (byte)'a';
						audiomovheadflag[6] = (byte)'a';
						audiomovheadflag[7] = (byte)'c';
					}
					else
					{
						audiomovheadflag[5] = (byte)'p';
						audiomovheadflag[6] = (byte)'c';
						audiomovheadflag[7] = (byte)'m';
					}
					tempaudioFileOutputStream.write(audiomovheadflag);
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(0));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(0));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(audiosamplerate));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(1));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(data.length));
					tempaudioFileOutputStream.write(OWSPUtil.BigEdition(Frameindex));
					tempaudioFileOutputStream.write(audiomovdatecvr);

					isfirstaudio = false;
				}
				tempaudioFileOutputStream.write(data);
				tempaudioFileOutputStream.flush();
			}
			
			if (tempaudiotsFileOutputStream != null ){
				if(dts > 0){
					tempaudiotsFileOutputStream.write(OWSPUtil.BigEdition(dts));
					tempaudiotsFileOutputStream.flush();
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before a segment's first audio frame, because that frame's header takes the
	 * id and sample rate.
	 */
	public boolean initAudioParam(int encodeid, int samplerate, int framesize)
	{
		audioencodeid = encodeid;
		audiosamplerate = samplerate;
		audioframesize = framesize;
		return true;
	}

	public boolean WriteMP4(String fileName)
	{
		try
		{
			// Closing flushes all four files before conversion. If initMP4Writer never opened
			// them, the exception from the null stream makes this return false.
			tempaudioFileOutputStream.close();
			tempvideoFileOutputStream.close();
			tempaudiotsFileOutputStream.close();
			tempvideotsFileOutputStream.close();


			File file = new File(tempvideoFilePath);
			if(!file.exists())
			{
				Log.e("WriteMP4 but have not exists","tmpfile is " + tempvideoFilePath + " mp4file is " + fileName);
				return false;
			}

			File mp4file = new File(fileName);
			// Converts on the calling thread; only the video temp file is deleted afterwards.
			Streamtomp4.writemp4Ex(tempvideoFilePath,  tempaudioFilePath, tempvideotsFilePath, tempaudiotsFilePath , fileName, videoframerate);

			Log.e("WriteMP4","tmpfile is " + tempvideoFilePath + " mp4file is " + fileName);
			file.delete();
			Frameindex = 0;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		// Reached only when conversion threw nothing, so the flag is reset only on success.
		isfirstaudio = true;
		return true;

	}
	
	public boolean ChangeTootherMP4(String fileName)
	{
		try
		{
			tempaudioFileOutputStream.close();
			tempvideoFileOutputStream.close();
			tempaudiotsFileOutputStream.close();
			tempvideotsFileOutputStream.close();
			actmp4file = fileName;
			// Keep the finished segment's paths, then start fresh temp files before converting
			String pvideoFilePath = tempvideoFilePath;
			String paudioFilePath = tempaudioFilePath;
			String pvideotsFilePath = tempvideotsFilePath;
			String paudiotsFilePath = tempaudiotsFilePath;
			String plongmp4file = actmp4file;
			// Opens a new timestamped set and zeroes Frameindex, so writes made after this returns
			// go to the new files.
			initMP4Writer();
			isfirstaudio = true;
			// The conversion uses the captured paths, so new writes do not touch it. It reads
			// videoframerate when it runs, though, so a writevideoframeEx call made before then
			// changes the rate it uses.
			new Thread(new Runnable() {

				// Locks this Runnable, which is a new object per call, so conversions started by
				// separate calls can run at the same time.
				@Override
				public synchronized void run() {
					File file;
					file = new File(pvideoFilePath);
					if(!file.exists())
					{
						Log.e("WriteMP4 but have not exists","tmpfile is " + pvideoFilePath + " mp4file is " + plongmp4file);
						return;
					}

					Streamtomp4.writemp4Ex(pvideoFilePath,  paudioFilePath, pvideotsFilePath, paudiotsFilePath , plongmp4file, videoframerate);
					Log.e("WriteMP4","tmpfile is " + pvideoFilePath + " mp4file is " + plongmp4file);
					file.delete();
				}

			}).start();

			Frameindex = 0;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public int getMP4FrameSize()
	{
		return Frameindex;
	}

}
