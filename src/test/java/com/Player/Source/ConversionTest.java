/*
 * Tests of conversions into Player.Source types: TDevNodeInfor from connect parameters made by
 * DevItemInfo.toConnectParams, from a bare "host:port" or from a device id; TAlarmSetInfor from an
 * alarm-settings Dev entry; and Utility.FormateTime from a number of seconds.
 */
package com.Player.Source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseQueryAlarmSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversionTest {

	@Test
	public void devNodeInforFromConnectParamsOrBareId() {
		String params = DevItemInfo.toConnectParams(2, "UM123", "", 0, "admin", "pw", 4, 0, 1);
		// The string built with mode 2, id UM123, user admin, password pw, channel 4 and stream 1
		// parses back to each of those fields when read with mode 2.
		TDevNodeInfor cloud = TDevNodeInfor.changeToTDevNodeInfor(params, 2);
		assertEquals("UM123", cloud.pDevId);
		assertEquals("admin", cloud.pDevUser);
		assertEquals("pw", cloud.pDevPwd);
		assertEquals(4, cloud.iChNo);
		assertEquals(1, cloud.streamtype);
		assertEquals(2, cloud.iConnMode);

		// With mode 0, "host:port" splits at the colon into address and port and leaves pDevId
		// null. A bare id read with mode 2 becomes pDevId.
		TDevNodeInfor direct = TDevNodeInfor.changeToTDevNodeInfor("127.0.0.1:34567", 0);
		assertEquals("127.0.0.1", direct.pAddress);
		assertEquals(34567, direct.devport);
		assertNull(direct.pDevId);
		assertEquals("UM9", TDevNodeInfor.changeToTDevNodeInfor("UM9", 2).pDevId);
	}

	@Test
	public void alarmSettingAndTimeFormat() {
		ResponseQueryAlarmSettings.Dev dev = new ResponseQueryAlarmSettings.Dev();
		dev.enable = 1;
		// enable is copied to bIfSetAlarm, both for 1 and for 0.
		assertEquals(1, TAlarmSetInfor.toTAlarmSetInfor(dev).bIfSetAlarm);
		dev.enable = 0;
		assertEquals(0, TAlarmSetInfor.toTAlarmSetInfor(dev).bIfSetAlarm);

		// 3665 s = 3600 (1 h) + 60 (1 min) + 5 s gives "01:01:05", and a negative count formats as
		// all zeros.
		assertEquals("01:01:05", Utility.FormateTime(3665));
		assertEquals("00:00:00", Utility.FormateTime(-3));
	}
}
