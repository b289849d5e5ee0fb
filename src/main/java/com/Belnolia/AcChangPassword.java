/*
 * Changes an account password on the server and, on success, sends the user back to login. onClick
 * checks the form, shows showProgress and calls ClientCoreSCS.modifyUserPassword with an inline
 * Handler. That Handler turns the reply into SAVE_OK or SAVE_ERROE and posts it to the handler
 * field. The handler field dismisses the progress and reports the result. After success it updates
 * the remembered login if it belongs to the same user, then opens AcLogin and closes this screen
 * and AcMain.
 */
package com.Belnolia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.Belnolia.entity.Show;
import com.Belnolia.utils.ShowProgress;
import com.ZalreMex.R;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;

public class AcChangPassword extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {
	AppMain appMain;
	private ImageView btnBack;
	private EditText userName, oldPass, newPass, againPass;
	private Button btnEdit;
	/**
	 * Codes for handler; any code other than SAVE_ERROE and PWD_ERROE is treated as success.
	 */
	public static final int SAVE_ERROE = 3;
	public static final int SAVE_OK = 2;
	public static final int PWD_ERROE = 4;
	ShowProgress showProgress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appMain = (AppMain) getApplicationContext();
		setContentView(R.layout.ac_change_password);

		btnBack = (ImageView) findViewById(R.id.back_btn);
		userName = (EditText) findViewById(R.id.username);
		oldPass = (EditText) findViewById(R.id.oldpasswd);
		newPass = (EditText) findViewById(R.id.newpasswd);
		againPass = (EditText) findViewById(R.id.surepwd);
		
		btnBack.setOnClickListener(this);
		oldPass.setOnFocusChangeListener(this);
		newPass.setOnFocusChangeListener(this);
		againPass.setOnFocusChangeListener(this);
		btnEdit = (Button) findViewById(R.id.ok_btn);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		showProgress=new ShowProgress(this);
		showProgress.setMessage(R.string.Password_changing);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.cancel_btn) {
			finish();
		} else if (id == R.id.ok_btn) {
			if (TextUtils.isEmpty(userName.getText().toString())) {
				Show.toast(this, R.string.UserNameEmpty);
				return;
			}
			if (TextUtils.isEmpty(newPass.getText().toString())) {
				Show.toast(this, R.string.Password_empty);
				return;
			}
			// Only the user name and new password are checked for emptiness; the old password goes
			// to the server as typed, even when empty.
			if (newPass.getText().toString()
					.equals(againPass.getText().toString())) {
					showProgress.show();
					// againPass equals newPass at this point, so sending either gives the same
					// value.
					String passNew = againPass.getText().toString();
					String passOld = oldPass.getText().toString();
					ClientCoreSCS.getInstance().modifyUserPassword(userName.getText().toString(), passOld, passNew,
							new Handler(){
							public void handleMessage(Message msg) {
								ResponseCommon res = (ResponseCommon) msg.obj;
								// A missing response or header counts as failure, the same as a
								// non-success code in res.h.e.
								if(res != null && res.h != null){
									if(res.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED)
									{
										handler.sendEmptyMessage(SAVE_OK); 
									}else{
										Log.e("modifyUserPassword", "修改密码失败!code=" + res.h.e);
										handler.sendEmptyMessage(SAVE_ERROE); 
									}
								}else{
									Log.e("modifyUserPassword", "修改密码失败! error=" + msg.what);
	 			         			handler.sendEmptyMessage(SAVE_ERROE); 
								}
								super.handleMessage(msg);
							}
					});

			} else {
				Toast.makeText(this, getResources().getString(
						R.string.Password_not_same), Toast.LENGTH_SHORT).show();
			}
		}

	}

	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			showProgress.dismiss();
			if(msg.what==SAVE_ERROE){
				Toast.makeText(AcChangPassword.this, getResources().getString(R.string.Modify_pwd_failed), Toast.LENGTH_SHORT).show();
			}else if(msg.what==PWD_ERROE){
				Toast.makeText(AcChangPassword.this, getResources().getString(R.string.Modify_pwd_failed), Toast.LENGTH_SHORT).show();
			}
			else{
				
				Toast.makeText(AcChangPassword.this, getResources().getString(R.string.Modify_pwd_success), Toast.LENGTH_SHORT).show();
				
				appMain=(AppMain) getApplicationContext();
				// With no stored user info, the method returns before navigating, so the screen
				// stays open after the success toast.
				if(appMain.getUserInfo()==null)
					return;
				// The typed name is compared exactly, case included, against the stored one.
				if (userName.getText().toString().equals(appMain.getUserInfo().userName)) {// 记住的登录随之改密码
					appMain.getUserInfo().setPassword(againPass.getText().toString());
					AcLogin.SaveLoginInfotoXml(appMain.getUserInfo());
				}
				// AcLogin is opened with the isFromLogout extra set. Then this screen is finished,
				// and AcMain is too if its static mContext is set.
				startActivity(new Intent(AcChangPassword.this,AcLogin.class).putExtra("isFromLogout", true));
				finish();
				if(AcMain.mContext!=null)
					((Activity)AcMain.mContext).finish();
			}
		}
	};
	
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
