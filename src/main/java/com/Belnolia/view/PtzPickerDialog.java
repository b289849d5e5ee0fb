/*
 * A number-picking dialog built in code. It shows the labels 1..count over internal values
 * 0..count-1 and preselects current, which is 1-based. On OK it dismisses itself and passes the
 * picked 0-based index to the listener.
 */
package com.Belnolia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ZalreMex.R;

/**
 * 选数值的对话框: 显示 1..count, 当前值 current(1起); 确定后回调所选项的序号(0起)。
 */
public class PtzPickerDialog extends Dialog {

	public interface OnPTZSetListener {
		void onDateTimeSet(int index);
	}

	private final String title;
	private final int current;
	private final OnPTZSetListener listener;
	private final int count;
	private NumberPicker picker;

	public PtzPickerDialog(Context context, int theme, String title, int current, OnPTZSetListener listener, int count) {
		super(context, theme);
		this.title = title;
		this.current = current;
		this.listener = listener;
		this.count = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView tvTitle = new TextView(getContext());
		tvTitle.setText(title);
		root.addView(tvTitle);
		picker = new NumberPicker(getContext());
		// Labels are 1-based while picker values stay 0-based; for example, count 5 shows 1 to 5
		// over values 0 to 4.
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = String.valueOf(i + 1);
		}
		picker.setMinValue(0);
		picker.setMaxValue(count - 1);
		picker.setDisplayedValues(values);
		// current is shifted to 0-based and clamped to the valid range: with count 5, current 0
		// gives 0 and current 9 gives 4.
		picker.setValue(Math.max(0, Math.min(count - 1, current - 1)));
		root.addView(picker);
		Button ok = new Button(getContext());
		ok.setId(android.R.id.button1);
		ok.setText(R.string.positive);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onDateTimeSet(picker.getValue());
				}
			}
		});
		root.addView(ok);
		setContentView(root);
	}

	/**
	 * Null until onCreate creates the picker.
	 */
	public NumberPicker getPicker() {
		return picker;
	}
}
