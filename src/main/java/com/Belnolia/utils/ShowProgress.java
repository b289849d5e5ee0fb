/*
 * A modal loading dialog. The constructor inflates the progress layout early so setMessage can
 * reach its text view before the dialog is shown, and onCreate later installs that view as
 * content. Because back-key and outside-touch cancelling are disabled, the caller must dismiss it.
 */
package com.Belnolia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ZalreMex.R;

public class ShowProgress extends Dialog {
	public View view = null;
	public LayoutInflater layoutInflate;
	public Context context;
	public int height;
	public int width;

	TextView message;
	int layout;

	public ShowProgress(Context context) {
		super(context, R.style.progress_Dialog);
		this.context = context;
		layoutInflate = LayoutInflater.from(context);

		view = layoutInflate.inflate(R.layout.layout_show_progress, null);

		message = (TextView) view.findViewById(R.id.tv_message);

		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		setMessageVisible(msg);
		// Prepending "" turns a null message into the text "null", but setMessageVisible has
		// already hidden the view in that case.
		message.setText("" + msg);
	}

	public void setMessage(int rid) {
		String msg = context.getString(rid);
		setMessageVisible(msg);
		try {
			message.setText("" + msg);
		} catch (Exception e) {
		}
	}

	public void setMessageVisible(String msg) {
		// TextUtils.isEmpty treats null and "" alike, so both hide the text view.
		if (TextUtils.isEmpty(msg))
			message.setVisibility(View.GONE);
		else
			message.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (view != null) {
			setContentView(view);
		}
	}
}
