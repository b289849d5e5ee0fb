/*
 * Robolectric tests of the local-video page of AcMain, driven through the real activity and its
 * GridView. Each test points the static Config.UserVideoDir at a fresh temporary folder and writes
 * clips there with AcVideoPlaybackTest.writeClip. It then opens the page through openLocalVideo,
 * which waits until the grid's adapter holds the expected number of items. The first test taps an
 * item and reads the Intent it started. The second enters edit mode, deletes a checked clip,
 * checks the reloaded list, then builds a new main screen to check that edit mode is not carried
 * over.
 */
package com.Belnolia.fragment;

import static com.Belnolia.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.Belnolia.AcMain;
import com.Belnolia.AcVideoPlayback;
import com.Belnolia.AcVideoPlaybackTest;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.MediaListItem;
import com.ZalreMex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FgLocalVideoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The video folder's MP4 files are listed; a tap plays the file in AcVideoPlayback. */
	@Test
	public void listsVideosAndPlaysTheTappedOne() throws Exception {
		File dir = tmp.newFolder("Video");
		// UserVideoDir is read as a directory prefix, so it ends in a slash, and it must be set
		// before openLocalVideo builds the activity that lists it.
		Config.UserVideoDir = dir.getPath() + "/";
		File clip = AcVideoPlaybackTest.writeClip(dir, "clip.mp4");
		AcMain main = openLocalVideo(1);
		final GridView grid = (GridView) main.findViewById(R.id.videolv);
		assertEquals("clip.mp4", ((MediaListItem) grid.getAdapter().getItem(0)).name);

		// With a null view, position 0 and id 0, performItemClick runs the grid's item listener as
		// a tap on the first item would.
		grid.performItemClick(null, 0, 0);
		// getNextStartedActivity pops the Intent the tap started, and the test checks its target
		// class and that its "fileName" extra is the clip's full path.
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(AcVideoPlayback.class.getName(), it.getComponent().getClassName());
		assertEquals(clip.getPath(), it.getStringExtra("fileName"));
	}

	/** Deleting a selected video lists the rest, still in edit mode; a later load of the page is not in edit mode. */
	@Test
	public void deleteListsTheRestAndALaterLoadShowsNoCheckBoxes() throws Exception {
		File dir = tmp.newFolder("Video");
		Config.UserVideoDir = dir.getPath() + "/";
		AcVideoPlaybackTest.writeClip(dir, "a.mp4");
		AcVideoPlaybackTest.writeClip(dir, "b.mp4");
		AcMain main = openLocalVideo(2);
		GridView grid = (GridView) main.findViewById(R.id.videolv);
		// The first adapter is kept so the wait below can see the reload install a different one;
		// that old adapter still counts both clips.
		ListAdapter shown = grid.getAdapter();
		// fileName is used as a path here, because the test later checks that this file no longer
		// exists on disk.
		String gone = ((MediaListItem) shown.getItem(0)).fileName;
		main.findViewById(R.id.edit_btn).performClick();
		// After the edit button, the tap at position 0 selects the first clip instead of playing
		// it, and deletebtn then deletes the selection.
		grid.performItemClick(null, 0, 0);
		main.findViewById(R.id.deletebtn).performClick();
		// The reload runs asynchronously, so the test polls until the grid holds an adapter other
		// than the one shown before the delete.
		waitFor(() -> grid.getAdapter() != shown);
		assertEquals(main.getString(R.string.delete_file_s), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(gone).exists());
		assertEquals(2, shown.getCount()); // the reload left the list the grid showed alone
		assertEquals(1, grid.getAdapter().getCount());
		// Row 0 of the new adapter still shows its check box, so the page stays in edit mode
		// across the reload.
		assertEquals(View.VISIBLE, checkBox(grid).getVisibility());

		main.findViewById(R.id.cancelbtn).performClick();
		// The count is 1 because only one clip is left in the folder after the delete.
		GridView later = (GridView) openLocalVideo(1).findViewById(R.id.videolv); // as after a new recording
		assertEquals(View.GONE, checkBox(later).getVisibility());
	}

	/** A main screen showing the local videos once their list of the given size is loaded. */
	private static AcMain openLocalVideo(int count) {
		// FgLocalVideo.isRecord is a static flag shared with the page, set true before every build
		// so each load starts from the same state.
		FgLocalVideo.isRecord = true;
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		main.findViewById(R.id.menu_local_video).performClick();
		// idle runs the main-looper tasks posted by the menu click, so the page switch is done
		// before the grid is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		final GridView grid = (GridView) main.findViewById(R.id.videolv);
		// The list loads off the main thread, so this polls until an adapter exists and holds
		// exactly count items.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
		return main;
	}

	/**
	 * Row 0 is built with getView and no recycled view, so its cb_video visibility reflects the
	 * adapter's current mode rather than an older row.
	 */
	private static View checkBox(GridView grid) {
		return grid.getAdapter().getView(0, null, grid).findViewById(R.id.cb_video);
	}
}
