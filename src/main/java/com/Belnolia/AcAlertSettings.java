/*
 * Lets the user pick a channel of the current device, loads its push-alarm settings and
 * motion-detection sensitivity, and saves changes back. Choosing a spinner entry calls
 * queryAlarmInfo, which fills alarmInfo from the server and then fetches alarmMotion from the
 * camera on a worker thread. Both results reach the UI only as messages to hander, which updates
 * the toggle and the sensitivity row. The save button needs alarmInfo to be loaded. It then
 * registers or cancels push for the selected sDevId and, if alarmMotion was read, writes the
 * motion settings back on another thread.
 */
package com.Belnolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.thread.CancelAlarmPushThread;
import com.Belnolia.thread.SetAlarmPushThread;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.Utils;
import com.Belnolia.view.PtzPickerDialog;
import com.ZalreMex.R;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmSetInfor;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;
import com.igexin.sdk.PushManager;

import java.util.List;

public class AcAlertSettings extends Activity {
	AppMain appMain;
	TextView titleName;
	PlayerCore pc;
	String nodeID;
	String deviceName;

	boolean isNotifyToPhone = false;
	private Spinner spChannel;
	private TextView tvName;
	
	private String deviceId;
	private String sDevId;

	boolean isGetAlarmMotion = false;

	PlayNode modifyNode;
	private ShowProgress pd;
	/**
	 * Null until CameraGetAlarmMotion succeeds and reset to null when it fails; the sensitivity
	 * picker and the motion save in the save handler both do nothing while it is null.
	 */
	TAlarmMotionDetect alarmMotion;
	TextView tv_sensor;
	ToggleButton toggleNotify;
	protected PtzPickerDialog ppd;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alert_settings);
		appMain = (AppMain) getApplicationContext(); 
		
		titleName = (TextView)findViewById(R.id.title_name);
		tv_sensor = (TextView) findViewById(R.id.tv_sensor);
		tvName = (TextView) findViewById(R.id.tv_name);
		nodeID = getIntent().getStringExtra("currentId");
		PlayNode pn = CommonData.GetCurrentParent(nodeID, appMain.getNodeList());
		List<PlayNode> childList = CommonData.GetChildListById(nodeID, appMain.getNodeList());
		if (pn != null) {

			tvName.setText(pn.getName());
		}

		progressDialog = new ProgressDialog(this);
		initeSpiner(childList);
		findViewById(R.id.rl_sensor_level).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without loaded motion settings the row ignores taps, so the picker never edits a
				// null object.
				if( alarmMotion != null ){
					if (ppd == null){
							// The picker is built once, seeded with the level current at that
							// moment, and reused on later taps.
							ppd =  new PtzPickerDialog(AcAlertSettings.this,R.style.MMTheme_DataSheet,getString(R.string.sensor_level),alarmMotion.iLevel, new PtzPickerDialog.OnPTZSetListener() {
								
								@Override
								public void onDateTimeSet(int index) {
									// The picker reports a zero-based index while the device level
									// starts at 1, so index 2 is shown and stored as level 3.
									tv_sensor.setText(index+1+"");
									alarmMotion.iLevel = index+1;
								}
							}, 6);
					}
				ppd.show();

				}
			}
		});

		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// alarmInfo exists only after a successful queryAlarmInfo, so this also guarantees
				// that pd and toggleNotify were set up by that query and its GET_OK message.
				if(alarmInfo == null){
					Show.toast(AcAlertSettings.this, R.string.get_Configure_Alarm);
					return;
				}
				String clientid = PushManager.getInstance().getClientid(AcAlertSettings.this);   

		        Log.d("GetuiSdkDemo", "PushManager.getInstance().getClientId = " + clientid);
				
				// The toggle decides both the local bIfSetAlarm flag and whether push is
				// registered or cancelled for this client id; the push threads report back through
				// hander.
				if(toggleNotify.isChecked()){
					alarmInfo.bIfSetAlarm = 1;
					new SetAlarmPushThread(AcAlertSettings.this, sDevId, clientid, hander).start();
				}else{
					alarmInfo.bIfSetAlarm = 0;
					new CancelAlarmPushThread(AcAlertSettings.this, sDevId, clientid,hander).start();
				}
				// Motion detection is enabled or disabled together with push, so one toggle drives
				// both settings.
				if (alarmMotion != null) {
					if(toggleNotify.isChecked()){
						alarmMotion.bIfEnable = 1;
					}else{
						alarmMotion.bIfEnable = 0;
					}
				    // Region-based detection is always switched off on save.
				    alarmMotion.bFuncEnable_Region = 0;
					new CameraSetAlarmMotionThread().start();
				}
				pd.show();
			}
		});
	}
	
	
	public final static int NOTIFY_SAVE_OK = 0;
	public final static int NOTIFY_SAVE_ERROE = 1;
	public final static int ALARM_SAVE_OK = 2;
	public final static int ALARM_SAVE_ERROE = 3;
	protected final static int GET_OK = 4;
	protected final static int GET_FAILED = 5;
	protected static final int GET_AlARM_OK = 6;
	protected static final int GET_AlARM_FAILED = 7;
	@SuppressLint("HandlerLeak")
	public Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NOTIFY_SAVE_OK:
				pd.dismiss();
				Show.toast(AcAlertSettings.this, getString(R.string.modify_dev_s));
				break;
			case NOTIFY_SAVE_ERROE:
				pd.dismiss();
				// Flips both the toggle and bIfSetAlarm back, so that a failed push change leaves
				// the screen and the model at their previous value.
				toggleNotify.setChecked(!toggleNotify.isChecked());
				alarmInfo.bIfSetAlarm = alarmInfo.bIfSetAlarm == 1 ? 0: 1;
				Show.toast(AcAlertSettings.this, R.string.modify_dev_f);
				break;
			case ALARM_SAVE_ERROE:
				Show.toast(AcAlertSettings.this, R.string.modify_dev_f);
				break;
			case GET_FAILED:
				pd.dismiss();
				Show.toast(AcAlertSettings.this, R.string.get_Configure_Alarm);
				break;
			case GET_OK:
				pd.dismiss();
				
				// The toggle view is looked up only here, when the settings have arrived.
				toggleNotify = (ToggleButton) findViewById(R.id.toggle_notify);

				// Even when the server says alarms are set, Utils.showIfNotify decides whether the
				// toggle shows as on for this phone.
				if(alarmInfo.bIfSetAlarm == 1){
					isNotifyToPhone = Utils.showIfNotify(AcAlertSettings.this, alarmInfo);
				}else{
				    isNotifyToPhone = false;
					Log.e("AlarmInfo", "没有设置推送");

				}
				toggleNotify.setChecked(isNotifyToPhone);
				break;
			case GET_AlARM_FAILED:
				pd.dismiss();
					findViewById(R.id.rl_sensor_level).setVisibility(View.GONE);
				break;
			case GET_AlARM_OK:
				pd.dismiss();
				tv_sensor.setText(alarmMotion.iLevel + "");
				// A level of 0 hides the sensitivity row; any other level shows it.
				if(alarmMotion.iLevel==0){
					findViewById(R.id.rl_sensor_level).setVisibility(View.GONE);
				}else{
					findViewById(R.id.rl_sensor_level).setVisibility(View.VISIBLE);
				}

				
				break;

			}
			progressDialog.dismiss();
		}
	};

	private TAlarmSetInfor alarmInfo;

	/**
	 * pc is created in queryAlarmInfo; this thread is only started when alarmMotion is non-null,
	 * which implies that query already ran. A return of 0 counts as success and triggers a refresh
	 * of node data from the server; any other value posts ALARM_SAVE_ERROE.
	 */
	class CameraSetAlarmMotionThread extends Thread {
		@Override
		public void run() {
			if (pc.CameraSetAlarmMotion(deviceId, alarmMotion) == 0) {
				Log.d("CameraSetAlarmMotion","CameraSetAlarmMotion: 设置移动侦测报警成功");

				CommonData.GetDataFromServer(appMain.getPlayerclient(), appMain);
			} else {
				Log.e("CameraSetAlarmMotion","CameraSetAlarmMotion: 设置移动侦测报警失败");
				hander.sendEmptyMessage(ALARM_SAVE_ERROE);
			}
		}
	}



    /**
     * Each call replaces pd and pc with new instances, so switching channels starts a fresh
     * progress dialog and player core.
     */
    public void queryAlarmInfo(final String deviceId, String sDevId) {
    	
		pd = new ShowProgress(this);
		pd.show();
		pc = new PlayerCore(AcAlertSettings.this);
        // The anonymous Handler binds to the calling thread's looper; the caller is the spinner
        // listener, so the response is handled on the main thread.
        ClientCoreSCS.getInstance().queryAlarmSettings(sDevId, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				ResponseQueryAlarmSettings response = (ResponseQueryAlarmSettings) msg.obj;
				if (response != null && response.h != null) {
					// Only the first entry of devs is used; a non-success code, a missing body or
					// an empty devs array all end in GET_FAILED.
					if (response.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED && response.b != null && response.b.devs != null && response.b.devs.length > 0) {
						// alarmInfo is assigned before GET_OK is posted so the handler reads the
						// new value.
						alarmInfo = TAlarmSetInfor.toTAlarmSetInfor(response.b.devs[0]);
						 hander.sendEmptyMessage(GET_OK);
						// The camera motion query runs on its own thread after GET_OK has been
						// posted, so the push toggle can update before the sensitivity arrives.
						new Thread(){ public void run() {
							TAlarmMotionDetect tmp = new TAlarmMotionDetect();
							long ret = pc.CameraGetAlarmMotion(deviceId, tmp);
							if (ret == 0) {
								Log.i("TAlarmMotionDetect", "TAlarmMotionDetect:灵敏度" + tmp.iLevel
										+ "开关 ：" + tmp.bIfEnable);

								// Set before the message is sent, so GET_AlARM_OK always sees the
								// fetched object.
								alarmMotion = tmp;
								hander.sendEmptyMessage(GET_AlARM_OK);
							} else {
								alarmMotion = null;
								hander.sendEmptyMessage(GET_AlARM_FAILED);
							}
							super.run();
						}

				}.start();
					}else{
						Log.e("queryAlarmSettings", "查询报警布防失败!code=" +response.h.e);
						hander.sendEmptyMessage(GET_FAILED);
					}
				}else{
					Log.e("queryAlarmSettings", "查询报警布防失败! error=" +msg.what);
					hander.sendEmptyMessage(GET_FAILED);
				}
				super.handleMessage(msg);
			}
		});
	}


    /**
     * Spinner positions match childList indices one to one, which onItemSelected relies on to map
     * a selection back to a node.
     */
    public void initeSpiner(final List<PlayNode> childList) {
		spChannel = (Spinner) findViewById(R.id.sp_channel);
		String[] nodeNames = new String[childList.size()];
		for (int i = 0; i < childList.size(); i++) {
			// Each label is the Channel2 string followed by the child's name.
			nodeNames[i] = this.getString(R.string.Channel2)
					+ childList.get(i).getName();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, nodeNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spChannel.setAdapter(adapter);
		spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				deviceId = childList.get(position).getDeviceId();
				sDevId = childList.get(position).node.sDevId;
				queryAlarmInfo(deviceId, sDevId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Selecting position 0 makes the spinner report an initial selection, which runs the first
		// query; with an empty childList nothing is selected and no query starts.
		spChannel.setSelection(0);
	}
	

}
