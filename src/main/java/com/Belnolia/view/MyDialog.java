/*
 * A confirmation dialog with a message and up to two buttons. Builder collects the message, the
 * button text resource ids and the listeners. create() copies them into a new MyDialog and shows
 * it. onCreate then inflates my_dialog and binds those copied values, so they are already in place
 * before show() triggers onCreate.
 */
package com.Belnolia.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ZalreMex.R;

/**
 * 确认对话框：消息加确定/取消两个按钮，由 Builder 创建，create() 即显示
 */
public class MyDialog extends android.app.Dialog {

	private String message;
	private int positiveText, negativeText;
	private DialogInterface.OnClickListener positiveListener, negativeListener;

	public MyDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android does not allow window features to
		// be requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		initButton((Button) findViewById(R.id.dialog_positive), positiveText, positiveListener, BUTTON_POSITIVE);
		initButton((Button) findViewById(R.id.dialog_negative), negativeText, negativeListener, BUTTON_NEGATIVE);
	}

	/**
	 * A text id of 0 means the button was never configured, so it is hidden and gets no click
	 * handler. With a listener, a click passes this dialog and which (BUTTON_POSITIVE or
	 * BUTTON_NEGATIVE) to it, and dismissing is left to the listener. Without a listener, the
	 * click just dismisses.
	 */
	private void initButton(Button button, int text, final DialogInterface.OnClickListener listener, final int which) {
		if (text == 0) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(MyDialog.this, which);
				else
					dismiss();
			}
		});
	}

	public static class Builder {
		private Context context;
		private String message;
		private int positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/** 创建并显示对话框 */
		public MyDialog create() {
			MyDialog dialog = new MyDialog(context);
			dialog.message = message;
			dialog.positiveText = positiveText;
			dialog.positiveListener = positiveListener;
			dialog.negativeText = negativeText;
			dialog.negativeListener = negativeListener;
			dialog.show();
			return dialog;
		}
	}
}
