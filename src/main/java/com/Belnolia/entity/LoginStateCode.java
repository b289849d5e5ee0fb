package com.Belnolia.entity;

import android.content.Context;

import com.ZalreMex.R;

/** Text of a login result code. */
public class LoginStateCode {

	/** user name or password wrong (server code) */
	public static final int USER_PWD_ERROR = 406;

	public static String GetDes(int code, Context context) {
		if (code == USER_PWD_ERROR) {
			return context.getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
		}
		return context.getString(R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL) + " (" + code + ")";
	}
}
