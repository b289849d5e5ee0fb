/*
 * Serializable set of display, talk and alert option values with defaults: muti_screen 1, ckVioce
 * 1, ptzLength 3, the rest 0. toString reports only muti_screen, fluency and isDoubletalk.
 */
package com.Belnolia.entity;

import java.io.Serializable;

public class OptionInfos  implements Serializable{

	private static final long serialVersionUID = -2300987978907601836L;
	
	public int muti_screen = 1;
	public int fluency = 0;
	public int isDoubletalk = 0;
	public int ckwurao = 0;
	public int ckVioce = 1;
	public int ptzLength=3;
	
	

	@Override
	public String toString() {
		return "OptionInfos [muti_screen=" + muti_screen + ", fluency="
				+ fluency + ", isDoubletalk=" + isDoubletalk + "]";
	}

}
