/*
 * A date-picking dialog built in code: a title, a DatePicker bounded by the start of startYear and
 * December 31 of endYear, and an OK button. Pressing OK dismisses the dialog, then reports the
 * chosen date to the listener with a 1-based month and hour and minute fixed at 0.
 */
package com.Belnolia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalreMex.R;

import java.util.Calendar;

/**
 * 选日期的对话框: 年份在 startYear..endYear 之间, 确定后回调所选的年、月(1-12)、日(时分为0)。
 */
public class MyTimePickerDialog extends Dialog {

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int month, int day, int hour, int minute);
	}

	private final int startYear;
	private final int endYear;
	private final String title;
	private final OnDateTimeSetListener listener;
	private DatePicker datePicker;

	public MyTimePickerDialog(Context context, int theme, int startYear, int endYear, String title,
			OnDateTimeSetListener listener) {
		super(context, theme);
		this.startYear = startYear;
		this.endYear = endYear;
		this.title = title;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView tvTitle = new TextView(getContext());
		tvTitle.setText(title);
		root.addView(tvTitle);
		datePicker = new DatePicker(getContext());
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time-of-day fields, so both bounds fall at midnight: the first day of
		// startYear and the last day of endYear.
		c.clear();
		c.set(startYear, Calendar.JANUARY, 1);
		datePicker.setMinDate(c.getTimeInMillis());
		c.set(endYear, Calendar.DECEMBER, 31);
		datePicker.setMaxDate(c.getTimeInMillis());
		root.addView(datePicker);
		Button ok = new Button(getContext());
		ok.setId(android.R.id.button1);
		ok.setText(R.string.positive);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// DatePicker months are 0-based, so the +1 turns January from 0 into 1.
					listener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), 0, 0);
				}
			}
		});
		root.addView(ok);
		setContentView(root);
	}

	/**
	 * Returns null until onCreate has run, because the picker is created there.
	 */
	public DatePicker getDatePicker() {
		return datePicker;
	}
}
