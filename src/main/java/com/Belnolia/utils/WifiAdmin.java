/*
 * Wraps WifiManager to scan, read the current network's SSID and cipher, and join a network.
 * connect works on its own thread: it turns Wi-Fi on if needed and waits for it, builds a
 * WifiConfiguration for the cipher type, and replaces any saved configuration with the same quoted
 * SSID. It then enables the network and reconnects, posting each stage to a ConnectCallBack on the
 * main looper. getCipherType matches the current SSID against the last scan results, so it knows
 * only networks that appear in them.
 */
package com.Belnolia.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class WifiAdmin {
	private static final String TAG = "WifiAdmin";

	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	public interface ConnectCallBack {
		void conectedStart();

		void conectedFailed();

		void conected(boolean succ);
	}

	private WifiManager wifiManager;
	/**
	 * Bound to the main looper so the callbacks run on the UI thread even though connect works on
	 * its own thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	public List<ScanResult> getScanResultList() {
		// startScan only requests a scan; the list returned is whatever the system holds now,
		// which may come from an earlier scan.
		wifiManager.startScan();
		return wifiManager.getScanResults();
	}

	/** SSID of the network the phone is on now, without quotes ("" if none) */
	public String getSSID() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null || wifiInfo.getSSID() == null
				|| WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
			return "";
		}
		String ssid = wifiInfo.getSSID();
		// Android reports SSIDs in quotes; for example, "\"Home\"" becomes Home, while a name
		// without quotes passes unchanged.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** cipher type of the network the phone is on now, from its scan result */
	public WifiCipherType getCipherType() {
		String ssid = getSSID();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				// Matched by exact unquoted name; the first result with that name decides.
				if (result.SSID != null && result.SSID.equals(ssid)) {
					return getCipherType(result.capabilities);
				}
			}
		}
		// Returned when the phone is not on a network or the network is not in the scan list.
		return WifiCipherType.WIFICIPHER_INVALID;
	}

	private static WifiCipherType getCipherType(String capabilities) {
		if (capabilities == null) {
			return WifiCipherType.WIFICIPHER_NOPASS;
		}
		// WEP is checked first, then any PSK or WPA mark; for example, "[WPA2-PSK-CCMP][ESS]"
		// gives WPA and "[ESS]" gives NOPASS.
		if (capabilities.contains("WEP")) {
			return WifiCipherType.WIFICIPHER_WEP;
		}
		if (capabilities.contains("PSK") || capabilities.contains("WPA")) {
			return WifiCipherType.WIFICIPHER_WPA;
		}
		return WifiCipherType.WIFICIPHER_NOPASS;
	}

	/**
	 * Connects to ssid on a background thread; the callback is called on the
	 * main thread: conectedStart, then conectedFailed (no configuration could
	 * be made or added) or conected(whether the network was enabled).
	 */
	public void connect(final String ssid, final String password,
			final WifiCipherType type, final ConnectCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.conectedStart();
					}
				});
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}
				// Waits up to 50 × 100 ms = 5 s while the state reads enabling; an interrupt ends
				// the wait early and the connect goes on.
				for (int i = 0; i < 50 && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
				}
				WifiConfiguration config = createWifiInfo(ssid, password, type);
				// -1 stands for either no configuration or a failed addNetwork, which also returns
				// -1.
				int netId = config == null ? -1 : addNetwork(config);
				if (netId == -1) {
					Log.w(TAG, "no configuration for " + ssid + " (" + type + ")");
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.conectedFailed();
						}
					});
					return;
				}
				// Passing true asks the system to connect to this network and disable the others;
				// conected receives whether this request was accepted, not whether the link is up.
				final boolean enabled = wifiManager.enableNetwork(netId, true);
				wifiManager.reconnect();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.conected(enabled);
					}
				});
			}
		}).start();
	}

	private int addNetwork(WifiConfiguration config) {
		List<WifiConfiguration> existing = wifiManager.getConfiguredNetworks();
		if (existing != null) {
			for (WifiConfiguration c : existing) {
				// Both SSIDs compared here are in quotes, because createWifiInfo quotes
				// config.SSID. Removing the matching saved entry lets the new password replace the
				// old one.
				if (config.SSID.equals(c.SSID)) {
					wifiManager.removeNetwork(c.networkId);
				}
			}
		}
		return wifiManager.addNetwork(config);
	}

	private WifiConfiguration createWifiInfo(String ssid, String password,
			WifiCipherType type) {
		// A null or INVALID type gives no configuration, which connect reports through
		// conectedFailed.
		if (type == null || type == WifiCipherType.WIFICIPHER_INVALID) {
			return null;
		}
		WifiConfiguration config = new WifiConfiguration();
		// The quotes mark the SSID as plain text for WifiConfiguration.
		config.SSID = "\"" + ssid + "\"";
		switch (type) {
		case WIFICIPHER_NOPASS:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case WIFICIPHER_WEP:
			config.hiddenSSID = true;
			// A quoted key means ASCII text; key slot 0 is the one used for sending.
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
			break;
		case WIFICIPHER_WPA:
			// The WPA passphrase is quoted as ASCII text.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.status = WifiConfiguration.Status.ENABLED;
			break;
		default:
			return null;
		}
		return config;
	}
}
