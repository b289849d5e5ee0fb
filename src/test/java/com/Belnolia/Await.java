package com.Belnolia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Waits of the tests: the SDK, services and AsyncTasks answer from their own threads through the main looper. */
public class Await {
	/**
	 * This is static, so only one answer can be awaited at a time. answer() clears it.
	 */
	private static Message answer;

	/**
	 * Runs the main looper (and its clock) until the condition holds, at most 20 s (an unreachable server costs the SDK's
	 * 10 s host lookup); the condition is asked once a round.
	 */
	public static void waitFor(BooleanSupplier condition) {
		boolean reached = false;
		// 1000 rounds of 20 ms of looper clock and 20 ms of sleep give about 20 s both ways. The
		// condition is asked before the first round.
		for (int i = 0; i < 1000 && !(reached = condition.getAsBoolean()); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the waiting early. The final check below still decides the
				// result.
				break;
			}
		}
		// Runs what is already due, so a result posted in the last round is seen.
		ShadowLooper.idleMainLooper();
		assertTrue("condition not reached", reached || condition.getAsBoolean());
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A Handler on the main looper that keeps the message it gets, for waitForAnswer. */
	public static Handler answer() {
		answer = null;
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles msg after handleMessage returns, so a copy is kept.
				answer = Message.obtain(msg);
			}
		};
	}

	public static Message waitForAnswer() {
		waitFor(() -> answer != null);
		return answer;
	}
}
