/*
 * Drives the account screens AcLogo, AcLogin, AcRegister, AcChangPassword and AcForgetPassword by
 * filling fields and clicking. Each test checks which activity is started next and which toast or
 * dialog appears. setUp clears the SDK session and the remembered-login file, starts a CloudServer
 * and configures ClientCoreSCS; tearDown stops the server and deletes the file again. Users are
 * created through the register screen itself, so most tests go through registration before the job
 * they check. Answers that come from the SDK's threads are awaited with Await, and nextStarted
 * polls until an activity has been started rather than reading once.
 */
package com.Belnolia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.Belnolia.entity.UserInfo;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.StreamData;
import com.Player.web.cloudserver.CloudServer;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;
import com.ZalreMex.R;
import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.Belnolia.Await.waitFor;
import static com.Belnolia.Await.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from their screens, through ClientCoreSCS, against the cloud stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Deleted before and after each test, so a remembered auto-login from one test never starts
	 * AcMain in another. changePasswordFromColdStartNeedsOldPassword writes this file itself.
	 */
	private static final File CONFIG = new File("/data/data/com.ZalreMex/config.xml");
	private CloudServer server;

	@Before
	public void setUp() throws Exception {
		// Dropping any session from an earlier test makes every test start logged out.
		ClientCoreSCS.SESSION_ID = null;
		CONFIG.delete();
		server = CloudServer.start().pointApp();
		ClientCoreSCS.getInstance().setupHost(RuntimeEnvironment.getApplication(), StreamData.WebAddress, 0, "", 1,
				"goldnet", "1.49", "", "", "", "");
	}

	@After
	public void tearDown() {
		server.stop();
		CONFIG.delete(); // AcLogin keeps the remembered login here (StreamData.ConfigXmlname)
	}

	@Test
	public void startLeadsToLoginAlsoWithServerUnreachable() {
		// Both permissions are granted up front, so AcLogo's start-up has them already when it
		// runs.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(AcLogo.class).setup();
		assertEquals(AcLogin.class.getName(), nextStarted().getComponent().getClassName());

		// After the server stops, the same start must still lead to AcLogin, as the existing
		// remark explains.
		server.stop(); // server unreachable: the SDK falls back to its cached server, the login screen still follows
		Robolectric.buildActivity(AcLogo.class).setup();
		assertEquals(AcLogin.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void loginRemembersAndLogsInAutomaticallyNextStart() {
		register("carol", "pw");
		AcLogin ac = Robolectric.buildActivity(AcLogin.class).setup().get();
		fill(ac, R.id.etUser, "carol", R.id.etPwd, "pw");
		// Remember and auto are both checked. The second half shows that the next AcLogin fills
		// the password and reaches AcMain on its own.
		ac.cbRemeber.setChecked(true);
		ac.cbAuto.setChecked(true);
		ac.findViewById(R.id.btnLogin).performClick();
		assertEquals(AcMain.class.getName(), nextStarted().getComponent().getClassName());

		// Clearing the session id makes the second AcLogin start as after a restart, so reaching
		// AcMain there comes from the automatic login.
		ClientCoreSCS.SESSION_ID = null;
		AcLogin next = Robolectric.buildActivity(AcLogin.class).setup().get();
		assertEquals("pw", next.editPassword.getText().toString());
		assertEquals(AcMain.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(ClientCoreSCS.getInstance().IsLogin());
	}

	@Test
	public void loginErrors() {
		register("dave", "pw");
		AcLogin ac = Robolectric.buildActivity(AcLogin.class).setup().get();
		// An empty user name and then an empty password are refused synchronously, so the latest
		// toast is read without waiting.
		ac.findViewById(R.id.btnLogin).performClick();
		assertEquals(ac.getString(R.string.Enter_LoginName), ShadowToast.getTextOfLatestToast());
		fill(ac, R.id.etUser, "dave");
		ac.findViewById(R.id.btnLogin).performClick();
		assertEquals(ac.getString(R.string.Enter_LoginPassword), ShadowToast.getTextOfLatestToast());
		fill(ac, R.id.etPwd, "wrong");
		ac.findViewById(R.id.btnLogin).performClick();
		// A wrong password is only known after the server answers, so this toast is waited for.
		waitForToast(ac.getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR));

		// With the server down the call fails and gives a different message than a wrong password
		// does. With no active network the screen refuses before calling, so that toast is read at
		// once.
		server.stop();
		ac.findViewById(R.id.btnLogin).performClick();
		waitForToast(ac.getString(R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL));
		ConnectivityManager cm = (ConnectivityManager) ac.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ac.findViewById(R.id.btnLogin).performClick();
		assertEquals(ac.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localModeEntersWithoutAccount() {
		AcLogin ac = Robolectric.buildActivity(AcLogin.class).setup().get();
		// Local mode starts AcMain without any account, leaving AppMain's node list empty.
		ac.findViewById(R.id.btnLocal).performClick();
		assertEquals(AcMain.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(((AppMain) ac.getApplication()).getNodeList().isEmpty());
		ClientCoreSCS.getInstance().logoutServer(1, new Handler(Looper.getMainLooper())); // leaves local mode, as ExitThread does
	}

	/** From a cold start (no session), the login screen's Change password; the remembered login follows the change. */
	@Test
	public void changePasswordFromColdStartNeedsOldPassword() {
		register("erin", "old");
		WebRequestSCS.userName = ""; // a cold start: the SDK holds no user until a login
		// The remembered login is written as UserInfo JSON with remember and auto both on, as an
		// earlier login would leave it.
		UserInfo remembered = new UserInfo(StreamData.ServerAddress, "erin", "old", "", 8300, false);
		remembered.isRemenber = remembered.isAuto = true;
		LocalFile.writeFile(CONFIG.getPath(), JSON.toJSONString(remembered));
		// With the Logout extra this AcLogin stays on screen, so its change-password button can be
		// clicked.
		AcLogin login = Robolectric.buildActivity(AcLogin.class, new Intent().putExtra("Logout", true)).setup().get();
		login.findViewById(R.id.btnPwd).performClick();
		AcChangPassword ac = Robolectric.buildActivity(AcChangPassword.class, nextStarted()).setup().get();
		// Two errors are filled in at once: the wrong old password and a confirmation that
		// differs. The mismatch is caught on the screen first, and its toast is read immediately.
		fill(ac, R.id.username, "erin", R.id.oldpasswd, "wrong", R.id.newpasswd, "new", R.id.surepwd, "other");
		ac.findViewById(R.id.ok_btn).performClick();
		assertEquals(ac.getString(R.string.Password_not_same), ShadowToast.getTextOfLatestToast());
		fill(ac, R.id.surepwd, "new");
		ac.findViewById(R.id.ok_btn).performClick();
		// Once the new password and its confirmation agree, the wrong old password is refused in
		// the asynchronous answer.
		waitForToast(ac.getString(R.string.Modify_pwd_failed));

		fill(ac, R.id.oldpasswd, "old");
		ac.findViewById(R.id.ok_btn).performClick();
		waitForToast(ac.getString(R.string.Modify_pwd_success));
		// A successful change goes back to AcLogin, and that same intent is used to build the next
		// login screen.
		Intent back = nextStarted();
		assertEquals(AcLogin.class.getName(), back.getComponent().getClassName());
		AcLogin again = Robolectric.buildActivity(AcLogin.class, back).setup().get();
		// The remembered password has followed the change to "new".
		assertEquals("new", again.editPassword.getText().toString());
		// The old password no longer logs in.
		fill(again, R.id.etPwd, "old");
		again.findViewById(R.id.btnLogin).performClick();
		waitForToast(again.getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR));

		Robolectric.buildActivity(AcLogin.class).setup(); // the next start logs in by itself with the new password
		assertEquals(AcMain.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(ClientCoreSCS.getInstance().IsLogin());
	}

	@Test
	public void registerThenTakenNameAndEmptyEmail() {
		AcRegister ac = Robolectric.buildActivity(AcRegister.class).setup().get();
		fill(ac, R.id.et_user, "alice", R.id.et_pwd, "pw1", R.id.et_email, "alice@mail.test");
		ac.findViewById(R.id.btn_register).performClick();
		waitFor(ac::isFinishing);
		// The success toast is read after the screen finishes, which the test treats as the sign
		// that registration has completed.
		assertEquals(ac.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

		AcRegister again = Robolectric.buildActivity(AcRegister.class).setup().get();
		// The empty email is refused on the screen first. With an email given, the server then
		// refuses alice, who is already registered above.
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
		// On success the answer is an alert dialog rather than a toast, so the test polls for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// send_email is a format string whose placeholder takes the user name.
		assertEquals(String.format(ac.getString(R.string.send_email), "bob"), shadowOf(d).getMessage().toString());
		// The progress dialog shown during the request must be closed once the answer arrives.
		assertSpinnerGone();

		fill(ac, R.id.et_user, "");
		ac.findViewById(R.id.btn_find_pass).performClick();
		// An empty name is refused at once, while the unknown user "nobody" goes to the server and
		// fails asynchronously.
		assertEquals(ac.getString(R.string.UserNameEmpty), ShadowToast.getTextOfLatestToast());
		fill(ac, R.id.et_user, "nobody");
		ac.findViewById(R.id.btn_find_pass).performClick();
		waitForToast(ac.getString(R.string.find_pwd_failed));
	}

	/**
	 * Registers through the screen and waits until it finishes, which is the sign of a completed
	 * registration used throughout these tests.
	 */
	private void register(String user, String pwd) {
		AcRegister ac = Robolectric.buildActivity(AcRegister.class).setup().get();
		fill(ac, R.id.et_user, user, R.id.et_pwd, pwd, R.id.et_email, user + "@mail.test");
		ac.findViewById(R.id.btn_register).performClick();
		waitFor(ac::isFinishing);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so it is polled inside waitFor. The
	 * one taken is kept in a one-element array that the lambda can assign.
	 */
	private static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Checks every dialog shown so far, not only the latest, because the alert dialog shown last
	 * would hide a progress dialog left open.
	 */
	private static void assertSpinnerGone() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ShowProgress)
				assertFalse("spinner still shown", dialog.isShowing());
	}

	/**
	 * Arguments come in id, text pairs, and each id must name an EditText in the activity.
	 */
	private static void fill(Activity ac, Object... idAndText) {
		for (int i = 0; i < idAndText.length; i += 2)
			((EditText) ac.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
	}
}
