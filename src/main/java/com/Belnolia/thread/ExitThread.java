/*
 * Ends the user's session from an activity. When isExit is set, it finishes the activity and kills
 * the app's own process. Otherwise it shows a wait dialog, clears the application's node list and
 * asks the client core to log out, and the logout reply closes the dialog and opens the login
 * screen.
 */
package com.Belnolia.thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.Belnolia.AcLogin;
import com.Belnolia.AppMain;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.utils.ShowProgress;
import com.ZalreMex.R;
import com.Player.web.websocket.ClientCoreSCS;

public class ExitThread {

	private Activity context;
	boolean isExit;
	ShowProgress showProgress;
	
	public ExitThread(Activity context, boolean isExit)
	{
		this.context = context;
		this.isExit = isExit;
	}

	public void execute()
	{
		FgLocalVideo.isRecord = true;
		FgLocalPhoto.isSnap = true;
		
		if (isExit)
		{
			context.finish();
			
			 android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			showProgress = new ShowProgress(context);
			showProgress.setMessage(R.string.wait);
			showProgress.show();
			
			AppMain app = (AppMain)context.getApplication();
			ClientCoreSCS clientCore = app.getClientCore();
			app.getNodeList().clear();
			
			clientCore.logoutServer(1, new Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					// showProgress was shown before logoutServer was called, so it is already set
					// when this reply arrives.
					showProgress.dismiss();
					context.startActivity(new Intent(context,AcLogin.class).putExtra("Logout",true));
					context.finish();
				}
			});
		}
	}
	
	
	
}
