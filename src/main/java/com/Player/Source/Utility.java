package com.Player.Source;

import java.util.Locale;

public class Utility {

	/** A time in seconds as HH:mm:ss (negative times count as 0). */
	public static String FormateTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
