/*
 * Groups three lists: channel infos, alarm events and record types.
 */
package com.Player.Source;

import java.util.List;

public class TCustomData {
	public List<TDevChannelInfo> tDevChannelInfo;
	public List<TDevAlarmEvent> tDevAlarmEvent;
	public List<TDevRecordType> tDevRecordType;
}
