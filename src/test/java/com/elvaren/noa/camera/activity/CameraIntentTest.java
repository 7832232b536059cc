/*
 * Checks how the camera screen answers when another app starts it: an image-capture request, a
 * get-content pick through the album, a shared picture passed on to the square editor, a messaging
 * reply, and the remote config check. Each test starts CameraActivity with a crafted Intent
 * through CameraTestBase.start, drives it, and reads the result code and result Intent from the
 * Robolectric shadow. Robolectric starts no second activity on its own, so the tests build the
 * album or the editor themselves and hand its result back to the camera activity.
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
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.edit.ActivityInsta;
import com.elvaren.noa.camera.gallery.ActivityAlbum;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraIntentTest extends CameraTestBase {

	@Test
	public void imageCaptureWritesTheShotToTheOutputAndReturnsOk() {
		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
		start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
		// In capture mode the gallery button is disabled.
		assertFalse(activity.findViewById(R.id.btn_gallery).isEnabled());
		shoot();
		// One shot is enough: the activity writes a decodable JPEG to the EXTRA_OUTPUT file,
		// returns that Uri with RESULT_OK and finishes.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Uri.fromFile(out), shadowOf(activity).getResultIntent().getData());
		assertNotNull(BitmapFactory.decodeFile(out.getPath()));
	}

	/** A JPEG file of the given colour on the device. */
	private static File picture(int color) throws Exception {
		// Sized 60x40 so the square editor's output can be checked later: 60x60, taken from the
		// longer side.
		File file = File.createTempFile("sent", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	@Test
	public void getContentReturnsThePictureTappedInTheAlbum() throws Exception {
		ContentValues values = new ContentValues();
		// The row goes into the media provider registered by setUpHost, so the album grid can list
		// it.
		values.put("_data", picture(Color.RED).getPath());
		values.put("bucket_display_name", "NoahCamera");
		Uri row = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(44, request.requestCode);
		ActivityAlbum album = Robolectric.buildActivity(ActivityAlbum.class, request.intent).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// The grid fills from a background load, so waitFor polls until there are more than three
		// cells. The returned Uri must equal the inserted row, so position 3 has to be that
		// picture.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
		grid.performItemClick(null, 3, 0);
		assertTrue(album.isFinishing());
		// receiveResult passes the album's result code and Intent back to the camera activity,
		// which must then return the same Uri.
		shadowOf(activity).receiveResult(request.intent, shadowOf(album).getResultCode(),
				shadowOf(album).getResultIntent());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(row, shadowOf(activity).getResultIntent().getData());
	}

	@Test
	public void aSentPictureOpensInTheSquareEditorAndItsSaveGoesBack() throws Exception {
		File sent = picture(Color.BLUE);
		start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sent)));
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityInsta.class.getName(), editor.getComponent().getClassName());
		assertEquals(sent.getPath(), editor.getStringExtra("path"));
		// The camera activity is paused while the editor runs and resumed after the editor
		// finishes, and its result is checked only after that resume.
		controller.pause();
		ActivityInsta insta = Robolectric.buildActivity(ActivityInsta.class, editor).setup().get();
		insta.clickSave(null);
		insta.finish();
		controller.resume();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bitmap square = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
		// The 60x40 picture comes back as a 60x60 square, sized by its longer side.
		assertEquals(60, square.getWidth());
		assertEquals(60, square.getHeight());
	}

	@Test
	public void messengersReplyShowsItsButtonsAndReturnsTheShotToTheThread() {
		PackageInfo messenger = new PackageInfo();
		messenger.packageName = "com.facebook.orca";
		// The target package is installed in the package manager before the activity starts. The
		// category and extras carry the thread token and metadata that the reply must return.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
		start(new Intent(Intent.ACTION_PICK).addCategory("com.facebook.orca.category.PLATFORM_THREAD_20150314")
				.putExtra("com.facebook.orca.extra.THREAD_TOKEN", "thread-7")
				.putExtra("com.facebook.orca.extra.METADATA", "noah_monster"));
		shoot();
		View fbm = activity.findViewById(R.id.btn_go_fbm);
		View menu = activity.findViewById(R.id.layout_menu);
		assertFalse(activity.findViewById(R.id.btn_go_insta).isShown() || activity.findViewById(R.id.btn_go_share).isShown());
		assertTrue(menu.getWidth() > 0);
		// The reply button and the sticker button each take a third of the menu's width, to within
		// one pixel.
		assertEquals(menu.getWidth() / 3f, fbm.getWidth(), 1);
		assertEquals(menu.getWidth() / 3f, activity.findViewById(R.id.btn_go_sticker).getWidth(), 1);
		fbm.performClick();
		assertTrue(activity.isFinishing());
		Intent reply = shadowOf(activity).getResultIntent();
		assertEquals("thread-7", reply.getStringExtra("com.facebook.orca.extra.THREAD_TOKEN"));
		assertEquals("noah_monster", reply.getStringExtra("com.facebook.orca.extra.METADATA"));
		// Both extras come back unchanged, and the shot's shareUri is the reply's data.
		assertEquals(activity.shareUri, reply.getDataString());
	}

	@Test
	public void remoteConfigShowsNothingOfflineAndAsksToUpdateForANewerVersion() throws Exception {
		start();
		// Five seconds let the start-up work finish. The shutter loader exists, but with no config
		// fetched there is no dialog.
		idle(5000);
		assertNotNull(activity.shutterLoader);
		assertNull(ShadowDialog.getLatestDialog());
		new RemoteJsonCallback(activity).callback("", new JSONObject("{\"versionCode\": 36}"), null);
		assertNull(ShadowDialog.getLatestDialog());
		// A versionCode of 36 shows nothing while 37 opens the update dialog, so the threshold
		// lies between these two values.
		new RemoteJsonCallback(activity).callback("", new JSONObject("{\"versionCode\": 37}"), null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		update.findViewById(R.id.btn_dialog_positive).performClick();
		// The positive button opens the store page for the app's package.
		assertEquals("market://details?id=com.elvaren.noa.camera",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.showUpdateDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
		assertTrue(activity.isFinishing());
		// The config callback copies "shutter" into the static C.MODE_SHUTTER.
		activity.configCallback.onConfigLoaded(new JSONObject("{\"shutter\": 4}"));
		assertEquals(4, C.MODE_SHUTTER);
	}
}
