/*
 * Tests ActivityInsta, which sets a photo into a square frame with a chosen background and saves
 * or shares the result. setUp writes a 200x100 JPEG, red on the left half and blue on the right,
 * into the cache. Each test starts the activity with extras pointing at that file, clicks the
 * background, save or share controls, and reads the saved file back through the media provider to
 * check its size and sampled colours. saved checks the row's bucket and path, and assertNear
 * compares colours per channel with room for JPEG loss.
 */
package com.elvaren.noa.camera.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.elvaren.noa.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class ActivityInstaTest {

	private String photoPath;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// 200x100: red left half, blue right half.
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(bitmap);
		// Clipping to the left 100 columns keeps the red fill to that half.
		canvas.clipRect(0, 0, 100, 100);
		canvas.drawColor(Color.RED);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), ".orig_insta_img.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		photoPath = file.getPath();
	}

	private ActivityInsta start(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), ActivityInsta.class);
		return Robolectric.buildActivity(ActivityInsta.class, intent).setup().get();
	}

	private ActivityInsta fromCamera() {
		// These extras describe a camera shot: a filter name, the image size and a 320x320 layout.
		return start(new Intent().putExtra("filterName", "Mono").putExtra("path", photoPath).putExtra("bitWidth", 200)
				.putExtra("bitHeight", 100).putExtra("layoutWidth", 320).putExtra("layoutHeight", 320));
	}

	private static Bitmap saved(ActivityInsta activity, Uri uri) throws Exception {
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { "_data", "bucket_display_name" }, null,
				null, null);
		cursor.moveToFirst();
		assertEquals("NoahCamera", cursor.getString(1));
		String path = cursor.getString(0);
		cursor.close();
		// The file must sit directly in a NoahCamera folder and have "__noah__" in its path.
		assertTrue(path.endsWith("NoahCamera/" + new File(path).getName()) && path.contains("__noah__"));
		return BitmapFactory.decodeFile(path);
	}

	private static void assertNear(int expected, int actual) {
		// Compares the blue, green and red bytes (shifts 0, 8, 16) and ignores alpha; each must be
		// within 23. E.g. expected 0xFFFF0000 against actual 0xFFF01008 passes with differences
		// 15, 16 and 8.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 24);
		}
	}

	@Test
	public void showsThePhotoInASquareAndSavesItIntoTheGallery() throws Exception {
		ActivityInsta activity = fromCamera();
		View square = activity.findViewById(R.id.layout_insta);
		// Before any choice the square shows white at its top-left corner, and the photo's two
		// halves at mid height.
		assertEquals(square.getWidth(), square.getHeight());
		Bitmap screen = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
		square.draw(new Canvas(screen));
		assertNear(Color.WHITE, screen.getPixel(5, 5));
		assertNear(Color.RED, screen.getPixel(5, screen.getHeight() / 2));
		assertNear(Color.BLUE, screen.getPixel(screen.getWidth() - 5, screen.getHeight() / 2));

		activity.findViewById(R.id.btn_black).performClick();
		activity.findViewById(R.id.btn_save).performClick();
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent broadcast = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.elvaren.noa.camera.receivedSaving", broadcast.getAction());
		Bitmap picture = saved(activity, (Uri) broadcast.getParcelableExtra("uri"));
		// After black is chosen the saved picture is 200x200. (100,20) and (100,180) lie in the
		// black above and below the photo, while row 100 still shows its red and blue halves.
		assertEquals(200, picture.getWidth());
		assertEquals(200, picture.getHeight());
		assertNear(Color.BLACK, picture.getPixel(100, 20));
		assertNear(Color.BLACK, picture.getPixel(100, 180));
		assertNear(Color.RED, picture.getPixel(20, 100));
		assertNear(Color.BLUE, picture.getPixel(180, 100));
	}

	@Test
	public void colourAndBlurRedrawTheBackground() throws Exception {
		// From the album's grid: "path" is not written, the photo comes from "origPath".
		ActivityInsta activity = start(new Intent().putExtra("path", photoPath + ".none").putExtra("origPath", photoPath)
				.putExtra("isFromAlbum", 2));
		activity.findViewById(R.id.btn_blur).performClick();
		// savePicture returns the row's Uri directly, so no broadcast is read here. The blurred
		// corner stays close to the nearby red half.
		int blurred = saved(activity, activity.savePicture()).getPixel(5, 5);
		assertTrue(Color.red(blurred) > 200 && Color.green(blurred) < 60 && Color.blue(blurred) < 60);

		activity.findViewById(R.id.btn_black).performClick();
		int tinted = saved(activity, activity.savePicture()).getPixel(5, 5);
		// With black after blur, the corner's red falls to between 80 and 180 and its blue stays
		// low, so black tints the blurred background rather than replacing it.
		assertTrue(Color.red(tinted) > 80 && Color.red(tinted) < 180 && Color.blue(tinted) < 60);

		activity.findViewById(R.id.btn_blur).performClick();
		// Blur is clicked again before sky, and the corner then matches the given colour.
		activity.findViewById(R.id.btn_sky).performClick();
		assertNear(0xFF81D4FA, saved(activity, activity.savePicture()).getPixel(5, 5));
	}

	@Test
	public void shareSendsTheSavedPicture() throws Exception {
		ActivityInsta activity = fromCamera();
		activity.findViewById(R.id.btn_share).performClick();
		// Share starts a chooser wrapping ACTION_SEND. Its stream is a saved media row, white at
		// (100,20) because no background was chosen.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Bitmap picture = saved(activity, (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNear(Color.WHITE, picture.getPixel(100, 20));
	}

	@Test
	public void backFinishes() {
		ActivityInsta activity = fromCamera();
		((ViewGroup) activity.findViewById(R.id.layout_top)).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}
}
