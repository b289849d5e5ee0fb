/*
 * Serializable image settings for one channel: brightness, contrast, saturation and hue as ints.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFVideoImg implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;
	public int  Channel;
	public int	Brightness;		//亮度
	public int	Contrast;			//对比度
	public int	Saturation;		//饱和度
	public int	Hue;				//色相

}
