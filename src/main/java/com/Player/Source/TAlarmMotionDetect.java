/*
 * Plain holder of a motion-detection alarm level and two integer flags.
 */
package com.Player.Source;

public class TAlarmMotionDetect {
	public int iLevel;
	public int bIfEnable;
	public int bFuncEnable_Region;
}
