/*
 * Registers a cloud account: onClick checks that user, password and e-mail are non-empty (user and
 * e-mail trimmed, password as typed). It then shows a progress dialog and sends the three values,
 * with the phone's IMSI, the client type and a language code, through registeredUser. The Handler
 * given to that call receives the reply, dismisses the dialog, and on a success code closes the
 * screen. Otherwise it logs the server code or msg.what and shows a failure toast.
 */
package com.Belnolia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.Belnolia.entity.Show;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.StreamData;
import com.Belnolia.utils.Utility;
import com.ZalreMex.R;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;

/**
 * 注册账号: user name, password and e-mail, registered on the cloud server.
 */
public class AcRegister extends Activity implements View.OnClickListener {
	/**
	 * Passed as the client type argument of registeredUser.
	 */
	private static final int CLIENT_TYPE_ANDROID = 3;
	EditText etUser, etPwd, etEmail;
	private ShowProgress pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_register);
		etUser = (EditText) findViewById(R.id.et_user);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etEmail = (EditText) findViewById(R.id.et_email);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		pd = new ShowProgress(this);
		pd.setMessage(R.string.Registering);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.btn_register) {
			String user = etUser.getText().toString().trim();
			String pwd = etPwd.getText().toString();
			String email = etEmail.getText().toString().trim();
			if (TextUtils.isEmpty(user)) {
				Show.toast(this, R.string.UserNameEmpty);
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				Show.toast(this, R.string.Password_empty);
				return;
			}
			if (TextUtils.isEmpty(email)) {
				Show.toast(this, R.string.Email_empty);
				return;
			}
			pd.show();
			// 2 for a Chinese interface and 1 for any other, sent as the language argument.
			int lang = Utility.isZh(this) ? 2 : 1;
			// the SDK hands timeZone on as the client language and langId as the activation type (0 = none)
			ClientCoreSCS.getInstance().registeredUser(StreamData.phoneImsi, CLIENT_TYPE_ANDROID, user, pwd, email,
					"", "", lang, 0, "", new Handler() {
						// The Handler is created in onClick on the UI thread, so the reply is
						// handled there and can touch the dialog and the toasts.
						public void handleMessage(Message msg) {
							pd.dismiss();
							// A reply that is not a ResponseCommon, or that has no header, counts
							// as a failure.
							ResponseCommon res = msg.obj instanceof ResponseCommon ? (ResponseCommon) msg.obj : null;
							if (res != null && res.h != null && res.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED) {
								Show.toast(AcRegister.this, R.string.register_success);
								finish();
							} else {
								Log.e("registeredUser", "注册失败! " + (res != null && res.h != null ? "code=" + res.h.e : "error=" + msg.what));
								Show.toast(AcRegister.this, R.string.register_failed);
							}
						}
					});
		}
	}
}
