/*
 * Int codes for custom device function calls: get or set, which function to run, the result
 * status, and sub-commands such as restart or storage format.
 */
package com.Player.Core.CoustomFun.Entity;

public class CFOpCodeDef {
	 public static int OP_CODE_GET                = 0;
	 public static int OP_CODE_SET                = 1;

	 /**
	  * Function codes are neither contiguous nor listed in order: 18 to 20 follow 11, and 22 comes
	  * after 23.
	  */
	 public static int GET_SUPPORT_FUNCTION_LIST  = 1;
	 public static int CODE_CONFIG                = 2;
	 public static int WIRED_NET_CONFIG           = 3;
	 public static int WIFI_NET_CONFIG            = 4;
	 public static int DEVICE_MESSAGE             = 7;
	 public static int RECORD_PLAN                = 8;
	 public static int STORAGE_MESSAGE            = 9;
	 public static int DEVICE_MANAGEMENT          = 11;
	 
	 public static int IMAGE_MANAGEMENT           = 20;
	 public static int REMOTE_RECORD              = 18;
	 public static int REMOTE_SNAP                = 19;
	 

	 /**
	  * A result of -1 marks an unsupported function, so callers should not treat every non-success
	  * result as an ordinary failure.
	  */
	 public static int RESPONSE_SUCCESS           = 1;
	 public static int RESPONSE_FAIL              = 0;
	 public static int RESPONSE_MOT_SUPPORT       = -1;

	 /**
	  * Sub-command values repeat across functions (restart and storage query are both 1), so read
	  * them only together with their function code.
	  */
	 public static int DEVICE_RESTART             = 1;
	 public static int DEVICE_RESTORE_FACTORE     = 2;
	 public static int STORAGE_GET_INFO           = 1;
	 public static int STORAGE_FORMAT             = 2;
	 public static int CHECK_UPDATE               = 21;    //检测是否升级
	 public static int GET_UPDATE_PROGRESS        = 23;    //发送升级指令，获得升级进度
	 public static int REQUEST_UPDATE             = 22;    //NVR升级

	public static int COUSTOM_FUNC_COMMAND      =0x10203;

}
