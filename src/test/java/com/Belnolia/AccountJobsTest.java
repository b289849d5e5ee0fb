package com.Belnolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.StreamData;
import com.Player.web.cloudserver.CloudServer;
import com.Player.web.websocket.ClientCoreSCS;
import com.ZalreMex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs J1-J6 from their screens, through ClientCoreSCS, against the cloud stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private CloudServer server;

	@Before
	public void setUp() throws Exception {
		ClientCoreSCS.SESSION_ID = null;
		server = CloudServer.start().pointApp();
		ClientCoreSCS.getInstance().setupHost(RuntimeEnvironment.getApplication(), StreamData.WebAddress, 0, "", 1,
				"goldnet", "1.49", "", "", "", "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registerThenTakenNameAndEmptyEmail() {
		AcRegister ac = Robolectric.buildActivity(AcRegister.class).setup().get();
		fill(ac, R.id.et_user, "alice", R.id.et_pwd, "pw1", R.id.et_email, "alice@mail.test");
		ac.findViewById(R.id.btn_register).performClick();
		waitFor(ac::isFinishing);
		assertEquals(ac.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

		AcRegister again = Robolectric.buildActivity(AcRegister.class).setup().get();
		fill(again, R.id.et_user, "alice", R.id.et_pwd, "x", R.id.et_email, "");
		again.findViewById(R.id.btn_register).performClick();
		assertEquals(again.getString(R.string.Email_empty), ShadowToast.getTextOfLatestToast());
		fill(again, R.id.et_email, "a2@mail.test");
		again.findViewById(R.id.btn_register).performClick();
		waitForToast(again.getString(R.string.register_failed));
	}

	@Test
	public void forgotPasswordSendsMailOrFails() {
		register("bob", "pw");
		AcForgetPassword ac = Robolectric.buildActivity(AcForgetPassword.class,
				new Intent().putExtra("user", "bob")).setup().get();
		ac.findViewById(R.id.btn_find_pass).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(ac.getString(R.string.send_email), "bob"), shadowOf(d).getMessage().toString());
		assertSpinnerGone();

		fill(ac, R.id.et_user, "");
		ac.findViewById(R.id.btn_find_pass).performClick();
		assertEquals(ac.getString(R.string.UserNameEmpty), ShadowToast.getTextOfLatestToast());
		fill(ac, R.id.et_user, "nobody");
		ac.findViewById(R.id.btn_find_pass).performClick();
		waitForToast(ac.getString(R.string.find_pwd_failed));
	}

	private void register(String user, String pwd) {
		AcRegister ac = Robolectric.buildActivity(AcRegister.class).setup().get();
		fill(ac, R.id.et_user, user, R.id.et_pwd, pwd, R.id.et_email, user + "@mail.test");
		ac.findViewById(R.id.btn_register).performClick();
		waitFor(ac::isFinishing);
	}

	private static void assertSpinnerGone() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ShowProgress)
				assertFalse("spinner still shown", dialog.isShowing());
	}

	private static void fill(Activity ac, Object... idAndText) {
		for (int i = 0; i < idAndText.length; i += 2)
			((EditText) ac.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper until the condition holds (the SDK answers from its own threads), at most 10 s. */
	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		ShadowLooper.idleMainLooper();
		assertTrue("condition not reached", condition.getAsBoolean());
	}
}
