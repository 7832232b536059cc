/*
 * Robolectric tests that drive the main camera activity from end to end, using the helpers of
 * CameraTestBase. They cover saved settings restored on start, first launch guides, shots saved to
 * the media store, the timer, the viewer's logo, share, editor and sticker paths, the filter
 * panel, the controls, touch focus and zoom, and device rotation. Each test seeds preferences or
 * fields on C, acts through clicks, keys and touches, and then checks views, preferences, camera
 * parameters or saved rows.
 */
package com.elvaren.noa.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.edit.ActivityInsta;
import com.elvaren.noa.camera.gallery.ActivityAlbum;
import com.elvaren.noa.camera.setting.ActivitySetting;
import com.elvaren.noa.camera.sticker.ActivitySticker;
import com.elvaren.noa.camera.util.UnitUtils;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest extends CameraTestBase {

	@Test
	public void startRunsThePreviewAndBringsBackTheSavedSettings() {
		// Category 46 with mode 203 must check the retro button and show label index 3, so a retro
		// mode is 200 plus the label index.
		prefs().edit().putInt("FILTER_CATE_MODE", 46).putInt("RETRO_FILTER_MODE", 203).putBoolean("isGrid", true)
				.putBoolean("isTouchShot", true).putInt("timer", 5).putLong("COLLAGUE_INTERVAL", 2000)
				.putInt("COLLBACKCOLOR", 1).putInt("colPadding", UnitUtils.dpToPx(RuntimeEnvironment.getApplication(), 5))
				.putString("flash_0", "torch").commit();
		start();
		Camera camera = activity.cameraView.getCameraHelper().getCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		// C.TOP_HEIGHT must equal the top bar dimension, resolved to pixels on start.
		assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.layout_top_height), C.TOP_HEIGHT);
		assertEquals("torch", camera.getParameters().getFlashMode());
		assertEquals(R.id.rbtn_retro, checked(R.id.rg_cate));
		assertEquals(activity.getResources().getStringArray(R.array.retro_filter).length,
				activity.filterAdapter.getCount());
		assertEquals(C.RETRO_FILTER_ARRAY[3], activity.labelFilter.getText().toString());
		// A stored interval of 2000 ms maps to the 2 second button, colour 1 maps to black, and a
		// 5 dp padding maps to bold.
		assertEquals(R.id.rbtn_2s, checked(R.id.rg_interval));
		assertEquals(R.id.rbtn_black, checked(R.id.rg_color));
		assertEquals(R.id.rbtn_bold, checked(R.id.rg_width));
		assertEquals("5", activity.timerText.getText().toString());
		assertTrue(activity.touchShotOn);
		// On a start that is not the first launch, the shutter picker stays gone.
		assertEquals(View.GONE, activity.layoutShutter.getVisibility());
	}

	@Test
	public void firstLaunchPicksTheShutterShowsTheAlertOnceAndRunsTheGuides() {
		// Clearing the preferences makes this a first launch.
		prefs().edit().clear().commit();
		start();
		// 300 ms after start, the guide must show the first camera_guide line.
		idle(300);
		assertTrue(activity.guideText.isShown());
		assertEquals(activity.getResources().getStringArray(R.array.camera_guide)[0], activity.guideText.getText());
		// After the two play calls, the guides have ended, isFirstGuide is 1 and the shutter
		// picker shows.
		play();
		play();
		assertEquals(1, prefs().getInt("isFirstGuide", 0));
		assertFalse(activity.guideText.isShown());
		assertTrue(activity.layoutShutter.isShown());
		((GridView) activity.findViewById(R.id.gv_shutter)).performItemClick(null, 2, 3);
		play();
		// Picking position 2 with id 3 must set shutter mode 3 and save it as MODE_SHUTTER.
		assertEquals(3, C.MODE_SHUTTER);
		assertEquals(3, prefs().getInt("MODE_SHUTTER", 0));
		assertTrue(prefs().getBoolean("isFirst", false));
		assertFalse(activity.layoutShutter.isShown());
		// Picking the shutter also brings up the one-time ImageDialog alert, and isFristAlert is
		// recorded once it shows.
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof com.elvaren.noa.camera.ui.ImageDialog && alert.isShowing());
		assertTrue(prefs().getBoolean("isFristAlert", false));
		// The negative button must close the alert and also turn flipping off, both in C.FLIPEVENT
		// and in isFlipLeft.
		alert.findViewById(R.id.btn_dialog_negative).performClick();
		assertFalse(C.FLIPEVENT || prefs().getBoolean("isFlipLeft", true) || alert.isShowing());
	}

	@Test
	public void aShotIsTurnedCroppedShownWithTheLogoAndSaved() {
		start();
		// The 1:1 ratio makes both the shown source and the saved file square.
		click(R.id.rbtn_1_1);
		C.ISWATERMARK = true;
		C.WATERMARK_INDEX = 1;
		// The 90 degree rotation is set directly instead of coming from the orientation listener.
		activity.currentRotation = 90;
		shoot();
		assertTrue(activity.layoutViewer.isShown());
		assertEquals(C.source.getWidth(), C.source.getHeight());
		Cursor rows = savedPictures();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		// Columns 0, 1 and 2 of savedPictures are read as the row id, NoahCamera and the file
		// path.
		assertEquals("NoahCamera", rows.getString(1));
		File file = new File(rows.getString(2));
		assertTrue(file.getName().startsWith("IMG_") && file.getName().contains("__noah__"));
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertEquals(saved.getWidth(), saved.getHeight());
		// shareUri is built from the new row id, and the last broadcast carries the same uri.
		assertEquals("content://media/external/images/media/" + rows.getLong(0), activity.shareUri);
		rows.close();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(activity.shareUri, broadcasts.get(broadcasts.size() - 1).getParcelableExtra("uri").toString());
		// After saving, both the busy flag and the loading bar must be cleared.
		assertFalse(activity.isBusy || activity.loadingBar.isShown());
	}

	@Test
	public void theVolumeKeyShootsSilentlyFromThePreviewFrameWhenMuted() {
		// With isOneShotMute set, the volume key takes the silent shot from the preview frame.
		prefs().edit().putBoolean("isOneShotMute", true).commit();
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// The flash frame animation starts at once, before the shot is taken.
		assertNotNull(activity.flashFrame.getAnimation());
		idle(1000);
		// The preview keeps running after this shot; volume up then closes the viewer.
		assertTrue(shadowOf(activity.cameraView.getCameraHelper().getCamera()).isPreviewing());
		assertTrue(activity.layoutViewer.isShown());
		assertEquals(1, savedCount());
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.layoutViewer.isShown());
	}

	@Test
	public void continuousShotSavesAndReturnsToTheCamera() {
		start();
		// With CONSHOOT set, the shot is saved and the viewer is skipped.
		C.CONSHOOT = true;
		shoot();
		assertEquals(1, savedCount());
		assertFalse(activity.layoutViewer.isShown());
	}

	@Test
	public void theTimerCountsDownOnScreenAndBackCancelsIt() {
		prefs().edit().putInt("timer", 3).commit();
		start();
		click(R.id.btn_shot_overlay);
		// The countdown shows 3, and a second later 2.
		assertEquals("3", activity.timerText.getText().toString());
		idle(1000);
		assertEquals("2", activity.timerText.getText().toString());
		// Back during the countdown hides the timer and cancels the shot, so nothing is saved even
		// after 4 more seconds.
		activity.onBackPressed();
		assertEquals(View.GONE, activity.timerText.getVisibility());
		idle(4000);
		assertEquals(0, savedCount());
		click(R.id.btn_shot_overlay);
		// A second countdown from 3 finishes within 3.5 s, saves one picture and leaves the label
		// at 3 again.
		idle(3500);
		assertEquals(1, savedCount());
		assertEquals("3", activity.timerText.getText().toString());
	}

	@Test
	public void theViewerChangesTheLogoSharesAndDeletes() {
		start();
		shoot();
		// Tapping the picture opens the logo panel.
		activity.viewerImage.performClick();
		play();
		assertTrue(activity.layoutLogo.isShown());
		C.WATERMARK_INDEX = 2;
		HListView logos = (HListView) activity.findViewById(R.id.lv_logo);
		// The sample point lies half a blend width in from the bottom right corner, which the logo
		// covers.
		int corner = C.source.getPixel(C.source.getWidth() - 1 - C.BLENDWIDTH / 2, C.source.getHeight() - 1 - C.BLENDWIDTH / 2);
		// Item 2 must turn the logo off: the index becomes -1, isWaterMark becomes false, and the
		// sampled pixel changes.
		logos.performItemClick(null, 2);
		assertEquals(-1, C.WATERMARK_INDEX);
		assertFalse(prefs().getBoolean("isWaterMark", true));
		assertTrue(corner != C.source.getPixel(C.source.getWidth() - 1 - C.BLENDWIDTH / 2,
				C.source.getHeight() - 1 - C.BLENDWIDTH / 2));
		// Item 4 is saved as isWaterMarkIndex 4.
		logos.performItemClick(null, 4);
		assertEquals(4, prefs().getInt("isWaterMarkIndex", 0));
		activity.findViewById(R.id.camera_logo_done).performClick();
		// as on a device: the view lets go of its slide before the end is told
		Animation slide = activity.layoutLogo.getAnimation();
		activity.layoutLogo.clearAnimation();
		new RenseSlideDownListener(activity).onAnimationEnd(slide);
		assertFalse(activity.layoutLogo.isShown());
		// After the panel closes, the chosen index waits in pendingLogoIndex.
		assertEquals(4, activity.pendingLogoIndex);
		click(R.id.btn_go_share);
		// Share starts a chooser whose inner intent streams shareUri.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.shareUri,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// clickDel removes the saved row and closes the viewer.
		activity.clickDel(null);
		assertEquals(0, savedCount());
		assertFalse(activity.layoutViewer.isShown());
	}

	@Test
	public void theViewerOpensTheSquareEditorAndMessengerAndRedrawsOnReturn() {
		start();
		shoot();
		click(R.id.btn_go_fbm);
		// Without that package installed, the button must open a market details page for it.
		assertEquals("market://details?id=com.facebook.orca", shadowOf(activity).getNextStartedActivity().getDataString());
		click(R.id.btn_go_insta);
		ShadowActivity.IntentForResult insta = shadowOf(activity).getNextStartedActivityForResult();
		// The square editor is started for result with request code 20, and its path extra must
		// name a non-empty file.
		assertEquals(20, insta.requestCode);
		assertEquals(ActivityInsta.class.getName(), insta.intent.getComponent().getClassName());
		assertTrue(new File(insta.intent.getStringExtra("path")).length() > 0);
		assertTrue(activity.isEditorOpen);
		// A cancelled result must end the editing state and hide the loading overlay within 1.1 s.
		shadowOf(activity).receiveResult(insta.intent, Activity.RESULT_CANCELED, null);
		idle(1100);
		assertFalse(activity.isEditorOpen || activity.loadingOverlay.isShown());
	}

	@Test
	public void aStickerPickedFromTheViewerIsDrawnIntoTheViewersPicture() throws Exception {
		start();
		shoot();
		click(R.id.btn_go_sticker);
		ShadowActivity.IntentForResult sticker = shadowOf(activity).getNextStartedActivityForResult();
		// The sticker screen uses request code 21 and is then built from the very intent the
		// activity sent.
		assertEquals(21, sticker.requestCode);
		ActivitySticker screen = Robolectric.buildActivity(ActivitySticker.class, sticker.intent).setup().get();
		((HListView) screen.findViewById(R.id.lv_sticker)).performItemClick(null, 0);
		GridView grid = (GridView) screen.findViewById(R.id.gv_sticker);
		// The first grid tap brings up a dialog; after its positive button, a second tap loads the
		// sticker.
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		grid.performItemClick(null, 0, 0);
		// waitFor polls until the pb progress bar is hidden.
		waitFor(() -> !screen.findViewById(R.id.pb).isShown());
		screen.clickOk(null);
		waitFor(screen::isFinishing);
		// The sticker screen's own result code is delivered back to the camera activity.
		shadowOf(activity).receiveResult(sticker.intent, shadowOf(screen).getResultCode(), null);
		idle(1600);
		assertFalse(activity.isEditorOpen);
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
		int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// The centre pixel of the viewer's picture must be strongly red, which shows the sticker
		// was drawn into it.
		assertTrue(Color.red(middle) > 230 && Color.green(middle) < 30 && Color.blue(middle) < 30);
	}

	@Test
	public void theFilterPanelSwitchesCategoryAppliesFlingsAndSetsTheStrength() {
		start();
		click(R.id.btn_fx);
		play();
		assertTrue(activity.layoutFilter.isShown());
		// Choosing retro saves category 46 and fills the adapter with the retro names.
		click(R.id.rbtn_retro);
		assertEquals(46, prefs().getInt("FILTER_CATE_MODE", 0));
		assertEquals(C.RETRO_FILTER_ARRAY.length, activity.filterAdapter.getCount());
		// Modes count from 200, so the last retro item is 199 + FILTER_COUNT_RETRO; for example,
		// 10 filters give 209.
		int last = 199 + C.FILTER_COUNT_RETRO;
		((HListView) activity.findViewById(R.id.lv_filter)).performItemClick(null, C.FILTER_COUNT_RETRO - 1);
		assertEquals(last, prefs().getInt("RETRO_FILTER_MODE", 0));
		assertEquals(C.RETRO_FILTER_ARRAY[C.FILTER_COUNT_RETRO - 1], activity.labelFilter.getText().toString());
		assertTrue(activity.labelFilter.isShown());
		play();
		play();
		// After two play calls, the filter label is hidden again.
		assertFalse(activity.labelFilter.isShown());
		// A swipe from 300 to 20 goes from the last mode around to the first, 200, and the reverse
		// swipe comes back around to the last.
		swipe(300, 20);
		assertEquals(200, activity.retroFilterMode);
		swipe(20, 300);
		assertEquals(last, activity.retroFilterMode);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_filter);
		bar.setProgress(7);
		// Progress 7 of 10 shows as 70%; only when tracking stops is the value saved, under the
		// category and mode joined by an underscore.
		assertEquals(" 70%", ((TextView) activity.findViewById(R.id.tv_filter_length)).getText().toString());
		activity.onStopTrackingTouch(bar);
		assertEquals(7, prefs().getInt("46_" + last, 0));
		click(R.id.btn_fx);
		play();
		assertFalse(activity.layoutFilter.isShown());
	}

	@Test
	public void theChosenFilterAndItsStrengthShowInThePicture() {
		start();
		click(R.id.btn_fx);
		play();
		HListView list = (HListView) activity.findViewById(R.id.lv_filter);
		list.performItemClick(null, 0);
		// centre shoots, samples a pixel on the middle column a quarter of the way down, and then
		// goes back to the camera.
		int plain = centre();
		list.performItemClick(null, 3);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_filter);
		bar.setProgress(10);
		int full = centre();
		bar.setProgress(0);
		int none = centre();
		// Full strength must move the pixel more than 30 in summed channel distance from the plain
		// filter, and zero strength less than 12.
		assertTrue(distance(plain, full) > 30);
		assertTrue(distance(plain, none) < 12);
	}

	private int centre() {
		shoot();
		int pixel = C.source.getPixel(C.source.getWidth() / 2, C.source.getHeight() / 4);
		activity.onBackPressed();
		play();
		return pixel;
	}

	private static int distance(int a, int b) {
		// Sums the absolute red, green and blue differences; for example, (10,20,30) against
		// (13,18,30) gives 5.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b));
	}

	@Test
	public void theControlsAreSavedAndTouchShotShootsOnATap() {
		start();
		Camera camera = activity.cameraView.getCameraHelper().getCamera();
		click(R.id.btn_flash);
		// The first flash tap gives auto, and two more reach off, which is saved for camera 0 as
		// flash_0.
		assertEquals("auto", camera.getParameters().getFlashMode());
		click(R.id.btn_flash);
		click(R.id.btn_flash);
		assertEquals("off", prefs().getString("flash_0", ""));
		String timers = "";
		for (int i = 0; i < 5; i++) {
			click(R.id.btn_timer);
			timers += prefs().getInt("timer", -1) + " ";
		}
		// Five taps starting from 0 step the timer through 3, 5, 10, 15 and back to 0.
		assertEquals("3 5 10 15 0 ", timers);
		click(R.id.btn_grid);
		assertTrue(prefs().getBoolean("isGrid", false));
		click(R.id.btn_switch_cam);
		assertEquals(1, activity.cameraView.getCameraHelper().getCameraId());
		assertEquals(1, prefs().getInt("cameraId", 0));
		// After switching to camera 1, the flash button is disabled.
		assertFalse(activity.findViewById(R.id.btn_flash).isEnabled());
		click(R.id.btn_touch_shot);
		idle(600);
		// Turning touch shot on shows a toast text, and then a plain tap shoots.
		assertTrue(prefs().getBoolean("isTouchShot", false) && activity.toastText.isShown());
		swipe(100, 100);
		idle(1000);
		assertEquals(1, savedCount());
	}

	@Test
	public void aTapFocusesThereAndAPinchZoomsTheCamera() {
		start();
		Camera camera = activity.cameraView.getCameraHelper().getCamera();
		swipe(100, 100);
		// A tap asks the camera to autofocus and shows the focus marker.
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		assertTrue(activity.focusView.isShown());
		View touch = activity.findViewById(R.id.layout_touch);
		long time = SystemClock.uptimeMillis();
		// One finger lands first; the second joins with a pointer-down that has index 1 shifted
		// into the action.
		touch.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 60, 200, 0));
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
					: MotionEvent.ACTION_MOVE;
			// The span grows from 200 to 350 px over five moves of 30 px each, and the pinch turns
			// that growth into zoom.
			touch.dispatchTouchEvent(twoFingers(time + i * 20, action, 200 + i * 30));
		}
		assertTrue(activity.zoomLevel > 0);
		// The activity's zoomLevel must equal the zoom in the camera parameters.
		assertEquals(activity.zoomLevel, camera.getParameters().getZoom());
	}

	private static MotionEvent twoFingers(long time, int action, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// The fingers sit symmetrically about x 160, span apart; for example, span 200 puts
			// them at 60 and 260, matching the first down.
			coords[i].x = 160 + (i == 0 ? -span : span) / 2;
			coords[i].y = 200;
		}
		// Two pointers, precision 1 on both axes, and 0 for every other field.
		return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void settingsGalleryAndMenuOpenTheirScreensAndShotsTurnWithTheDevice() {
		start();
		click(R.id.btn_setting);
		assertEquals(ActivitySetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The menu key also opens settings.
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(ActivitySetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(R.id.btn_gallery);
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		// The gallery opens the album for result with request code 44.
		assertEquals(44, album.requestCode);
		assertEquals(ActivityAlbum.class.getName(), album.intent.getComponent().getClassName());
		// An orientation of 100 degrees must snap to a rotation of 90.
		new DeviceOrientationListener(activity, activity).onOrientationChanged(100);
		assertEquals(90, activity.lastRotation);
		shoot();
		assertEquals(90, C.ROTATE);
		// With a 90 degree rotation, the picture comes out wider than it is tall.
		assertTrue(C.source.getWidth() > C.source.getHeight());
	}
}
