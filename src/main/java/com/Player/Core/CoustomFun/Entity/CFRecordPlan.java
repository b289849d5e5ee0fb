/*
 * Serializable record plan for one channel, holding its stream, audio, state and pre-record ints
 * plus a list of weekly time sections.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;
import java.util.List;

public class CFRecordPlan implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;
	public int  Channel;
	public int  RecStream;
	public int  OpenAudio;
	public int  RecState;
	public int  PreRecord;
	public List<CFWeekSect> WeekSec;
}
