/*
 * STAND-IN for the vendor's native P2P client library (the UMEye/NPC JNI client behind com.Player.Core.PlayerClient)
 * and for the cameras and the relay it talks to. It loads no native library and opens no socket: it answers from a
 * small set of cameras, accounts and messages that a run or a test puts on it (all static, shared by every instance).
 *
 * Registry (for runs and tests):
 *   PlayerClient.Camera cam = PlayerClient.addCamera("UM00001", "127.0.0.1", 5800,
 *           PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "admin", "123456", 4);   // id/UMID, address, port, vendor, user, pwd, channels
 *   cam.recordings.add(videoFile);                 // TVideoFile: what a record search (PlayerSearchCore, RecFileQuery) returns
 *   cam.addVideoFrame(width, height, yuv420p);     // YUV420P pictures, sent as H.264 Annex-B NAL units; cam.nextVideoFrame()
 *   cam.addAudioFrame(pcm);                        // 16-bit PCM; taken with cam.nextAudioFrame()
 *   PlayerClient.findCamera(key)                   // key: id/UMID, address, "address:port", conn_params JSON
 *                                                  //   or a channel's cloud dev_id "<one of these>_<channel>"
 *   PlayerClient.addAccount(user, pwd)             // accounts LoginEx() checks (save mode 1 = local, needs none)
 *   PlayerClient.pushAlarm(devId, info)            // queued push messages that GetPushMsg() hands out in order,
 *   PlayerClient.pushNodeUpdate(node)              //   with GetPushAlarmInfo() / GetModifyNode() for the current one
 *   PlayerClient.pushNodeDelete(node)
 *   PlayerClient.pushPasswordChanged()
 *   PlayerClient.reset()                           // forget everything (tests call it first)
 * Error codes: -101 unknown user, -102 wrong password, -1 device not found / offline (GetLastErrorEx gives 101/102/1).
 * A camera's Wi-Fi (cam.wifi) and the alarm settings set through ARMSetAlarm/ARMCancelAlarm are what is read back;
 * so are what live view sends a camera: its last PTZ command and speed (cam.ptzCommand, cam.ptzSpeed) and the talk
 * audio it received (cam.talk).
 */
package com.Player.Core;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TDevWifiInfor;
import com.Player.Source.TFileListNode;
import com.Player.Source.TLoginParam;
import com.Player.Source.TSearchDev;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TSystemMsg;
import com.Player.Source.TVendor;
import com.Player.Source.TVideoFile;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlayerClient {

	public static final int NPC_D_MPI_MON_DEV_NODE_CONNECT_DER = 0;
	public static final int NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD = 2;
	public static final int NPC_D_MON_VENDOR_ID_UMSP = 1009;
	public static final int NPC_D_MON_VENDOR_ID_HZXM = 2060;

	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM = 1;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE = 2;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE = 3;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_REQU_REFRESH_DEVLIST = 4;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_PWD_MODIFYED = 5;

	static final int ERR_NOT_FOUND = -1;
	static final int ERR_USER = -101;
	static final int ERR_PWD = -102;

	/** A camera (or DVR) the stand-in holds. */
	public static class Camera {
		public String id;
		public String address;
		public int port;
		public int vendor;
		public String user;
		public String password;
		public int channels;
		public String name;
		public String mac;
		public String netmask = "255.255.255.0";
		public String gateway = "";
		public int dhcp;
		/** the Wi-Fi the camera was told to join (null until set) */
		public TDevWifiInfor wifi;
		public final List<TVideoFile> recordings = new ArrayList<TVideoFile>();
		/** the last PTZ command (-1 until one came, 0 stop) and its speed */
		public volatile int ptzCommand = -1;
		public volatile int ptzSpeed;
		/** the talk audio the camera received */
		public final java.io.ByteArrayOutputStream talk = new java.io.ByteArrayOutputStream();
		final LinkedList<TSourceFrame> videoFrames = new LinkedList<TSourceFrame>();
		final LinkedList<TSourceFrame> audioFrames = new LinkedList<TSourceFrame>();

		/**
		 * Hands the camera one raw YUV420P picture. It comes out of nextVideoFrame() as a frame of EncodeType 1
		 * sent as H.264 Annex-B does: start code 00 00 00 01, an IDR NAL header (0x65) and, with emulation-prevention
		 * bytes (00 00 0x becomes 00 00 03 0x), an 8-byte header (width, height as big-endian ints) and the picture.
		 * The LysH264Decode stand-in unwraps it and passes the picture on unchanged.
		 */
		public synchronized void addVideoFrame(int width, int height, byte[] yuv420p) {
			ByteBuffer b = ByteBuffer.allocate(8 + yuv420p.length);
			b.putInt(width).putInt(height).put(yuv420p);
			java.io.ByteArrayOutputStream nal = new java.io.ByteArrayOutputStream();
			nal.write(0);
			nal.write(0);
			nal.write(0);
			nal.write(1);
			nal.write(0x65);
			int zeros = 0;
			for (byte x : b.array()) {
				if (zeros >= 2 && (x & 0xff) <= 3) {
					nal.write(3);
					zeros = 0;
				}
				nal.write(x);
				zeros = x == 0 ? zeros + 1 : 0;
			}
			TSourceFrame f = new TSourceFrame();
			f.EncodeType = 1;
			f.iData = nal.toByteArray();
			f.iLen = f.iData.length;
			videoFrames.add(f);
		}

		/** Hands the camera 16-bit PCM audio; the com.audio decoder stand-ins pass it on unchanged. */
		public synchronized void addAudioFrame(byte[] pcm) {
			TSourceFrame f = new TSourceFrame();
			f.EncodeType = 2;
			f.iData = pcm.clone();
			f.iLen = pcm.length;
			audioFrames.add(f);
		}

		public synchronized void ptz(int command, int speed) {
			ptzCommand = command;
			ptzSpeed = speed;
		}

		/** The next video frame handed to the camera, or null when there is none. */
		public synchronized TSourceFrame nextVideoFrame() {
			return videoFrames.poll();
		}

		public synchronized int videoFramesLeft() {
			return videoFrames.size();
		}

		/** The next audio frame handed to the camera, or null when there is none. */
		public synchronized TSourceFrame nextAudioFrame() {
			return audioFrames.poll();
		}

		public synchronized int audioFramesLeft() {
			return audioFrames.size();
		}
	}

	private static class PushMsg {
		int type;
		TAlarmPushInfor alarm;
		TFileListNode node;
	}

	private static final List<Camera> cameras = new ArrayList<Camera>();
	private static final Map<String, String> accounts = new HashMap<String, String>();
	private static final LinkedList<PushMsg> pushes = new LinkedList<PushMsg>();
	private static final List<TAlarmPushInfor> alarmRecords = new ArrayList<TAlarmPushInfor>();
	private static final Map<String, String> armed = new HashMap<String, String>();
	private static final Map<String, Map<Integer, String>> notifyParams = new HashMap<String, Map<Integer, String>>();
	/** the old-version device tree (DevListQuery): nodes and the connection info of each device node */
	private static final List<TFileListNode> tree = new ArrayList<TFileListNode>();
	private static final Map<String, TDevNodeInfor> treeInfo = new HashMap<String, TDevNodeInfor>();
	private static int nextNodeId = 1;
	private static long nextHandle = 1;
	private static final Map<Long, List<?>> queries = new HashMap<Long, List<?>>();
	private static final Map<Long, Integer> queryPos = new HashMap<Long, Integer>();

	public static synchronized Camera addCamera(String id, String address, int port, int vendor, String user,
			String password, int channels) {
		Camera c = new Camera();
		c.id = id;
		c.address = address;
		c.port = port;
		c.vendor = vendor;
		c.user = user;
		c.password = password;
		c.channels = channels;
		c.name = id;
		c.mac = String.format(Locale.US, "00:1a:2b:%02x:%02x:%02x", cameras.size() >> 16 & 0xff,
				cameras.size() >> 8 & 0xff, cameras.size() & 0xff);
		cameras.add(c);
		return c;
	}

	/** The camera for an id/UMID, an address, "address:port" or a conn_params JSON; null if none. */
	public static synchronized Camera findCamera(String key) {
		if (key == null) {
			return null;
		}
		TDevNodeInfor info = TDevNodeInfor.changeToTDevNodeInfor(key, key.trim().startsWith("{") ? 2 : 0);
		for (Camera c : cameras) {
			if (key.equals(c.id) || (info.pDevId != null && info.pDevId.length() > 0 && info.pDevId.equals(c.id))) {
				return c;
			}
		}
		for (Camera c : cameras) {
			if (c.address != null && c.address.equals(info.pAddress) && (info.devport == 0 || info.devport == c.port)) {
				return c;
			}
		}
		// a channel's dev_id of the cloud's device list: "<id or address:port>_<channel>"
		return key.matches(".+_\\d+") ? findCamera(key.substring(0, key.lastIndexOf('_'))) : null;
	}

	public static synchronized void addAccount(String user, String password) {
		accounts.put(user, password);
	}

	public static synchronized void pushAlarm(String devId, String alarmInfo) {
		TAlarmPushInfor a = new TAlarmPushInfor();
		a.sDevId = devId;
		a.sAlarmInfo = alarmInfo;
		a.tAlarmTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date());
		pushAlarm(a);
	}

	public static synchronized void pushAlarm(TAlarmPushInfor alarm) {
		PushMsg m = new PushMsg();
		m.type = NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM;
		m.alarm = alarm;
		pushes.add(m);
		alarmRecords.add(alarm);
	}

	public static synchronized void pushNodeUpdate(TFileListNode node) {
		push(NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE, node);
	}

	public static synchronized void pushNodeDelete(TFileListNode node) {
		push(NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE, node);
	}

	public static synchronized void pushPasswordChanged() {
		push(NPC_D_MPI_MON_PUSH_TYPE_PWD_MODIFYED, null);
	}

	private static void push(int type, TFileListNode node) {
		PushMsg m = new PushMsg();
		m.type = type;
		m.node = node;
		pushes.add(m);
	}

	public static synchronized void reset() {
		cameras.clear();
		accounts.clear();
		pushes.clear();
		alarmRecords.clear();
		armed.clear();
		notifyParams.clear();
		tree.clear();
		treeInfo.clear();
		queries.clear();
		queryPos.clear();
		nextNodeId = 1;
	}

	// ---- one client ----

	private String user;
	private String password;
	private int saveMode;
	private boolean loggedIn;
	private int lastError;
	private int netState = 1;
	private TAlarmPushInfor currentAlarm;
	private TFileListNode currentNode;
	private List<Camera> searchResult = new ArrayList<Camera>();

	public PlayerClient() {
	}

	public void InitParam(String address, int port, String user, String password, String imsi, TLoginParam param) {
		this.user = user;
		this.password = password;
	}

	public void SetSaveMode(int mode) {
		saveMode = mode;
	}

	public void SetVendorClientFlag(String vendorFlag, String customFlag) {
	}

	public void SetSaveDirName(String name) {
	}

	public void CLTSetNetState(int state) {
		netState = state;
	}

	public int LoginEx() {
		synchronized (PlayerClient.class) {
			loggedIn = false;
			if (saveMode == 1) {
				loggedIn = true;
			} else if (netState == 0 || user == null || !accounts.containsKey(user)) {
				lastError = netState == 0 ? 1 : -ERR_USER;
			} else if (!accounts.get(user).equals(password)) {
				lastError = -ERR_PWD;
			} else {
				loggedIn = true;
			}
			if (loggedIn) {
				lastError = 0;
			}
			return loggedIn ? 1 : -lastError;
		}
	}

	public boolean IsLogin() {
		return loggedIn;
	}

	public int GetLastErrorEx() {
		return lastError;
	}

	public void RealseClient() {
		loggedIn = false;
	}

	public int ModifyUserPwd(String user, String oldPwd, String newPwd) {
		synchronized (PlayerClient.class) {
			if (!accounts.containsKey(user)) {
				lastError = -ERR_USER;
				return ERR_USER;
			}
			if (!accounts.get(user).equals(oldPwd)) {
				lastError = -ERR_PWD;
				return ERR_PWD;
			}
			accounts.put(user, newPwd);
			if (user.equals(this.user)) {
				password = newPwd;
			}
			return 1;
		}
	}

	public int QueryUserGlobalPopIfExist(int pop) {
		return loggedIn ? 2 : 0;
	}

	// ---- cameras ----

	private int check(Camera c, String user, String pwd) {
		if (c == null) {
			lastError = -ERR_NOT_FOUND;
			return ERR_NOT_FOUND;
		}
		if (!c.user.equals(user)) {
			lastError = -ERR_USER;
			return ERR_USER;
		}
		if (!c.password.equals(pwd == null ? "" : pwd)) {
			lastError = -ERR_PWD;
			return ERR_PWD;
		}
		return 0;
	}

	private static synchronized Camera byAddress(int vendor, String ip, int port) {
		for (Camera c : cameras) {
			if (c.address != null && c.address.equals(ip) && c.port == port && c.vendor == vendor) {
				return c;
			}
		}
		return null;
	}

	private static synchronized Camera byId(String id) {
		for (Camera c : cameras) {
			if (c.id != null && c.id.equalsIgnoreCase(id)) {
				return c;
			}
		}
		return null;
	}

	/** Channel count of the camera at ip:port, or -101 / -102 / -1. */
	public int CameraGetDevChNum(int vendor, String ip, int port, String user, String pwd) {
		Camera c = byAddress(vendor, ip, port);
		int ret = check(c, user, pwd);
		return ret < 0 ? ret : c.channels;
	}

	/** Channel count of the camera with this UMID, or -101 / -102 / -1. */
	public int CameraGetDevChNum(String umid, String user, String pwd) {
		Camera c = byId(umid);
		int ret = check(c, user, pwd);
		return ret < 0 ? ret : c.channels;
	}

	public int CameraSetWIFIConfig(String ip, int port, int vendor, String user, String pwd, TDevWifiInfor wifi) {
		Camera c = byAddress(vendor, ip, port);
		int ret = check(c, user, pwd);
		if (ret < 0) {
			return ret;
		}
		TDevWifiInfor w = new TDevWifiInfor();
		w.bEnable = wifi.bEnable;
		w.bDhcpEnable = wifi.bDhcpEnable;
		w.bFieldEnable_AuthType = wifi.bFieldEnable_AuthType;
		w.sWifiSSID = wifi.sWifiSSID;
		w.sWifiPwd = wifi.sWifiPwd;
		c.wifi = w;
		return 1;
	}

	// ---- LAN search: finds the cameras put on the stand-in that have an address ----

	public int StartSearchDev(int timeoutSeconds) {
		synchronized (PlayerClient.class) {
			searchResult = new ArrayList<Camera>();
			for (Camera c : cameras) {
				if (c.address != null && c.address.length() > 0) {
					searchResult.add(c);
				}
			}
			return searchResult.size();
		}
	}

	public TSearchDev SearchDevByIndex(int index) {
		if (index < 0 || index >= searchResult.size()) {
			return null;
		}
		return toSearchDev(searchResult.get(index));
	}

	static TSearchDev toSearchDev(Camera c) {
		TSearchDev d = new TSearchDev();
		d.dwVendorId = c.vendor;
		d.iDevPort = c.port;
		d.sDevName = c.name;
		d.sDevId = c.id;
		d.sDevUserName = c.user;
		d.bIfSetPwd = c.password.length() > 0 ? 1 : 0;
		d.bIfEnableDhcp = c.dhcp;
		d.sAdapterName_1 = "eth0";
		d.sAdapterMac_1 = c.mac;
		d.sIpaddr_1 = c.address;
		d.sIpaddr_2 = "";
		d.sNetmask_1 = c.netmask;
		d.sGateway_1 = c.gateway;
		d.usChNum = c.channels;
		d.sCloudServerAddr = "";
		return d;
	}

	public void StopSearchDev() {
		searchResult = new ArrayList<Camera>();
	}

	private static synchronized Camera searched(int vendor, String devId, String mac) {
		for (Camera c : cameras) {
			if (c.vendor == vendor && ((devId != null && devId.equals(c.id)) || (mac != null && mac.equals(c.mac)))) {
				return c;
			}
		}
		return null;
	}

	public int ModifyDevName(int vendor, String devId, String mac, String name) {
		Camera c = searched(vendor, devId, mac);
		if (c == null) {
			return ERR_NOT_FOUND;
		}
		c.name = name;
		return 1;
	}

	public int ModifyDevIpaddr(int vendor, String devId, String mac, String oldIp, String newIp, String mask,
			String gateway) {
		Camera c = searched(vendor, devId, mac);
		if (c == null || !c.address.equals(oldIp)) {
			return ERR_NOT_FOUND;
		}
		c.address = newIp;
		c.netmask = mask;
		c.gateway = gateway;
		return 1;
	}

	public int EnableDevDhcp(int vendor, String devId, String mac, String adapterName, int enable) {
		Camera c = searched(vendor, devId, mac);
		if (c == null) {
			return ERR_NOT_FOUND;
		}
		c.dhcp = enable;
		return 0;
	}

	public int ModifyDevPwd(int vendor, String devId, String mac, String oldPwd, String newPwd) {
		Camera c = searched(vendor, devId, mac);
		if (c == null) {
			return ERR_NOT_FOUND;
		}
		if (!c.password.equals(oldPwd)) {
			return ERR_PWD;
		}
		c.password = newPwd;
		return 1;
	}

	// ---- vendors the library speaks ----

	private static final int[] VENDOR_IDS = { NPC_D_MON_VENDOR_ID_UMSP, NPC_D_MON_VENDOR_ID_HZXM };
	private static final String[] VENDOR_NAMES = { "UMSP", "HZXM" };

	public int GetQueryMnVendor() {
		return VENDOR_IDS.length;
	}

	public TVendor GetMnVendor(int index) {
		TVendor v = new TVendor();
		v.dwVendorId = VENDOR_IDS[index];
		v.sVendorName = VENDOR_NAMES[index];
		return v;
	}

	// ---- push messages ----

	/** Type of the next queued push message (its alarm or node is then current), or -1 when none is queued. */
	public int GetPushMsg() {
		synchronized (PlayerClient.class) {
			PushMsg m = pushes.poll();
			if (m == null) {
				return -1;
			}
			currentAlarm = m.alarm;
			currentNode = m.node;
			return m.type;
		}
	}

	public TAlarmPushInfor GetPushAlarmInfo() {
		TAlarmPushInfor a = currentAlarm;
		currentAlarm = null;
		return a;
	}

	public TFileListNode GetModifyNode() {
		TFileListNode n = currentNode;
		currentNode = null;
		return n;
	}

	// ---- system messages and alarm records ----

	private static synchronized long newQuery(List<?> items) {
		long h = nextHandle++;
		queries.put(h, items);
		queryPos.put(h, 0);
		return h;
	}

	@SuppressWarnings("unchecked")
	private static synchronized <T> T next(long handle) {
		List<?> items = queries.get(handle);
		Integer pos = queryPos.get(handle);
		if (items == null || pos >= items.size()) {
			return null;
		}
		queryPos.put(handle, pos + 1);
		return (T) items.get(pos);
	}

	private static synchronized void release(long handle) {
		queries.remove(handle);
		queryPos.remove(handle);
	}

	public long Client_SMLQuerySysMsgList(String fav) {
		synchronized (PlayerClient.class) {
			return newQuery(new ArrayList<TSystemMsg>());
		}
	}

	public int Client_SMLQueryMsgNum(long handle) {
		synchronized (PlayerClient.class) {
			List<?> items = queries.get(handle);
			return items == null ? 0 : items.size();
		}
	}

	public void Client_SMLMoveFirstMsg(long handle) {
		synchronized (PlayerClient.class) {
			if (queries.containsKey(handle)) {
				queryPos.put(handle, 0);
			}
		}
	}

	public TSystemMsg Client_SMLGetNextMsg(long handle) {
		return next(handle);
	}

	public void Client_SMLRelSysMsgList(long handle) {
		release(handle);
	}

	private static String format(Date_Time t) {
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", t.year, t.month, t.day, t.hour, t.minute,
				t.second);
	}

	/** The alarms of a device between two times (either may be null); the handle, or -1 without login. */
	public long AlarmRecordQuery(String devId, int channel, Date_Time start, Date_Time end) {
		if (!loggedIn) {
			return -1;
		}
		synchronized (PlayerClient.class) {
			List<TAlarmPushInfor> list = new ArrayList<TAlarmPushInfor>();
			for (TAlarmPushInfor a : alarmRecords) {
				if (devId != null && devId.length() > 0 && !devId.equals(a.sDevId)) {
					continue;
				}
				if (start != null && a.tAlarmTime.compareTo(format(start)) < 0) {
					continue;
				}
				if (end != null && a.tAlarmTime.compareTo(format(end)) > 0) {
					continue;
				}
				list.add(a);
			}
			return list.isEmpty() ? 0 : newQuery(list);
		}
	}

	public TAlarmPushInfor Client_AlarmRecordGetNext(long handle) {
		return next(handle);
	}

	public void AlarmRecordRelease(long handle) {
		release(handle);
	}

	public int Client_AlarmRecordDelete(String devId) {
		synchronized (PlayerClient.class) {
			int n = 0;
			for (int i = alarmRecords.size() - 1; i >= 0; i--) {
				if (devId == null || devId.equals(alarmRecords.get(i).sDevId)) {
					alarmRecords.remove(i);
					n++;
				}
			}
			return n > 0 ? 1 : 0;
		}
	}

	// ---- alarm (arming) settings: what is set is what QueryArmInfo reads back ----

	public int ARMSetAlarm(String devId, String events) {
		synchronized (PlayerClient.class) {
			armed.put(devId, events);
			return 1;
		}
	}

	public int ARMCancelAlarm(String devId) {
		synchronized (PlayerClient.class) {
			return armed.remove(devId) != null ? 1 : 0;
		}
	}

	public int ARMSetNotifyParam(String devId, int type, String notifyDevice) {
		synchronized (PlayerClient.class) {
			Map<Integer, String> m = notifyParams.get(devId);
			if (m == null) {
				m = new HashMap<Integer, String>();
				notifyParams.put(devId, m);
			}
			m.put(type, notifyDevice);
			return 1;
		}
	}

	public int CancelNotifyParam(String devId, int type, String notifyDevice) {
		synchronized (PlayerClient.class) {
			Map<Integer, String> m = notifyParams.get(devId);
			return m != null && m.remove(type) != null ? 1 : 0;
		}
	}

	public TAlarmSetInfor QueryArmInfo(String devId) {
		synchronized (PlayerClient.class) {
			TAlarmSetInfor t = new TAlarmSetInfor();
			t.bIfSetAlarm = armed.containsKey(devId) ? 1 : 0;
			return t;
		}
	}

	// ---- record search (PlayerSearchCore) ----

	private static long key(int y, int mo, int d, int h, int mi, int s) {
		return ((((y * 100L + mo) * 100 + d) * 100 + h) * 100 + mi) * 100 + s;
	}

	/**
	 * The recordings of the camera devId that overlap start..end, of a type (0 = any): a handle (0 when none
	 * matches), or -1 when there is no such camera.
	 */
	public long RecFileQuery(String devId, Date_Time start, Date_Time end, int type) {
		Camera c = findCamera(devId);
		if (c == null) {
			lastError = -ERR_NOT_FOUND;
			return ERR_NOT_FOUND;
		}
		long from = key(start.year, start.month, start.day, start.hour, start.minute, start.second);
		long to = key(end.year, end.month, end.day, end.hour, end.minute, end.second);
		List<TVideoFile> list = new ArrayList<TVideoFile>();
		synchronized (c) {
			for (TVideoFile f : c.recordings) {
				long fs = key(f.syear, f.smonth, f.sday, f.shour, f.sminute, f.ssecond);
				long fe = key(f.eyear, f.emonth, f.eday, f.ehour, f.eminute, f.esecond);
				if (fe >= from && fs <= to && (type == 0 || f.nFileType == type)) {
					list.add(f);
				}
			}
		}
		return list.isEmpty() ? 0 : newQuery(list);
	}

	public TVideoFile RecFileGetNext(long handle) {
		return next(handle);
	}

	public void RecFileRelease(long handle) {
		release(handle);
	}

	// ---- old-version device tree ----

	private static synchronized TFileListNode newNode(TFileListNode parent, String name, int type, String devId,
			TDevNodeInfor info) {
		TFileListNode n = new TFileListNode();
		n.dwNodeId = String.valueOf(nextNodeId++);
		n.dwParentNodeId = parent == null ? "0" : parent.dwNodeId;
		n.sNodeName = name;
		n.iNodeType = type;
		n.sDevId = devId;
		if (info != null) {
			n.iConnMode = info.iConnMode;
			n.usVendorId = info.dwVendorId;
			info.sNodeName = name;
			treeInfo.put(n.dwNodeId, info);
		}
		tree.add(n);
		pushNodeUpdate(n);
		return n;
	}

	private static TDevNodeInfor info(int connMode, int vendor, String umid, String address, int port, String user,
			String pwd, int ch, int stream) {
		TDevNodeInfor i = new TDevNodeInfor();
		i.iConnMode = connMode;
		i.dwVendorId = vendor;
		i.pDevId = umid;
		i.pAddress = address;
		i.devport = port;
		i.pDevUser = user;
		i.pDevPwd = pwd;
		i.iChNo = ch;
		i.streamtype = stream;
		return i;
	}

	private int addDev(TFileListNode parent, String name, TDevNodeInfor info, int chNum) {
		if (!loggedIn) {
			return -1;
		}
		synchronized (PlayerClient.class) {
			String devId = info.pDevId != null ? info.pDevId : info.pAddress + ":" + info.devport;
			TFileListNode dvr = newNode(parent, name, 1, devId, info);
			for (int ch = 0; ch < chNum; ch++) {
				TDevNodeInfor ci = info(info.iConnMode, info.dwVendorId, info.pDevId, info.pAddress, info.devport,
						info.pDevUser, info.pDevPwd, ch, info.streamtype);
				newNode(dvr, name + "-" + (ch + 1), 2, devId, ci);
			}
			return 1;
		}
	}

	private int addCam(TFileListNode parent, String name, TDevNodeInfor info) {
		if (!loggedIn) {
			return -1;
		}
		String devId = info.pDevId != null ? info.pDevId : info.pAddress + ":" + info.devport;
		newNode(parent, name, 2, devId, info);
		return 1;
	}

	public int UMEye_AddDirectDev(TFileListNode parent, String name, int vendor, String address, int port,
			String user, String pwd, int chNum, int stream) {
		return addDev(parent, name, info(NPC_D_MPI_MON_DEV_NODE_CONNECT_DER, vendor, null, address, port, user, pwd,
				chNum, stream), chNum);
	}

	public int UMEye_AddDirectCamera(TFileListNode parent, String name, int vendor, String address, int port,
			String user, String pwd, int chNo, int stream) {
		return addCam(parent, name, info(NPC_D_MPI_MON_DEV_NODE_CONNECT_DER, vendor, null, address, port, user, pwd,
				chNo, stream));
	}

	public int UMEye_AddP2pCloudDev(TFileListNode parent, String name, String umid, String user, String pwd,
			int chNum, int stream) {
		return addDev(parent, name, info(NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD, 0, umid, null, 0, user, pwd, chNum,
				stream), chNum);
	}

	public int UMEye_AddP2pCloudCamera(TFileListNode parent, String name, String umid, String user, String pwd,
			int chNo, int stream) {
		return addCam(parent, name, info(NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD, 0, umid, null, 0, user, pwd, chNo,
				stream));
	}

	public int AddFileFoldNode(TFileListNode parent, String name) {
		if (!loggedIn) {
			return -1;
		}
		newNode(parent, name, 0, null, null);
		return 1;
	}

	private static TFileListNode inTree(TFileListNode node) {
		for (TFileListNode n : tree) {
			if (node != null && n.dwNodeId.equals(node.dwNodeId)) {
				return n;
			}
		}
		return null;
	}

	public int ModifyNodeName(TFileListNode node, String name) {
		synchronized (PlayerClient.class) {
			TFileListNode n = inTree(node);
			if (n == null) {
				return ERR_NOT_FOUND;
			}
			n.sNodeName = name;
			pushNodeUpdate(n);
			return 1;
		}
	}

	public int DelDevNode(TFileListNode node) {
		synchronized (PlayerClient.class) {
			TFileListNode n = inTree(node);
			if (n == null) {
				return ERR_NOT_FOUND;
			}
			List<TFileListNode> children = new ArrayList<TFileListNode>();
			for (TFileListNode c : tree) {
				if (c.dwParentNodeId.equals(n.dwNodeId)) {
					children.add(c);
				}
			}
			for (TFileListNode c : children) {
				DelDevNode(c);
			}
			tree.remove(n);
			treeInfo.remove(n.dwNodeId);
			pushNodeDelete(n);
			return 1;
		}
	}

	/** The children of a node ("0" is the root) as a query handle, or 0 if the node is unknown. */
	public long DevListQuery(int parentId) {
		synchronized (PlayerClient.class) {
			String p = String.valueOf(parentId);
			if (parentId != 0 && inTree(node(p)) == null) {
				return 0;
			}
			List<TFileListNode> list = new ArrayList<TFileListNode>();
			for (TFileListNode n : tree) {
				if (n.dwParentNodeId.equals(p)) {
					list.add(copy(n));
				}
			}
			return newQuery(list);
		}
	}

	private static TFileListNode node(String id) {
		TFileListNode n = new TFileListNode();
		n.dwNodeId = id;
		return n;
	}

	private static TFileListNode copy(TFileListNode n) {
		TFileListNode c = new TFileListNode();
		c.dwNodeId = n.dwNodeId;
		c.dwParentNodeId = n.dwParentNodeId;
		c.iNodeType = n.iNodeType;
		c.sNodeName = n.sNodeName;
		c.sDevId = n.sDevId;
		c.iConnMode = n.iConnMode;
		c.id_type = n.id_type;
		c.usVendorId = n.usVendorId;
		c.ucNodeKind = n.ucNodeKind;
		c.ucDevState = n.ucDevState;
		c.ucIfArming = n.ucIfArming;
		c.dwLongitude = n.dwLongitude;
		c.dwLatitude = n.dwLatitude;
		return c;
	}

	public int DevListMoveFirst(long handle) {
		synchronized (PlayerClient.class) {
			if (!queries.containsKey(handle)) {
				return -1;
			}
			queryPos.put(handle, 0);
			return 0;
		}
	}

	public TFileListNode DevListGetNextNode(long handle) {
		return next(handle);
	}

	public void DevListRelease(long handle) {
		release(handle);
	}

	public TDevNodeInfor QueryDevNodeInfo(TFileListNode node) {
		synchronized (PlayerClient.class) {
			return node == null ? null : treeInfo.get(node.dwNodeId);
		}
	}
}
