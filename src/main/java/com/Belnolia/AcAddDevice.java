/*
 * Runs a two-page screen for adding a device, or editing an existing one, either by serial ID
 * (page 0) or by IP address and port (page 1). Submit reads the fields of the current page and
 * checks them against the app's node list. In edit mode it hands the node to ModifyNodeThread. In
 * add mode GetChannelsThread first asks the player client for the channel count, then starts
 * AddNodeThread. Results from the search and QR-scan activities come back through onActivityResult
 * and fill the matching page, and currentPage decides which page submit reads.
 */
package com.Belnolia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.thread.AddNodeThread;
import com.Belnolia.thread.DeleteNodeThread;
import com.Belnolia.thread.ModifyNodeThread;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.SearchDeviceInfo;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.view.MyDialog;
import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TDevNodeInfor;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as click, page-change and checkbox listener, so every button in both inflated
 * layouts routes through onClick and is told apart by view id.
 */
public class AcAddDevice extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {
	ViewPager viewPager;
	private ImageButton BtnQrCode;
	EditText etDeviceName, etDeviceIp, etDeviceSn, etDevicePort, etDeviceUserName, etDevicePassWord , etDeviceSnUser , etDeviceSnName, etDeviceSnPassWord;
	Button btnSn , btnIp , btnIpSearch, btnSnSearch ;
	List<View> views = new ArrayList<View>();
	/**
	 * currentPage follows the ViewPager index: 0 is the serial layout and 1 is the IP layout, as
	 * fixed by the order views are added in onCreate.
	 */
	int currentPage = 0,channels=1;
	/**
	 * Starts at -100 and is replaced in onCreate by 1, 0 or -1 from CameraPermissionCheck. Because
	 * it is static, a later instance starts with the last value until its own onCreate runs, and a
	 * granted request sets it to 1.
	 */
	static int CameraState = -100 ;
	CheckBox imgIpAddSr, imgSnAddSr;
	AppMain appMain;
	List<PlayNode> deviceList;
	View layoutSn , layoutIp;
	private Context con;
	boolean isModify ;
	/**
	 * Set only when isModify is true; both submit paths and the delete dialog read it only in that
	 * mode.
	 */
	PlayNode deviceInfo ; 
	private TextView titleView ;
	/**
	 * Built from deviceInfo's connection parameters; its iChNo is passed to ModifyNodeThread, so
	 * an edit keeps the existing channel count instead of querying the device again.
	 */
	private TDevNodeInfor info ;
	public static final int MODIFY_DIR_SUCCESS=4,MODIFY_DIR_FIALED=5;
	private final int GET_OK = 2 , GET_FAIL=3 ; 
	/**
	 * Created in GetChannelsThread.onPreExecute and dismissed in its onPostExecute, so one
	 * progress dialog covers each channel query.
	 */
	private ShowProgress pdLoading ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_loginset);
		con=this;
		
		// The launching intent chooses edit mode; without the extra the screen adds a new device.
		isModify = getIntent().getBooleanExtra("isModify",false) ;
		// Camera permission is checked once here, and the cached result decides what the QR button
		// does in onClick.
		CameraState = CameraPermissionCheck(this, android.Manifest.permission.CAMERA);
		 
		appMain = (AppMain) getApplication();
		deviceList = appMain.getNodeList();
		viewPager = (ViewPager) findViewById(R.id.vp_add_device);
		btnIp = (Button) findViewById(R.id.ip_btn);
		btnSn = (Button) findViewById(R.id.sn_btn);
		layoutIp = LayoutInflater.from(this).inflate(R.layout.local_add_device_by_ip, null);
		layoutSn = LayoutInflater.from(this).inflate(R.layout.local_add_device_by_sn, null);
		// Add order sets the page indices: serial layout at 0, IP layout at 1. onClick,
		// onPageSelected and the submit switch all depend on this.
		views.add(layoutSn);
		views.add(layoutIp );
		MyPagerAdapter adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		btnSn.setOnClickListener(this);
		btnIp.setOnClickListener(this);
		
		// Both init calls must run before the isModify block, because it uses btnIpSearch,
		// btnSnSearch and the edit fields these methods assign.
		initeSnLayout(layoutSn);
		initeIpLayout(layoutIp);
		
		if(isModify){
			btnIp.setEnabled(false);
			btnSn.setEnabled(false);
			btnIpSearch.setVisibility(View.GONE);
			btnSnSearch.setVisibility(View.GONE);
			titleView = (TextView) findViewById(R.id.title_view);
			titleView.setText(getString(R.string.modify_dev_n));
			// Each layout inflates its own delete_btn, so both are shown and wired separately;
			// both reach the same delete_btn case in onClick.
			Button deleteButton = (Button) layoutIp.findViewById(R.id.delete_btn);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(this);
			deleteButton = (Button) layoutSn.findViewById(R.id.delete_btn);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(this);
			
			// The node extra must be a serialized PlayNode. Its connParams and iConnMode decide
			// which page gets prefilled below.
			deviceInfo = (PlayNode) getIntent().getSerializableExtra("node") ;
			
			// Paging is locked while modifying an existing device
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				
				// Returning true consumes every touch so swiping cannot switch pages during an
				// edit; setCurrentItem still moves the pager from code.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
			info = TDevNodeInfor.changeToTDevNodeInfor(deviceInfo.connParams,deviceInfo.node.iConnMode) ;
			initeModifyDate(info);
			
		}
	}
	
	/**
	 * Picks the page from the connection mode. Direct mode fills the IP page with address, port,
	 * user and password; cloud mode fills the serial page with device ID, user and password. Any
	 * other mode leaves both pages at their defaults. The name always comes from
	 * deviceInfo.getName().
	 */
	void initeModifyDate(TDevNodeInfor  info){
		Log.w("info", "设备名：" + info.sNodeName+"厂商："+info.dwVendorId+",设备类型："+info.devicetype+"，用户名:"+info.pDevUser+",UmeyeID :"+info.pDevId
				+ "，地址：" + info.pAddress +"连接模式："+info.iConnMode+"码流："+info.streamtype+"通道数："+info.iChNo+",端口："+info.devport);
		if(info.iConnMode==PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER){
			viewPager.setCurrentItem(1);
			etDeviceName.setText(deviceInfo.getName());
			etDeviceIp.setText(info.pAddress);
			etDevicePort.setText(String.valueOf(info.devport));
			etDeviceUserName.setText(info.pDevUser);
			etDevicePassWord.setText(info.pDevPwd);
			
			btnIpSearch.setVisibility(View.GONE);
		}else if(info.iConnMode==PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD){
			viewPager.setCurrentItem(0);
			etDeviceSnName.setText(deviceInfo.getName());
			etDeviceSn.setText(info.pDevId);
			etDeviceSnUser.setText(info.pDevUser);
			etDeviceSnPassWord.setText(info.pDevPwd);
			
			btnIpSearch.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the serial page's widgets to fields and sets user "admin" with an empty password as
	 * defaults; only this page has the QR button.
	 */
	void initeSnLayout(View view){
		BtnQrCode = (ImageButton) view.findViewById(R.id.ib_core_btn);
		etDeviceSnName = (EditText) view.findViewById(R.id.et_device_sn_name);
		etDeviceSn = (EditText) view.findViewById(R.id.et_device_sn_sn);
		etDeviceSnUser = (EditText)view.findViewById(R.id.et_device_sn_username);
		etDeviceSnPassWord = (EditText) view .findViewById(R.id.et_device_sn_password);
		imgSnAddSr = (CheckBox) view.findViewById(R.id.iv_device_sn_senior);
		btnSnSearch = (Button) view.findViewById(R.id.search_btn);
		// The submit and return ids repeat in the IP layout, so onClick cannot tell the pages
		// apart by view and uses currentPage instead.
		View submitButton = view .findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		View returnButton = view .findViewById(R.id.return_btn);
		returnButton.setOnClickListener(this);
		etDeviceSnUser.setText("admin");
		etDeviceSnPassWord.setText("");
		BtnQrCode.setOnClickListener(this);
		imgSnAddSr.setOnCheckedChangeListener(this);
		btnSnSearch.setOnClickListener(this);
	}
	
	/**
	 * Binds the IP page's widgets the same way, with user "admin" and an empty password as
	 * defaults.
	 */
	void initeIpLayout(View view){
		etDeviceName = (EditText) view.findViewById(R.id.et_device_name);
		etDeviceIp = (EditText) view.findViewById(R.id.et_device_ip);
		etDevicePort = (EditText) view.findViewById(R.id.et_device_port);
		etDeviceUserName = (EditText) view .findViewById(R.id.et_device_username);
		etDevicePassWord = (EditText) view .findViewById(R.id.et_device_password);
		imgIpAddSr = (CheckBox) view.findViewById(R.id.iv_device_ip_senior);
		btnIpSearch = (Button) view.findViewById(R.id.search_btn);
		View submitButton = view .findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		View returnButton = view .findViewById(R.id.return_btn);
		returnButton.setOnClickListener(this);
		etDeviceUserName.setText("admin");
		etDevicePassWord.setText("");
		imgIpAddSr.setOnCheckedChangeListener(this);
		btnIpSearch.setOnClickListener(this);
	}
	
	
	
	/**
	 * Serves the two pre-inflated views by position. Since instantiateItem returns the view itself
	 * as the page key, isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return views.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached, so the same instance, with its typed text, is re-added
			// when the page comes back.
			container.removeView(views.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
	
	/**
	 * Reads the trimmed serial-page fields. In add mode the duplicate scan runs before the
	 * emptiness checks: adding name "Cam1" while a node named "Cam1" exists shows dev_existent
	 * even if the ID is blank.
	 */
	void snSubmite() {
		String name = etDeviceSnName.getText().toString().trim();
		String sn = etDeviceSn.getText().toString().trim();
		String username = etDeviceSnUser.getText().toString().trim();
		String pass = etDeviceSnPassWord.getText().toString().trim();
		// Every duplicate test below runs against the list CommonData.GetAllDvr returns for the
		// app's current node list.
		List<PlayNode> cuPlayNodes = CommonData.GetAllDvr(appMain.getNodeList());
		for (int i = 0; i < cuPlayNodes.size(); i++) {
			PlayNode node = cuPlayNodes.get(i);
			if (!isModify && (name.equals(node.getName()) || sn.equals(node.umid))) {
				Show.toast(AcAddDevice.this, R.string.dev_existent);
				return;
			}
		}
		if (TextUtils.isEmpty(name)) {
			Show.toast(con, R.string.NameEmpty);
			return;
		}
		if (TextUtils.isEmpty(sn)) {
			Show.toast(con, R.string.UserNameEmpty);
			return;
		}
		if (TextUtils.isEmpty(username)) {
			Show.toast(con, R.string.UserNameEmpty);
			return;
		}
		// In edit mode only a name clash with a node whose device ID differs counts, so saving
		// under the device's own unchanged name passes.
		if(isModify){
			for (int i = 0; i < cuPlayNodes.size(); i++) {
				 PlayNode node =cuPlayNodes.get(i);
				 if((name.equals(node.getName())) && !node.getDeviceId().equals(deviceInfo.getDeviceId())){
					Show.toast(con, R.string.dev_existent);
					return;
				 }
			}
			
			// An edit sends stream 1 and the stored channel count straight to ModifyNodeThread,
			// with no channel query.
			new ModifyNodeThread(AcAddDevice.this,deviceInfo.getNode(),name,sn,username,pass,1 , info.iChNo).Execute();
			return ;
		}else{
			for (int i = 0; i < cuPlayNodes.size(); i++) {
				PlayNode node = cuPlayNodes.get(i);
				if (name.equals(node.getName()) || sn.equals(node.umid)) {
					Show.toast(con, R.string.dev_existent);
					return;
				}
			}
			
			// An add never creates the node directly; AddNodeThread starts only from
			// GetChannelsThread.onPostExecute once the channel count is known.
			new GetChannelsThread(name, sn, username, pass,1).execute();
			return;
		}
	}
	/**
	 * Follows snSubmite step for step, but compares the address with node.ip and also requires a
	 * port before the vendor can be chosen.
	 */
	void ipSubmit(){
		String name = etDeviceName.getText().toString().trim();
		String address = etDeviceIp.getText().toString().trim();
		String username = etDeviceUserName.getText().toString().trim();
		String pass = etDevicePassWord.getText().toString().trim();
		
		List<PlayNode> cuPlayNodes = CommonData.GetAllDvr(appMain.getNodeList());
		for (int i = 0; i < cuPlayNodes.size(); i++) {
			PlayNode node = cuPlayNodes.get(i);
			if (!isModify && (name.equals(node.getName()) || address.equals(node.ip))) {
				Show.toast(AcAddDevice.this, R.string.dev_existent);
				return;
			}
		}
		if (TextUtils.isEmpty(name)) {
			Show.toast(con, R.string.NameEmpty);
			return;
		}
		
		String portString = etDevicePort.getText().toString().trim();
		if (TextUtils.isEmpty(portString )) {
			Show.toast(con, R.string.Enter_Device_Port);
			return;
		}
		// The port is parsed here because the vendor choice on the next line depends on its value.
		int port = Integer.valueOf(portString);
		// port 34567 selects vendor 2060, any other port vendor 1009
		int dwVendorId = port==34567 ? PlayerClient.NPC_D_MON_VENDOR_ID_HZXM : PlayerClient.NPC_D_MON_VENDOR_ID_UMSP;
		
		if (TextUtils.isEmpty(username)) {
			Show.toast(con, R.string.UserNameEmpty);
			return;
		}
		if(isModify){
			
			for (int i = 0; i < cuPlayNodes.size(); i++) {
				 PlayNode node =cuPlayNodes.get(i);
				 if((name.equals(node.getName())) && !node.getDeviceId().equals(deviceInfo.getDeviceId())){
					Show.toast(con, R.string.dev_existent);
					return;
				 }
			}
			
			// The IP overload of ModifyNodeThread also takes address, port and vendor, so editing
			// the port can change the vendor.
			new ModifyNodeThread(AcAddDevice.this,deviceInfo.getNode(),name,address,port,dwVendorId,username,pass,1 , info.iChNo).Execute();
			return ;
		}else{
			for (int i = 0; i < cuPlayNodes.size(); i++) {
				PlayNode node = cuPlayNodes.get(i);
				if (name.equals(node.getName()) || address.equals(node.ip)) {
					Show.toast(con, R.string.dev_existent);
					return;
				}
			}
			
			// Same add flow as the serial page, using the constructor that sets isIp to true.
			new GetChannelsThread(name,address, port, dwVendorId,username,pass, 1).execute();
		}
	}

	@SuppressLint("CheckResult")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.ip_btn:
			viewPager.setCurrentItem(1);
			break;
		case R.id.sn_btn:
			viewPager.setCurrentItem(0);
			break;
		case R.id.submit_btn:
			Log.d("onClick", "onClick" + currentPage);
			// Both pages' submit buttons share one id, so the visible page decides which form is
			// read.
			if (currentPage == 0){
				snSubmite();
			}
			else{
				ipSubmit();
			}
			break;
		case R.id.ib_core_btn:
			Log.d("PermissionResult" ,"CameraPermissionCheck State = "+ (CameraState==1?"已授权":"未授权"+CameraState));
			
			// With 1 the scanner opens under request code 2. With 0 the permission is requested at
			// runtime. With -1 (rationale case) or any other value only a note is shown and
			// nothing is requested.
			if(CameraState==1)
				startActivityForResult(new Intent(this, AcScanCode.class), 2);
			else if(CameraState==0){
				RxPermissions rxPermissions = new RxPermissions(this);
				rxPermissions.request(android.Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							Show.toast(getApplicationContext(), R.string.permission_camera_note_1);
							// Caching 1 lets later presses open the scanner without asking again.
							CameraState = 1;
							startActivityForResult(new Intent(com.Belnolia.AcAddDevice.this, AcScanCode.class), 2);
						} else{
							Show.toast(getApplicationContext(), R.string.permission_camera_note_2);
						}
					}
				});
			}
			else
				Show.toast(getApplicationContext(), R.string.permission_camera_note_3);
			break;
		case R.id.delete_btn :
			// The delete buttons are visible only in edit mode, so deviceInfo is set whenever this
			// confirmation runs; a positive answer deletes that node in the background.
			new MyDialog.Builder(AcAddDevice.this)
	               .setMessage(getString(R.string.Delete_selected2))
	               .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new DeleteNodeThread(AcAddDevice.this,deviceInfo,null).execute();
					}			            	  
	              })
	               .setNegativeButton(R.string.negative, null).create();
			
			break;
		case R.id.search_btn:
			
			// Tells the search activity which kind of device to look for; request code 1 routes
			// its result back to initeModifyData.
			boolean ip= currentPage==1;
			startActivityForResult(new Intent(this, AcSearchDevice.class).putExtra("isIp", ip), 1);
			break;
		
		default:
			break;
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are used: code 1 is a search result and code 2 a scanned serial.
		if(resultCode == RESULT_OK){
			if(requestCode==1){
				SearchDeviceInfo searchDeviceInfo = (SearchDeviceInfo)data.getSerializableExtra("searchInfo");
				if(searchDeviceInfo!=null){
					boolean ip = data.getBooleanExtra("isIp", false);
					initeModifyData(searchDeviceInfo, ip);
				}
			}else if(requestCode==2){
				String sn ;
				sn = data.getStringExtra("resultCode");
	
				etDeviceSn.setText(""+sn);
				
				if(!TextUtils.isEmpty(sn)){
					// A scanned serial starting with "um" resets the user to "admin"; any other
					// serial keeps the user already typed.
					if(sn.startsWith("um")){
						etDeviceSnUser.setText("admin");
					}
					
				}
			}
		}
	}

	
	/**
	 * Fills one page from a search hit, using the address or device ID as the default name and
	 * clearing the password. Port follows the vendor: HZXM gives 34567, UMSP gives 5800, and any
	 * other vendor leaves the port field as it was.
	 */
	void initeModifyData(SearchDeviceInfo searchDeviceInfo ,boolean isip ){
			if(isip){
				etDeviceName.setText(searchDeviceInfo.getsIpaddr_1());
				etDeviceIp.setText(searchDeviceInfo.getsIpaddr_1());
				if(searchDeviceInfo.getDwVendorId()==PlayerClient.NPC_D_MON_VENDOR_ID_HZXM){
					etDevicePort.setText(String.valueOf(34567));
				}else if(searchDeviceInfo.getDwVendorId()==PlayerClient.NPC_D_MON_VENDOR_ID_UMSP){
					etDevicePort.setText(String.valueOf(5800));
				}
				etDeviceUserName.setText(searchDeviceInfo.getsDevUserName());
				etDevicePassWord.setText("");
			}else{
				etDeviceSnName.setText(searchDeviceInfo.getsDevId());
				etDeviceSn.setText(searchDeviceInfo.getsDevId());
				etDeviceSnUser.setText(searchDeviceInfo.getsDevUserName());
				etDeviceSnPassWord.setText("");
			}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Keeps currentPage in step with the pager and swaps the two mode buttons' backgrounds so the
	 * active mode looks selected.
	 */
	@Override
	public void onPageSelected(int page) {
		currentPage=page;
		if(currentPage==0){
			btnIp.setBackgroundResource(R.drawable.btn_ip_serial_normal);
			btnSn.setBackgroundResource(R.drawable.btn_ip_serial_selected);
		}else{
			btnIp.setBackgroundResource(R.drawable.btn_ip_serial_selected);
			btnSn.setBackgroundResource(R.drawable.btn_ip_serial_normal);
		}
	}	
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the IP checkbox id is tested; any other checkbox, in practice the serial one,
		// toggles the serial page's hidden section.
		int id= buttonView.getId();
		if(id == R.id.iv_device_ip_senior)
			findViewById(R.id.ll_device_ip_input_hide).setVisibility(isChecked ? View.VISIBLE : View.GONE);
		else
			findViewById(R.id.ll_device_sn_input_hide).setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
	
	
	// Returns 1 if the camera permission is granted, -1 if a rationale should be shown, 0 otherwise
	private Integer CameraPermissionCheck(Context context, String permission){
	    if (ContextCompat.checkSelfPermission(getApplicationContext(),  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
	        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	        		 Manifest.permission.CAMERA)) {
	            // This branch returns -1, which onClick treats as neither granted nor requestable.
	            Show.toast(getApplicationContext(), "App have no permission to open Camera." ); 
	            return -1;
	        }
	         return 0;
	    } 
	    return 1;
	}
	
	
	/**
	 * Queries the channel count off the UI thread, then adds the node on the UI thread. The
	 * constructor sets isIp, and only the fields of the chosen mode are filled; the others keep
	 * their defaults.
	 */
	class GetChannelsThread extends AsyncTask<Void, Void, Integer> {
		private String username;
		private String pass;
		private String address;
		private String Umid;
		private int port;
		private int vendor;
		String deviceName;
		int stream;
		private boolean isIp;

		public GetChannelsThread(String name,  String umid, String username, String pass, int stream) {
			this.deviceName = name;
			this.username = username;
			this.pass = pass;
			this.stream = stream;
			isIp=false;
			this.Umid=umid;
		}
		
		public GetChannelsThread(String name, String address, int port, int vendor,String username, String pass, int stream) {
			this.deviceName = name;
			this.username = username;
			this.pass = pass;
			this.stream = stream;
			this.address=address;
			this.port=port;
			this.vendor=vendor;
			isIp=true;
		}

		/**
		 * Runs on the UI thread before doInBackground, so the progress dialog is visible while the
		 * device is contacted.
		 */
		protected void onPreExecute() {
			pdLoading = new ShowProgress(AcAddDevice.this);
			pdLoading.setMessage(R.string.preconnect_monitor);
			pdLoading.show();
			super.onPreExecute();
		}

		/**
		 * A positive count adds the node with that many channels, e.g. 4 gives a 4-channel node.
		 * -102 shows password_error3 and -101 shows Invaled_UserName. Zero or any other value is
		 * taken as offline and offers a manual channel choice.
		 */
		protected void onPostExecute(Integer chNum) {
			pdLoading.dismiss();
			if(chNum > 0){
				if(isIp){
					new AddNodeThread(AcAddDevice.this,deviceName,address,port,vendor,chNum,username,pass,stream).execute();
				}else{
					new AddNodeThread(AcAddDevice.this,deviceName,Umid,chNum,username,pass,stream).execute();
				}
				
			}else if(chNum==-102){
				Show.toast(AcAddDevice.this, R.string.password_error3);
			}else if(chNum==-101){
				Show.toast(AcAddDevice.this, R.string.Invaled_UserName);
			}else{
				Show.toast(AcAddDevice.this, R.string.alarminfo_equipment);
				// Device is offline: let the user pick a channel count and add it anyway
				final String[] chanles = new String[] { "1", "4", "8", "16", "32" };
				new AlertDialog.Builder(AcAddDevice.this).setTitle(getString(R.string.device_offline_add)).setSingleChoiceItems(chanles, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(isIp){
							new AddNodeThread(AcAddDevice.this,deviceName,address,port,vendor,Integer.parseInt(chanles[which]),username,pass,stream).execute();
						}else{
							new AddNodeThread(AcAddDevice.this,deviceName,Umid,Integer.parseInt(chanles[which]),username,pass,stream).execute();
						}
						// The dialog closes after the add has started, so one choice starts
						// exactly one AddNodeThread.
						dialog.cancel();				
					}}).setNegativeButton(R.string.Cancel, null).show();
			}
			super.onPostExecute(chNum);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int number = 0;
			// The same isIp flag set by the constructor picks the CameraGetDevChNum overload:
			// vendor, address and port for IP, Umid for the cloud path.
			if(isIp){
				Log.d("CameraGetDevChNum", "vendor:"+vendor+",address"+address+",port"+port+",username"+username);
				number = appMain.playerclient.CameraGetDevChNum(vendor, address, port, username, pass);
			}else{
				Log.d("CameraGetDevChNum", "Umid:"+Umid+",username"+username);
				number = appMain.playerclient.CameraGetDevChNum(Umid, username, pass);
			}
			Log.d("CameraGetDevChNum", "CameraGetDevChNum:"+number);
			return number;
		}
	}
}
