/*
 * Starts ActivitySticker on a 400×300 blue JPEG inside a 400×400 layout, optionally accepting the
 * invite dialog first, because picking a sticker stays locked until then. Sticker groups come from
 * a bundled list, or from JSON that StickerCacheCallback or the AQuery cache file supplies. Tests
 * open a group's grid, pick stickers, drag and resize the placed sticker with dispatched touches,
 * and check alpha, delete, back handling and the one-time guide. waitFor polls for states that
 * change only after background loading.
 */
package com.elvaren.noa.camera.sticker;

import static com.elvaren.noa.camera.activity.CameraTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.androidquery.util.AQUtility;
import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.model.StickerGroup;

import it.sephiroth.android.library.widget.HListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityStickerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private String path;

	/**
	 * With invited set, the invite dialog is accepted here, so later picks are not blocked.
	 */
	private ActivitySticker start(boolean invited) throws Exception {
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		File file = File.createTempFile("photo", ".jpg", app.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		path = file.getPath();
		Intent intent = new Intent(app, ActivitySticker.class).putExtra("path", path).putExtra("bitWidth", 400)
				.putExtra("bitHeight", 300).putExtra("layoutWidth", 400).putExtra("layoutHeight", 400);
		ActivitySticker a = Robolectric.buildActivity(ActivitySticker.class, intent).setup().get();
		if (invited) {
			a.showInviteDialog();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		}
		return a;
	}

	/**
	 * Clicks a group in the horizontal list to fill the grid, then clicks a sticker in that grid.
	 */
	private static void pick(ActivitySticker a, int group, int sticker) {
		((HListView) a.findViewById(R.id.lv_sticker)).performItemClick(null, group);
		a.gridView.performItemClick(null, sticker, sticker);
	}

	/**
	 * The progress bar must appear while the sticker loads. Placement is done once the view is
	 * shown and the bar is hidden.
	 */
	private static ActivitySticker placed(ActivitySticker a) throws InterruptedException {
		pick(a, 0, 0);
		assertTrue(a.progressBar.isShown());
		waitFor(() -> a.stickerView.shown && !a.progressBar.isShown());
		return a;
	}

	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * Space-separated group names in list order, for one-line comparison.
	 */
	private static String names(ActivitySticker a) {
		StringBuilder names = new StringBuilder();
		for (Object group : a.stickerGroups) {
			names.append(((StickerGroup) group).getName()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void bundledListLoadsAndADownloadedListReplacesIt() throws Exception {
		ActivitySticker a = start(true);
		assertEquals("baby love fun", names(a));
		assertEquals(3, a.stickerListAdapter.getCount());
		ImageView thumb = (ImageView) a.findViewById(R.id.lv_sticker).findViewById(R.id.iv_sticker_group);
		waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		assertEquals(0xFFFF80AB, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		// A null JSON result leaves the bundled three groups; a valid document replaces the whole
		// list.
		new StickerCacheCallback(a).callback(C.STICKER_CACHE_KEY, null, null);
		assertEquals(3, a.stickerGroups.size());
		new StickerCacheCallback(a).callback(C.STICKER_CACHE_KEY, new JSONObject(
				"{sticker:[{name:new,ref:r,thumb:t,array:[a,b]}]}"), null);
		assertEquals("new", names(a));
		assertEquals(1, a.stickerListAdapter.getCount());
	}

	@Test
	public void cachedListLoadsUpToABadGroupAndIsRefreshedWhileAsked() throws Exception {
		File cached = AQUtility.getCacheFile(AQUtility.getCacheDir(app), C.STICKER_CACHE_KEY);
		cached.getParentFile().mkdirs();
		// The second group has no thumb, so loading stops there and only "one" is kept.
		Files.write(cached.toPath(), ("{sticker:[{name:one,ref:r,thumb:t,array:[a]},{name:two,ref:r,array:[a]},"
				+ "{name:three,ref:r,thumb:t,array:[a]}]}").getBytes());
		// With refreshSticker false the cache file survives. With it true the file is deleted
		// after the list is read, and the list still loads from it.
		app.getSharedPreferences("s_lumera", 0).edit().putBoolean("refreshSticker", false).commit();
		assertEquals("one", names(start(true)));
		assertTrue(cached.exists());
		app.getSharedPreferences("s_lumera", 0).edit().putBoolean("refreshSticker", true).commit();
		assertEquals("one", names(start(true)));
		assertFalse(cached.exists());
	}

	@Test
	public void tappingAGroupOpensItsGridWithTheHeader() throws Exception {
		ActivitySticker a = start(true);
		// The grid stays empty until a group is tapped; group 2 holds one sticker.
		assertEquals(0, a.gridAdapter.getCount());
		((HListView) a.findViewById(R.id.lv_sticker)).performItemClick(null, 2);
		assertEquals(View.VISIBLE, a.gridView.getVisibility());
		assertEquals(View.VISIBLE, a.headerImage.getVisibility());
		assertEquals(1, a.gridAdapter.getCount());
	}

	@Test
	public void withoutAnInviteAPickShowsTheDialogAndInvitingUnlocks() throws Exception {
		ActivitySticker a = start(false);
		pick(a, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(a.progressBar.isShown());
		// The negative button only closes the dialog. The positive one starts a text/plain share
		// and unlocks picking, so the same pick then places the sticker.
		dialog.findViewById(R.id.btn_dialog_negative).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());

		pick(a, 0, 0);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_dialog_positive).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("text/plain", shadowOf(a).getNextStartedActivity().getType());
		placed(a);
	}

	@Test
	public void aPickedStickerIsPlacedMovedResizedAndResetByTheSamePick() throws Exception {
		ActivitySticker a = start(true);
		StickerImageView v = placed(a).stickerView;
		// The placed sticker is a third of the layout width, 400/3 ≈ 133.3, and is centred: x =
		// (400 − 133.3)/2 = 133.3 and y = (300 − 133.3)/2 ≈ 83.3.
		assertEquals(400 / 3f, v.stickerX, 0.5);
		assertEquals((300 - 400 / 3f) / 2, v.stickerY, 0.5);
		touch(v, MotionEvent.ACTION_DOWN, 200, 150);
		// Dragging from the centre by +50 in x moves stickerX by 50.
		touch(v, MotionEvent.ACTION_MOVE, 250, 170);
		assertEquals(400 / 3f + 50, v.stickerX, 0.5);
		// A touch at the bottom-right corner resizes: dragging it to 200 past the top-left makes
		// the size 200, which stickerScale × 64 must match.
		touch(v, MotionEvent.ACTION_DOWN, v.stickerX + 400 / 3f, v.stickerY + 400 / 3f);
		touch(v, MotionEvent.ACTION_MOVE, v.stickerX + 200, v.stickerY + 200);
		assertEquals(200, v.stickerScale * 64, 0.5);

		// Picking the same sticker again resets position and size without a new load, so no
		// progress bar appears.
		pick(a, 0, 0);
		assertFalse(a.progressBar.isShown());
		assertEquals(400 / 3f, v.stickerX, 0.5);
		assertEquals(400 / 3f, v.stickerScale * 64, 0.5);

		// A sticker from another group loads again behind the progress bar.
		pick(a, 1, 0);
		assertTrue(a.progressBar.isShown());
		waitFor(() -> !a.progressBar.isShown());
		assertTrue(v.shown);
	}

	@Test
	public void theSliderSetsAlphaDeleteRemovesAndBackClosesTheGridFirst() throws Exception {
		ActivitySticker a = placed(start(true));
		((SeekBar) a.findViewById(R.id.sb_one)).setProgress(128);
		Bitmap out = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		a.stickerView.drawSticker(new Canvas(out));
		// Slider progress 128 makes the sticker's centre pixel alpha 128, give or take 1.
		assertEquals(128, Color.alpha(out.getPixel(200, 150)), 1);
		a.findViewById(R.id.btn_del).performClick();
		out.eraseColor(0);
		a.stickerView.drawSticker(new Canvas(out));
		// After delete nothing is drawn, so the pixel stays fully transparent.
		assertEquals(0, out.getPixel(200, 150));

		((HListView) a.findViewById(R.id.lv_sticker)).performItemClick(null, 0);
		// With a group's grid open, back hides the grid first, and the next back finishes.
		a.onBackPressed();
		assertEquals(View.GONE, a.gridView.getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void theGuideFadesInAndOutOnceAfterTheFirstSticker() throws Exception {
		ActivitySticker a = placed(start(true));
		assertEquals(View.VISIBLE, a.guideText.getVisibility());
		// Four seconds covers the guide fading in and out. The stored flag keeps it from showing
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, a.guideText.getVisibility());
		assertTrue(a.prefs.getBoolean("isStickerGuide", false));
	}
}
