package com.elvaren.noa.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.util.UnitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest extends CameraTestBase {

	private int checked(int groupId) {
		return ((RadioGroup) activity.findViewById(groupId)).getCheckedRadioButtonId();
	}

	static Bitmap decode(File file) {
		try (FileInputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void startRunsThePreviewAndBringsBackTheSavedSettings() {
		prefs().edit().putInt("FILTER_CATE_MODE", 46).putInt("RETRO_FILTER_MODE", 203).putBoolean("isGrid", true)
				.putBoolean("isTouchShot", true).putInt("timer", 5).putLong("COLLAGUE_INTERVAL", 2000)
				.putInt("COLLBACKCOLOR", 1).putInt("colPadding", UnitUtils.dpToPx(RuntimeEnvironment.getApplication(), 5))
				.putString("flash_0", "torch").commit();
		start();
		Camera camera = activity.cameraView.getCameraHelper().getCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.layout_top_height), C.TOP_HEIGHT);
		assertEquals("torch", camera.getParameters().getFlashMode());
		assertEquals(R.id.rbtn_retro, checked(R.id.rg_cate));
		assertEquals(activity.getResources().getStringArray(R.array.retro_filter).length,
				activity.filterAdapter.getCount());
		assertEquals(C.RETRO_FILTER_ARRAY[3], activity.labelFilter.getText().toString());
		assertEquals(R.id.rbtn_2s, checked(R.id.rg_interval));
		assertEquals(R.id.rbtn_black, checked(R.id.rg_color));
		assertEquals(R.id.rbtn_bold, checked(R.id.rg_width));
		assertEquals("5", activity.timerText.getText().toString());
		assertTrue(activity.touchShotOn);
		assertEquals(View.GONE, activity.layoutShutter.getVisibility());
	}

	@Test
	public void firstLaunchPicksTheShutterShowsTheAlertOnceAndRunsTheGuides() {
		prefs().edit().clear().commit();
		start();
		idle(300);
		assertTrue(activity.guideText.isShown());
		assertEquals(activity.getResources().getStringArray(R.array.camera_guide)[0], activity.guideText.getText());
		play();
		play();
		assertEquals(1, prefs().getInt("isFirstGuide", 0));
		assertFalse(activity.guideText.isShown());
		assertTrue(activity.layoutShutter.isShown());
		((GridView) activity.findViewById(R.id.gv_shutter)).performItemClick(null, 2, 3);
		play();
		assertEquals(3, C.MODE_SHUTTER);
		assertEquals(3, prefs().getInt("MODE_SHUTTER", 0));
		assertTrue(prefs().getBoolean("isFirst", false));
		assertFalse(activity.layoutShutter.isShown());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof com.elvaren.noa.camera.ui.ImageDialog && alert.isShowing());
		assertTrue(prefs().getBoolean("isFristAlert", false));
		alert.findViewById(R.id.btn_dialog_negative).performClick();
		assertFalse(C.FLIPEVENT || prefs().getBoolean("isFlipLeft", true) || alert.isShowing());
	}

	@Test
	public void aShotIsTurnedCroppedShownWithTheLogoAndSaved() throws Exception {
		start();
		click(R.id.rbtn_1_1);
		C.ISWATERMARK = true;
		C.WATERMARK_INDEX = 1;
		activity.currentRotation = 90;
		shoot();
		assertTrue(activity.layoutViewer.isShown());
		assertEquals(C.source.getWidth(), C.source.getHeight());
		Cursor rows = savedPictures();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("NoahCamera", rows.getString(1));
		File file = new File(rows.getString(2));
		assertTrue(file.getName().startsWith("IMG_") && file.getName().contains("__noah__"));
		Bitmap saved = decode(file);
		assertEquals(saved.getWidth(), saved.getHeight());
		assertEquals("content://media/external/images/media/" + rows.getLong(0), activity.shareUri);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(activity.shareUri, broadcasts.get(broadcasts.size() - 1).getStringExtra("uri"));
		assertFalse(activity.isBusy || activity.loadingBar.isShown());
	}
}
