/*
 * Robolectric tests of setting up a camera's Wi-Fi through the camera's own access point. The
 * first test registers a camera in PlayerClient and feeds scan results. AcApList should list only
 * the camera's network. Choosing it opens AcApSettings with the phone's current SSID. Submitting
 * the home network and password should store them on the camera, reconnect the phone to that
 * network, and close both screens. The second test checks that with no camera network in range, a
 * No_device dialog appears and the list closes. Await.waitFor covers the screens' asynchronous
 * work.
 */
package com.Belnolia;

import static com.Belnolia.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.Player.Core.PlayerClient;
import com.ZalreMex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AcApListTest {
	/**
	 * HOME is both a scan result and the network the phone is on. It must not appear in the camera
	 * list.
	 */
	private static final ScanResult HOME = ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55",
			"[WPA2-PSK-CCMP][ESS]", -50, 2412);
	private ShadowWifiManager wifi;

	@Before
	public void setUp() {
		// the spinner calls its listener as on a device (not at once for an empty adapter)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Clears cameras left over from other tests, so only the camera added in this test can
		// match a network.
		PlayerClient.reset();
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi = shadowOf(wm);
		// The phone starts on HomeNet. That SSID is what AcApList passes on as the "ssid" extra.
		WifiInfo onHome = ShadowWifiInfo.newInstance();
		shadowOf(onHome).setSSID("HomeNet");
		wifi.setConnectionInfo(onHome);
	}

	@Test
	public void setsTheCameraWifiThroughItsAccessPoint() throws Exception {
		// a camera in AP mode answers at the address the app uses for it
		PlayerClient.Camera cam = PlayerClient.addCamera("cctv_0a1b", "192.168.10.1", 5800,
				PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "admin", "", 1);
		wifi.setScanResults(Arrays.asList(HOME,
				ShadowScanResult.newInstance("cctv_0a1b", "00:11:22:33:44:66", "[ESS]", -40, 2437),
				ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:77", "[WPA2-PSK-CCMP][ESS]", -70, 2462)));

		final AcApList list = Robolectric.buildActivity(AcApList.class).setup().get();
		final ListView lv = list.findViewById(R.id.lvLive);
		// The list is filled asynchronously. Of the three scan results, only the SSID matching the
		// registered camera may appear.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("cctv_0a1b", ((ScanResult) lv.getAdapter().getItem(0)).SSID);

		lv.performItemClick(null, 0, 0);
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
		assertEquals("HomeNet", next[0].getStringExtra("ssid"));

		final AcApSettings settings = Robolectric.buildActivity(AcApSettings.class, next[0]).setup().get();
		final Spinner sp = settings.findViewById(R.id.sp_ssid);
		// All three scanned networks are offered in the spinner. Index 0 is HomeNet. Idling the
		// main looper lets the selection listener run before submit.
		waitFor(() -> sp.getCount() == 3);
		sp.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) settings.findViewById(R.id.et_device_sn_password)).setText("home-pass");
		settings.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// cam.wifi holds the credentials the camera received from the settings screen.
		assertEquals(settings.getString(R.string.ap_device_succeed), shadowOf(done).getMessage().toString());
		assertEquals("HomeNet", cam.wifi.sWifiSSID);
		assertEquals("home-pass", cam.wifi.sWifiPwd);
		// the phone goes back to its home network
		assertEquals("\"HomeNet\"", wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first).SSID);
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the success dialog finishes the settings screen and the list behind it.
		assertTrue(settings.isFinishing() && list.isFinishing());
	}

	@Test
	public void withoutACameraAccessPointSaysNoDeviceAndCloses() throws Exception {
		wifi.setScanResults(Arrays.asList(HOME));
		AcApList list = Robolectric.buildActivity(AcApList.class).setup().get();
		// With only HOME in range, the dialog shows asynchronously once no camera network is
		// found.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.No_device), shadowOf(none).getMessage().toString());
		none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}
}
