/*
 * Robolectric tests of the local photo album opened from AcMain's menu. setUp writes two 8x8 JPEG
 * files into a temporary Snap folder and points Config.UserImageDir at it. It then opens the album
 * and waits until the grid lists both files. One test taps a picture and checks the view intent
 * and what its content URI returns; the other deletes every picture and checks the empty album.
 */
package com.Belnolia.fragment;

import static com.Belnolia.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.GridView;

import com.Belnolia.AcMain;
import com.Belnolia.entity.Config;
import com.ZalreMex.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FgLocalPhotoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File dir;
	private AcMain main;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		dir = tmp.newFolder("Snap");
		// The trailing "/" matches how Config.UserImageDir is used elsewhere, where names are
		// appended directly.
		Config.UserImageDir = dir.getPath() + "/";
		for (String name : new String[] { "a.jpeg", "b.jpeg" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// Real JPEG data at quality 90, so the files can be listed and served as pictures.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		// Set before AcMain is built and the album is opened.
		FgLocalPhoto.isSnap = true;
		main = Robolectric.buildActivity(AcMain.class).setup().get();
		main.findViewById(R.id.menu_local_photo).performClick();
		// Runs the queued main-thread work from the menu click, so the fragment's views exist
		// before the grid is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		grid = (GridView) main.findViewById(R.id.videolv);
		// The album loads asynchronously; the tests need both files in the list.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
	}

	/** The album's pictures are listed; a tap opens the picture in a viewer through the FileProvider, which serves that file. */
	@Test
	public void listsPicturesAndOpensOneThroughFileProvider() throws Exception {
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is expected to be b.jpeg, the second file.
		grid.performItemClick(null, 1, 1);
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("image/*", it.getType());
		Uri uri = it.getData();
		assertEquals("content", uri.getScheme());
		assertEquals("com.goldnet.provider", uri.getAuthority());
		// The query goes through the provider behind the URI's authority; its name and size
		// columns must match the file on disk.
		Cursor c = main.getContentResolver().query(uri, null, null, null, null);
		c.moveToFirst();
		assertEquals("b.jpeg", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(new File(dir, "b.jpeg").length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
		c.close();
	}

	/** Edit, select all, delete: the files are gone, and the now empty album says so. */
	@Test
	public void selectAllAndDeleteEmptiesTheAlbum() throws Exception {
		// Enters edit mode, selects every picture, then deletes them, in the order a user would.
		main.findViewById(R.id.edit_btn).performClick();
		main.findViewById(R.id.selectallbtn).performClick();
		main.findViewById(R.id.deletebtn).performClick();
		// The string shown for an empty album.
		String empty = main.getString(R.string.EE_DVR_SDK_NOTFOUND);
		waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(dir, "a.jpeg").exists());
		assertFalse(new File(dir, "b.jpeg").exists());
		// The adapter is emptied too, not only the files on disk.
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(empty, ShadowToast.getTextOfLatestToast());
	}
}
