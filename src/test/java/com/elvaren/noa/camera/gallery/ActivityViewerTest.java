/*
 * Writes a 40×30 red JPEG and starts ActivityViewer with its file uri and a target height. It then
 * polls the main looper for up to 10 seconds (500 × 20 ms) until the activity's bitmap field is
 * set, because decoding completes off the main thread. The tests check the image height, the
 * decoded colour, that back recycles the bitmap, and the messenger share intent.
 */
package com.elvaren.noa.camera.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.elvaren.noa.camera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewerTest {

	private ActivityViewer start() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// ImageLoader is a process-wide singleton that both tests initialise here.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityViewer.class)
				.putExtra("uri", Uri.fromFile(file).toString()).putExtra("layoutHeight", 300);
		ActivityViewer activity = Robolectric.buildActivity(ActivityViewer.class, intent).setup().get();
		// The sleep lets the background decode run; idle then delivers whatever it posted to the
		// main looper.
		for (int i = 0; i < 500 && activity.bitmap == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void showsThePictureAtTheGivenHeightAndBackRecyclesIt() throws Exception {
		ActivityViewer activity = start();
		ImageView image = (ImageView) activity.findViewById(R.id.image);
		assertEquals(300, image.getLayoutParams().height);
		Bitmap shown = activity.bitmap;
		assertNotNull(shown);
		// JPEG compression shifts colours slightly, so the centre pixel is checked against loose
		// bounds for red rather than an exact value.
		int pixel = shown.getPixel(20, 15);
		assertTrue(Color.red(pixel) > 230 && Color.green(pixel) < 30);
		assertNotNull(image.getDrawable());
		activity.onBackPressed();
		// Back must recycle the shown bitmap and clear the field before finishing.
		assertTrue(shown.isRecycled());
		assertNull(activity.bitmap);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void messengerButtonSendsThePictureToMessenger() throws Exception {
		ActivityViewer activity = start();
		activity.findViewById(R.id.btn_fbm).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.facebook.orca", send.getPackage());
		// The stream extra must carry the same uri string the activity was started with.
		assertEquals(activity.getIntent().getStringExtra("uri"), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}
}
