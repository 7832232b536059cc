/*
 * Drives the camera screen's collage panel through the CameraTestBase helpers, then shoots and
 * checks the shared C state, the preferences, the activity's fields and the saved media rows. The
 * private panel helper opens the panel, clicks the given radio choices and closes it again.
 * Collage state such as C.RUNNING_MODE_FRAME and C.source is static, so these tests depend on
 * setUpHost clearing it before each run.
 */
package com.elvaren.noa.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.capture.CaptureCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraCollageTest extends CameraTestBase {

	/**
	 * play() follows each toggle because the panel moves by animation, and isShown only settles
	 * once the animations are forced to their end.
	 */
	private void panel(int... choices) {
		click(R.id.btn_collague);
		play();
		assertTrue(activity.layoutRense.isShown());
		for (int choice : choices) {
			click(choice);
		}
		click(R.id.btn_collague);
		play();
		assertFalse(activity.layoutRense.isShown());
	}

	@Test
	public void aManualCollageTakesAFramePerTapAndJoinsThemInColourAndWidth() {
		start();
		panel(R.id.rbtn_c2, R.id.rbtn_black, R.id.rbtn_bold);
		assertEquals(1, prefs().getInt("COLLBACKCOLOR", 0));
		// With two segments the first shot gives one frame, leaving the counter at 1 and the
		// viewer hidden; the second shot completes the collage and opens the viewer.
		assertEquals(2, activity.collageSegments);
		shoot();
		assertEquals(1, CaptureCounter.index);
		assertFalse(activity.layoutViewer.isShown());
		shoot();
		assertTrue(activity.layoutViewer.isShown());
		// The joined picture is three wide to four high, e.g. a width of 300 gives a height of
		// 400.
		assertEquals(C.source.getWidth() * 4 / 3, C.source.getHeight());
		assertEquals(Color.BLACK, C.source.getPixel(1, 1));
		assertEquals(1, savedCount());
	}

	@Test
	public void aTimedCollageShootsOnTheIntervalAndBackStopsIt() {
		start();
		panel(R.id.rbtn_c4, R.id.rbtn_1s);
		assertEquals(1000L, prefs().getLong("COLLAGUE_INTERVAL", 0));
		shoot();
		// A timed collage goes on shooting by itself, so the one-second idle inside shoot()
		// already brings the counter to 2.
		assertEquals(2, CaptureCounter.index);
		assertTrue(C.RUNNING_MODE_FRAME && activity.collagueProgress.isShown());
		activity.onBackPressed();
		assertFalse(C.RUNNING_MODE_FRAME || activity.collagueProgress.isShown());
		assertNull(activity.collageCountdown);
		panel(R.id.rbtn_1_1);
		shoot();
		// Four seconds at the one-second interval let the remaining frames run, so exactly one
		// collage is saved and the progress view hides.
		idle(4000);
		assertEquals(1, savedCount());
		assertFalse(activity.collagueProgress.isShown());
		assertEquals(C.source.getWidth(), C.source.getHeight());
	}

	@Test
	public void aFlingWithThePanelOpenStepsThroughAllLayouts() {
		start();
		click(R.id.btn_collague);
		play();
		// Swiping from x=20 to x=300 wraps to the last layout (split, c5). Each swipe the other
		// way steps forward, so one returns to 4:3 and five more reach 1:1 with c1.
		swipe(20, 300);
		assertEquals(R.id.rbtn_split, checked(R.id.rg_ratio));
		assertEquals(R.id.rbtn_c5, checked(R.id.rg_rense));
		assertEquals(4, activity.collageMode);
		swipe(300, 20);
		assertEquals(R.id.rbtn_4_3, checked(R.id.rg_ratio));
		for (int i = 0; i < 5; i++) {
			swipe(300, 20);
		}
		assertEquals(R.id.rbtn_1_1, checked(R.id.rg_ratio));
		assertEquals(R.id.rbtn_c1, checked(R.id.rg_rense));
		assertEquals(6, activity.ratioMode);
	}
}
