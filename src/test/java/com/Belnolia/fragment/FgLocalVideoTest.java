package com.Belnolia.fragment;

import static com.Belnolia.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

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

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FgLocalVideoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The video folder's MP4 files are listed; a tap plays the file in AcVideoPlayback. */
	@Test
	public void listsVideosAndPlaysTheTappedOne() throws Exception {
		File dir = tmp.newFolder("Video");
		Config.UserVideoDir = dir.getPath() + "/";
		File clip = AcVideoPlaybackTest.writeClip(dir, "clip.mp4");
		FgLocalVideo.isRecord = true;
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		main.findViewById(R.id.menu_local_video).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final GridView grid = (GridView) main.findViewById(R.id.videolv);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals("clip.mp4", ((MediaListItem) grid.getAdapter().getItem(0)).name);

		grid.performItemClick(null, 0, 0);
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(AcVideoPlayback.class.getName(), it.getComponent().getClassName());
		assertEquals(clip.getPath(), it.getStringExtra("fileName"));
	}
}
