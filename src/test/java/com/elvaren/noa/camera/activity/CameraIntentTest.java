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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.elvaren.noa.camera.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraIntentTest extends CameraTestBase {

	@Test
	public void imageCaptureWritesTheShotToTheOutputAndReturnsOk() {
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
		start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
		assertFalse(activity.findViewById(R.id.btn_gallery).isEnabled());
		shoot();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Uri.fromFile(out), shadowOf(activity).getResultIntent().getData());
		assertNotNull(BitmapFactory.decodeFile(out.getPath()));
	}

	@Test
	public void getContentPicksInTheAlbumAndPassesItsResultOn() {
		start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(44, album.requestCode);
		assertTrue(album.intent.getBooleanExtra("isPick", false));
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, picked);
		assertTrue(activity.isFinishing());
		assertEquals(picked.getData(), shadowOf(activity).getResultIntent().getData());
	}

	@Test
	public void sendKeepsTheImageAndTheEditorsFlagReturnsOkOnResume() {
		start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/a.jpg")));
		assertTrue(C.INTENT_SEND);
		assertEquals("/sdcard/a.jpg", C.INTENT_URI.toString());
		assertFalse(activity.isFinishing());
		C.INTENT_EDITOR = true;
		controller.pause().resume();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void remoteConfigShowsNothingOfflineAndAsksToUpdateForANewerVersion() throws Exception {
		start();
		idle(5000);
		assertNotNull(activity.shutterLoader);
		assertNull(ShadowDialog.getLatestDialog());
		new RemoteJsonCallback(activity).callback("", new JSONObject("{\"versionCode\": 36}"), null);
		assertNull(ShadowDialog.getLatestDialog());
		new RemoteJsonCallback(activity).callback("", new JSONObject("{\"versionCode\": 37}"), null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		update.findViewById(R.id.btn_dialog_positive).performClick();
		assertEquals("market://details?id=com.elvaren.noa.camera",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.showUpdateDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
		assertTrue(activity.isFinishing());
		activity.configCallback.onConfigLoaded(new JSONObject("{\"shutter\": 4}"));
		assertEquals(4, C.MODE_SHUTTER);
	}
}
