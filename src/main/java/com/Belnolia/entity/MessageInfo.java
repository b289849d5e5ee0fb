/*
 * Message record built either from an SDK alarm push or from a server system message, with plain
 * getters and setters. Both building constructors mark the message new. It implements Serializable
 * with serialVersionUID 1.
 */
package com.Belnolia.entity;

import android.content.Context;

import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TSystemMsg;

import java.io.Serializable;

/** An alarm or system message shown to the user. */
public class MessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** alarm pushed by a device */
	public static final int TYPE_ALARM = 0;
	/** system message of the server */
	public static final int TYPE_SYSTEM = 1;

	private String id;
	private String name;
	private String message;
	private int type;
	private String time;
	private String alarmId;
	/**
	 * True after either building constructor; the empty constructor leaves it false.
	 */
	private boolean isNew;

	public MessageInfo() {
	}

	public MessageInfo(Context context, TAlarmPushInfor info) {
		this.type = TYPE_ALARM;
		this.id = info.sDevId;
		this.message = info.sAlarmInfo;
		// The alarm's numeric time is stored as text and reused as alarmId; for example,
		// tAlarmTime 12345 gives time and alarmId both "12345". No name is set for alarms.
		this.time = String.valueOf(info.tAlarmTime);
		this.alarmId = this.time;
		this.isNew = true;
	}

	public MessageInfo(TSystemMsg msg) {
		this.type = TYPE_SYSTEM;
		// For system messages, the message id serves as both id and alarmId, and time keeps the
		// server's text as it came.
		this.id = msg.sMsgId;
		this.alarmId = msg.sMsgId;
		this.time = msg.sMsgTime;
		this.name = msg.sMsgTitle;
		this.message = msg.sMsgContent;
		this.isNew = true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
