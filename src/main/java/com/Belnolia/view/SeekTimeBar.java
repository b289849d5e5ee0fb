/*
 * A 24-hour timeline view for one day's recordings. setDate fixes midnight of the day, setTimeArea
 * turns each file's start and end times into seconds of that day, and setTime places the red
 * cursor from an epoch-second playback time; onDraw scales all of these by width/86400. Touch
 * drags the cursor. On release, playFrom writes the chosen time into the start TDateTime given to
 * setPlayCoreAndParameters and restarts playback from it. Without that call, release only moves
 * the cursor.
 */
package com.Belnolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 录像时间轴: 一天24小时, 画出查到的录像段和当前播放时刻; 拖动后松手, 从松手处的时刻开始回放。
 */
public class SeekTimeBar extends View {
	private static final int DAY_SECONDS = 24 * 3600;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<int[]> areas = new ArrayList<int[]>();// 录像段, 当天的秒数 {开始, 结束}
	private long dayStart;// 当天0点, 秒(1970起)
	private int current = -1;// 当前时刻, 当天的秒数
	/**
	 * True while a finger is down; setTime ignores updates then, so the cursor follows the touch
	 * instead of playback.
	 */
	private boolean dragging;
	private PlayerCore playerCore;
	/**
	 * These objects are shared with the caller; playFrom overwrites startTime's hour, minute and
	 * second in place.
	 */
	private TDateTime startTime;
	private TDateTime endTime;
	private int playType;

	public SeekTimeBar(Context context) {
		super(context);
	}

	public SeekTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 日期, 如 "2024-5-1" */
	public void setDate(String date) {
		try {
			Calendar c = Calendar.getInstance();
			// The pattern accepts unpadded month and day. On a parse failure dayStart keeps its
			// earlier value, which is 0 if no date was set before.
			c.setTime(new SimpleDateFormat("yyyy-M-d").parse(date));
			dayStart = c.getTimeInMillis() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		invalidate();
	}

	public void setPlayCoreAndParameters(PlayerCore playerCore, TDateTime startTime, TDateTime endTime, int playType) {
		this.playerCore = playerCore;
		this.startTime = startTime;
		this.endTime = endTime;
		this.playType = playType;
	}

	public void setTimeArea(List<TVideoFile> files) {
		areas.clear();
		if (files != null) {
			for (TVideoFile f : files) {
				// Only time-of-day fields are used, so every file is placed inside the single day
				// chosen by setDate.
				areas.add(new int[] { f.shour * 3600 + f.sminute * 60 + f.ssecond,
						f.ehour * 3600 + f.eminute * 60 + f.esecond });
			}
		}
		invalidate();
	}

	/** 当前播放时刻, 秒(1970起) */
	public void setTime(long time) {
		// dayStart 0 means no date yet. A time outside the day yields a cursor value that onDraw
		// skips.
		if (dragging || dayStart == 0) {
			return;
		}
		current = (int) (time - dayStart);
		invalidate();
	}

	private int secondAt(float x) {
		float w = getWidth() > 0 ? getWidth() : 1;
		// Maps a pixel to a second of the day, clamped to 0..86399; for example, width 1000 and x
		// 250 give 21600, which is 06:00. A zero width is treated as 1 to avoid dividing by zero.
		return (int) Math.max(0, Math.min(DAY_SECONDS - 1, x / w * DAY_SECONDS));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			current = secondAt(event.getX());
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			dragging = false;
			current = secondAt(event.getX());
			playFrom(current);
			invalidate();
			return true;
		// Other actions, such as cancel, end the drag without starting playback.
		default:
			dragging = false;
			return true;
		}
	}

	/** 从当天的某一秒开始回放到结束时间 */
	private void playFrom(final int second) {
		if (playerCore == null || startTime == null || endTime == null) {
			return;
		}
		// Splits the second into hour, minute and second; for example, 45296 becomes 12:34:56. The
		// date fields of startTime are left as they were.
		startTime.iHour = second / 3600;
		startTime.iMinute = second % 3600 / 60;
		startTime.iSecond = second % 60;
		// Stop and restart run on a new thread, not on the thread delivering the touch.
		new Thread() {
			public void run() {
				playerCore.Stop();
				playerCore.PlayTimeFile(startTime, endTime, playType);
			}
		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
		for (int[] a : areas) {
			// Segments are scaled by w/86400 and filled across the middle half of the height; for
			// example, w 1440 and segment 3600..7200 span x 60..120.
			canvas.drawRect((float) a[0] * w / DAY_SECONDS, h / 4f, (float) a[1] * w / DAY_SECONDS, h * 3 / 4f, paint);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(h / 4f);
		// Draws seven ticks, at hours 0, 4, ..., 24. Each label sits on the bottom edge with a
		// text size of a quarter of the height.
		for (int hour = 0; hour <= 24; hour += 4) {
			float x = (float) hour * w / 24;
			canvas.drawLine(x, 0, x, h / 4f, paint);
			canvas.drawText(String.valueOf(hour), x + 2, h, paint);
		}
		if (current >= 0 && current < DAY_SECONDS) {
			paint.setColor(Color.RED);
			float x = (float) current * w / DAY_SECONDS;
			canvas.drawLine(x, 0, x, h, paint);
		}
	}
}
