/*
 * Asks the server to reset an account's password and shows the send_email message on success. The
 * name comes prefilled from the "user" extra. onClick validates it, shows pd and sends a reset
 * request through WebRequestSCS. That request's callback shows either the resetSuccess dialog or a
 * failure toast.
 */
package com.Belnolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.Belnolia.entity.Show;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.Utility;
import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;

/**
 * 忘记密码
 */
public class AcForgetPassword extends Activity implements View.OnClickListener {
	private AppMain appMain;
	private PlayerClient playerclient;
	EditText etUser;
	private ShowProgress pd;
	String retUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_forget_password);
		user = getIntent().getStringExtra("user");
		etUser = (EditText) findViewById(R.id.et_user);
		if(!TextUtils.isEmpty(user)){
			etUser.setText(""+user);
		}
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn_find_pass).setOnClickListener(this);
		appMain = (AppMain) getApplicationContext();
		playerclient = appMain.getPlayerclient();
		pd = new ShowProgress(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	String user;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.btn_find_pass) {
			// The field is read again at click time, so edits made after the prefill take effect.
			// user is overwritten here, and resetSuccess formats its message from it.
			user = etUser.getText().toString();
			if (TextUtils.isEmpty(user)) {
				Show.toast(this, R.string.UserNameEmpty);
				return;
			}
			pd.setMessage(R.string.Retrieve_Password);
			pd.show();
			// Language code for the reset request: 2 when Utility.isZh reports Chinese, otherwise
			// 1.
			int lang = Utility.isZh(this) ? 2 : 1;
			// resetUserPassword fills in the request and excute sends it with the reset message
			// type. The callback Handler is created here on the main thread, so its code can touch
			// views.
			WebRequestSCS sync = new WebRequestSCS(ClientCoreSCS.getInstance());
			sync.resetUserPassword(user, lang);
			sync.excute(WebRequestSCS.CLIENT_MESSAGE_RESET_PAWSSWORD,
					new Handler(){
							public void handleMessage(Message msg) {
								pd.dismiss();
								ResponseCommon res = (ResponseCommon) msg.obj;
								// A missing response or header is handled like a server error
								// code: it is logged and the failure toast is shown.
								if(res != null && res.h != null){
									if(res.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED)
									{
										resetSuccess(); 
									}else{
										Log.e("resetUserPassword", "发送重置密码失败!code=" + res.h.e);
 			         	    	    	  	Show.toast(AcForgetPassword.this, R.string.find_pwd_failed);
										
									}
								}else{
									Log.e("resetUserPassword", "发送重置密码失败! error=" + msg.what);
 			         	    	    	Show.toast(AcForgetPassword.this, R.string.find_pwd_failed);
								}
								super.handleMessage(msg);
							}
					});
		}
	}
	/**
	 * Treats what == 1 as success and shows a dialog built from the current field text. Any other
	 * code logs the player client's last error and shows the failure toast.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			if (msg.what == 1) {
				String msge=String.format(getString(R.string.send_email),etUser.getText().toString());
				AlertDialog d = new AlertDialog.Builder(AcForgetPassword.this)
						.setMessage(msge)
						.setPositiveButton(R.string.positive,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			} else {
				Log.d("GetLastErrorEx", "GetLastErrorEx:" + playerclient.GetLastErrorEx());
				Show.toast(AcForgetPassword.this, R.string.find_pwd_failed);
			}
		}
	};

	/**
	 * Formats send_email with the name that was submitted; confirming the dialog closes the
	 * screen.
	 */
	void resetSuccess(){
		String msge=String.format(getString(R.string.send_email),user);
		AlertDialog d = new AlertDialog.Builder(this)
				.setMessage(msge)
				.setPositiveButton(R.string.positive,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								AcForgetPassword.this.finish();
							}
						}).show();
	}
}
