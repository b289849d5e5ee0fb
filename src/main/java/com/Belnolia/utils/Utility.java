package com.Belnolia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** App helpers: storage, language, file names, thumbnails. */
public class Utility {

	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Chinese user interface? */
	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale != null && "zh".equals(locale.getLanguage());
	}

	/** A directory name made of server, user and port, without the characters a file name can't hold. */
	public static String ToFileName(String server, String user, String port) {
		String name = server + "_" + user + "_" + port;
		// Backslash, slash, colon, * ? " < > | and whitespace each become '_'; for example, "a b",
		// "u", "80" gives "a_b_u_80".
		return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
	}

	/**
	 * The snapshots of one device as one thumbnail: one picture, or up to four in a 2x2 grid.
	 *
	 * @param files snapshot files, sorted
	 * @param path  the device's own thumbnail file, used alone when present
	 * @param count number of channels of the device
	 */
	public static Bitmap compoundBitmap(File[] files, String path, int count) {
		// An existing device thumbnail is used instead of the snapshots.
		if (path != null && new File(path).exists()) {
			return BitmapFactory.decodeFile(path);
		}
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		// At most four pictures, and at least one even when count is 0 or negative.
		int max = Math.min(Math.max(count, 1), 4);
		// Files that fail to decode are skipped and do not count toward the limit.
		for (int i = 0; i < files.length && bitmaps.size() < max; i++) {
			Bitmap b = BitmapFactory.decodeFile(files[i].getAbsolutePath());
			if (b != null)
				bitmaps.add(b);
		}
		if (bitmaps.isEmpty())
			return null;
		if (bitmaps.size() == 1)
			return bitmaps.get(0);
		// The grid takes the first picture's size, and each picture is scaled into one quarter,
		// left to right, then top to bottom; with three pictures the bottom right stays empty.
		int w = bitmaps.get(0).getWidth();
		int h = bitmaps.get(0).getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		for (int i = 0; i < bitmaps.size(); i++) {
			int left = (i % 2) * w / 2;
			int top = (i / 2) * h / 2;
			canvas.drawBitmap(bitmaps.get(i), null, new Rect(left, top, left + w / 2, top + h / 2), null);
		}
		return result;
	}
}
