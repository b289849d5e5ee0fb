/*
 * Byte-order conversions and H.264 start-code scanning for MP4Thread and MP4make; the scanners
 * treat each start code as a 4-byte slot.
 */
package com.mp4.maker;

public class OWSPUtil
{
	/**
	 * b[0] is the least significant byte: {01,00,00,00} gives 1.
	 */
	public static int ByteArrayToint(byte[] b)
	{
		int rst = 0;
		for(int i = 3; i>=0; i--)
		{
			rst = rst << 8;
			rst = rst|(b[i]&0xff);
		}
		return rst;
	}

	public static short decodeShort(byte data[], int offset, int len)
	{
		int all = 0;
		short result = 0;
		for (int i = offset; i < offset + len; i++)
		{
			// Byte k after offset is shifted by 8*k, so the input is little-endian; the sum is cut
			// to 16 bits on each assignment.
			result += ((data[i]&0xff) << (all++ * 8));
		}
		return result;
	}

	public static int decodeInt(byte data[], int offset, int len)
	{
		int all = 0;
		int result = 0;
		for (int i = offset; i < offset + len; i++)
		{
			result += ((data[i]&0xff) << (all++ * 8));
		}
		return result;
	}

	public static byte[] decodeArray(byte data[], int offset, int len)
	{
		byte[] result = new byte[len];
		for (int i = offset,j=0; i < offset + len; i++,j++)
		{
			result[j] = data[i];
		}
		return result;
	}

	public static byte[] BigEdition(short num)
	{
		byte[] nums = new byte[2];
		nums[0] = (byte)(0xff&num);
		nums[1] = (byte)((0xff00&num)>>8);
		return nums;
	}

	/**
	 * Least significant byte first: 0x12345678 gives 78 56 34 12.
	 */
	public static byte[] BigEdition(int num)
	{
		byte[] nums = new byte[4];
		nums[0] = (byte)(0xff&num);
		nums[1] = (byte)((0xff00&num)>>8);
		nums[2] = (byte)((0xff0000&num)>>16);
		nums[3] = (byte)((0xff000000&num)>>24);
		return nums;
	}

	/**
	 * Most significant byte first: 11 gives 00 00 00 0B, the form the unit length prefixes use.
	 */
	public static byte[] LittleEdition(int num)
	{
		byte[] nums = new byte[4];
		nums[3] = (byte)(0xff&num);
		nums[2] = (byte)((0xff00&num)>>8);
		nums[1] = (byte)((0xff0000&num)>>16);
		nums[0] = (byte)((0xff000000&num)>>24);
		return nums;
	}

	public static int getNalLen(byte[] data,int offset)
	{
		int i;
		for (i = offset; i + 4 <= data.length; i++)
		{
			int b0 = data[i];
			int b1 = data[i + 1];
			int b2 = data[i + 2];
			int b3 = data[i + 3];
			if (b0 == 0x00 && b1 == 0x00 && b2 == 0x00 && b3 == 0x01)
			{
				return i - offset;
			}
			else if(b1 == 0 && b2 == 0  && b3 == 1)
			{
				// A three-byte code 00 00 01 matches one byte early, so the byte before it counts
				// as the first prefix byte.
				return i - offset;
			}
		}
		return data.length - offset;
	}

	public static int getFirstNalu(byte[] data)
	{
		int pos = 0;
		while(pos + 4 < data.length)
		{
			int b0 = data[pos];
			int b1 = data[pos + 1];
			int b2 = data[pos + 2];
			int b3 = data[pos + 3];
			if (b0 == 0 && b1 == 0 && b2 == 0 && b3 == 1)
			{
				int fnType = data[pos + 4]&0x1f;
				// Type 9 units are skipped, and data.length is returned if no other unit starts.
				if (fnType != 0x09)
				{
					return pos;
				}
			}
			else if(b1 == 0 && b2 == 0  && b3 == 1)
			{
				int fnType = data[pos + 4]&0x1f;
				if (fnType != 0x09)
				{
					return pos;
				}
			}
			pos++;
		}
		return data.length;
	}
}
