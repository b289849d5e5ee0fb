/*
 * Builds an MP4 file from H.264 access units in two passes. initMP4Writer opens a temp file. Each
 * writeQueue call replaces the frame's start codes with 4-byte big-endian lengths, appends the
 * result and records its size, and key-frame parsing keeps the latest SPS and PPS. WriteMP4 must
 * come last: it feeds the sizes and parameter sets to an MP4Chunk, then writes the chunk's leading
 * bytes, the temp file's contents and the chunk's trailing bytes to the target.
 */
package com.mp4.maker;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MP4Thread {

	public static boolean isH264 = true;
	
	public int width = 352;
	
	public int height = 288;
	
	public int FPS = 5;
	
	FileOutputStream tempFileOutputStream;
	
	public MP4Chunk _mp4Chunk;
	
	String tempFilePath;
	
	/**
	 * One byte count per writeQueue call, in write order; WriteMP4 turns each into a chunk entry,
	 * so this list must stay in step with the temp file's contents.
	 */
	public List<Integer> FrameSizelist = new ArrayList<Integer>(); 
	
	/**
	 * Set by getOneFrame from each type 7 or 8 unit, without its prefix, so the last key frame
	 * seen supplies the values WriteMP4 uses.
	 */
	byte[] SPS;
	byte[] PPS;
	byte[] DesInfo;
	
	public boolean initMP4Writer(int iwidth, int iheight,int iFPS, String tempFilepath)
	{
		width = iwidth;
		height = iheight;
		FPS = iFPS;
		
		tempFilePath = tempFilepath;
		
		// The stream below opens in append mode, so an old file is removed first to keep earlier
		// frames out.
		File file = new File(tempFilePath);
		if(file.exists())
		{
			file.delete();
		}
		
		try
		{
			tempFileOutputStream = new FileOutputStream(tempFilePath,true);
			return true;
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return false;
		
	}
	
	public boolean SetMP4WHF(int iwidth, int iheight,int iFPS)
	{
		width = iwidth;
		height = iheight;
		FPS = iFPS;
		return true;
	}
	
	public void writeQueue(byte[] data) throws IOException
	{
		SourceFrame sourceframe = new SourceFrame();
		// Returns data.length when no unit other than type 9 is found, and the type read below
		// then throws.
		int firstNaluPos = OWSPUtil.getFirstNalu(data);
		int fnType = data[firstNaluPos + 4]&0x1f;
		
		// Types 5 to 8 go to getOneFrame; any other type, such as a type 1 slice, goes to
		// getPFrame, which splits only on 4-byte start codes.
		boolean isKeyFrame = (fnType == 0x05 ) | ( fnType == 0x06 ) | ( fnType == 0x07 ) |( fnType == 0x08 );
		if (isKeyFrame)
		{
			sourceframe.type = 0;
			sourceframe.iData = getOneFrame(data, firstNaluPos, data.length);
		}
		else
		{
			sourceframe.type = 1;
			sourceframe.iData = getPFrame(data,data.length);
		}
		
		tempFileOutputStream.write(sourceframe.iData);
		tempFileOutputStream.flush();
		FrameSizelist.add(sourceframe.iData.length);
	}
	
	public boolean WriteMP4(String fileName)
	{
		try
		{
			tempFileOutputStream.close();
			
			File file = new File(tempFilePath);
			if(!file.exists())
			{
				return false;
			}
			
			DataOutputStream ostream = new DataOutputStream(new FileOutputStream(fileName));
			FileInputStream tempFileInputStream = new FileInputStream(file);
			
			_mp4Chunk = new MP4Chunk(FrameSizelist.size(),FrameSizelist.size()*8+1024*10);
			_mp4Chunk.initWriter(FPS,width,height);
			if(isH264)
			{
				_mp4Chunk.setSPSandPPS(SPS, PPS);
			}
			else
			{
				_mp4Chunk.setDesInfo(DesInfo);
			}
			// Read before the chunk entries are added, so it marks where the frame bytes from the
			// temp file are inserted.
			int currentSize = getMP4FileSize();
			for(int i = 0;i< FrameSizelist.size();i++)
			{
				_mp4Chunk.writeChunk(0, FrameSizelist.get(i));
			}
			
			_mp4Chunk.endWrite(currentSize);
			ostream.write(getMP4File(),0,currentSize);
			ostream.flush();
			
			int len = 0;
            byte[] buf;
            
            try
            {
            	buf = new byte[1024 * 256];
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
				return false;
			}
			
            while ((len = tempFileInputStream.read(buf)) != -1)
            {
                ostream.write(buf,0,len);
                ostream.flush();
            }
            tempFileInputStream.close();
            file.delete();

            // Now the number of bytes the chunk gained after that point; e.g. 1000 before and 1800
            // now writes 800 bytes from offset 1000.
            currentSize = getMP4FileSize() - currentSize;
	        ostream.write(getMP4File(),getMP4FileSize() - currentSize,currentSize);
	        ostream.flush();
	        ostream.close();
			return true; 
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
	}
	
	public byte[] getMP4File()
	{
		return _mp4Chunk.getChunkBuf();
	}
	
	public int getMP4FileSize()
	{
		return _mp4Chunk.getChunkSize();
	}
	
	public int getMP4FrameSize()
	{
		return FrameSizelist.size();
	}
	
	public byte[] getOneFrame(byte[] data, int offset, int len)
	{
		int pos = offset;

		// Assumes a 4-byte prefix at pos with the type byte at pos+4, editing data in place; a
		// type outside 1 and 5 to 8 ends the walk and leaves the rest untouched.
		while(pos + 4 < len)
		{
			int nalType = data[pos + 4]&0x1f;
			if(nalType==0x06)
			{
				int curLen = OWSPUtil.getNalLen(data, pos + 4);
				byte[] buffer = OWSPUtil.LittleEdition(curLen);
				
				for(int i = 0;i<4;i++)
				{
					data[pos+i] = buffer[i];
				}
				
				pos = pos + curLen + 4;
			}
			else if(nalType==0x07)
			{
				// E.g. a type 7 byte plus 10 payload bytes before the next 00 00 00 01 gives 11,
				// so the prefix becomes 00 00 00 0B and pos moves on by 15.
				int curLen = OWSPUtil.getNalLen(data, pos + 4);
				byte[] buffer = OWSPUtil.LittleEdition(curLen);
				SPS = new byte[curLen];
				System.arraycopy(data, pos + 4, SPS, 0, curLen);
				
				for(int i = 0;i<4;i++)
				{
					data[pos+i] = buffer[i];
				}
				
				pos = pos + curLen + 4;
			}
			else if(nalType==0x08)
			{
				
				int curLen = OWSPUtil.getNalLen(data, pos + 4);
				byte[] buffer = OWSPUtil.LittleEdition(curLen);
				PPS = new byte[curLen];
				System.arraycopy(data, pos + 4, PPS, 0, curLen);
				
				for(int i = 0;i<4;i++)
				{
					data[pos+i] = buffer[i];
				}
				
				pos = pos + curLen + 4;
			}
			else if(nalType==0x05)
			{
				int curLen = OWSPUtil.getNalLen(data, pos + 4);
				byte[] buffer = OWSPUtil.LittleEdition(curLen);
				for(int i = 0;i<4;i++)
				{
					data[pos+i] = buffer[i];
				}
				pos = pos + curLen + 4;
			}
			else if(nalType==0x01)
			{
				int curLen = OWSPUtil.getNalLen(data, pos + 4);
				byte[] buffer = OWSPUtil.LittleEdition(curLen);
				for(int i = 0;i<4;i++)
				{
					data[pos+i] = buffer[i];
				}
				pos = pos + curLen + 4;
			}
			else
			{
				break;
			}
		}
		
		// Drops the bytes before the first unit, such as a skipped type 9 unit; with offset 0 the
		// edited input array itself is returned.
		if (offset > 0)
		{
			byte[] buff = new byte[len - offset];
			System.arraycopy(data, offset, buff, 0, buff.length);
			data = buff;
		}
		return data;
		
	}
	
	public byte[] getPFrame(byte[] data,int len)
	{
		int offset = OWSPUtil.getFirstNalu(data);
		int preLine = 0,curLen = 0;
		int pos = offset;
		// Each 4-byte start code writes the previous unit's length into the prefix slot at
		// preLine; a start code at offset > 0 first writes into bytes 0-3, which the trim below
		// discards.
		while( pos + 4 <= len)
		{
			int b0 = data[pos];
			int b1 = data[pos  + 1];
			int b2 = data[pos + 2];
			int b3 = data[pos + 3];
			if(b0==0x00&&b1==0x00&&b2==0x00&&b3==0x01)
			{
				int currentPos = pos;
				if(currentPos > 0)
				{
					
				
					int newLen = currentPos - preLine - 4;
					byte[] buffer = OWSPUtil.LittleEdition(newLen);
					for(int i = 0;i<4;i++)
					{
						data[preLine + i] = buffer[i];
					}
					
					preLine = currentPos;
				}
				pos += 4;
			}
			else
			{
				pos++;
			}
		}
		// The last unit runs to len; units at 0 and 20 with len 50 get lengths 16 and 26.
		curLen = len - preLine -4;
		byte[] buffer = OWSPUtil.LittleEdition(curLen);
		for(int i = 0;i<4;i++)
			data[preLine + i] = buffer[i];
		
		if (offset > 0)
		{
			byte[] buff = new byte[len - offset];
			System.arraycopy(data, offset, buff, 0, buff.length);
			data = buff;
		}
		
		return data;
	}
}
