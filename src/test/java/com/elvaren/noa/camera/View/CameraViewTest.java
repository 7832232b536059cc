/*
 * Robolectric tests of CameraView against the shadowed CameraDevice, with the test class itself
 * acting as state and preview listener. Every callback appends a short tag to events, and pictures
 * collects the bitmaps handed back, so the tests can check the order of calls and the frames'
 * sizes and pixels. setUp builds an activity, attaches the view with a main-looper handler and
 * registers the listener. start then begins the preview and idles the main looper so that the
 * queued callbacks run.
 */
package com.elvaren.noa.camera.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.elvaren.noa.camera.filter.FilterFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.CameraDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDevice.class)
public class CameraViewTest implements CameraStateListener, CameraPreviewListener {

	private final List<String> events = new ArrayList<>();
	private final List<Bitmap> pictures = new ArrayList<>();
	private Activity activity;
	private CameraView view;

	@Before
	public void setUp() {
		// Cameras are registered before the view is built, so startPreview has devices to open.
		CameraDevice.addCameras();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new CameraView(activity, null);
		activity.setContentView(view);
		view.attach(activity, new Handler(Looper.getMainLooper()));
		view.setCameraStateListener(this);
	}

	private void start() {
		view.startPreview();
		// Idling runs whatever was posted to the main looper; without it, events would still be
		// empty.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nv21BecomesArgb() {
		// 2x2 frame: Y plane, then V, U
		int[] grey = CameraView.nv21ToArgb(new byte[] { (byte) 235, (byte) 235, 16, 16, (byte) 128, (byte) 128 }, 2, 2);
		// The assertions expect pixel 1 near white and pixel 2 black; accepting 254 instead of 255
		// leaves room for rounding in the conversion.
		assertTrue(Color.red(grey[1]) >= 254 && Color.green(grey[1]) >= 254 && Color.blue(grey[1]) >= 254);
		assertEquals(Color.BLACK, grey[2]);
		// Index 3 is the bottom right pixel of the second 2x2 frame and is expected to be near
		// pure red.
		int red = CameraView.nv21ToArgb(new byte[] { 81, 81, 81, 81, (byte) 240, 90 }, 2, 2)[3];
		assertTrue(Color.red(red) > 250 && Color.green(red) < 5 && Color.blue(red) < 5);
	}

	@Test
	public void previewOpensSavedCameraAndTellsLayout() {
		// A saved cameraId of 1 in the s_lumera preferences must decide which camera opens.
		activity.getSharedPreferences("s_lumera", Context.MODE_PRIVATE).edit().putInt("cameraId", 1).commit();
		start();
		assertEquals(1, view.getCameraHelper().getCameraId());
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals("ready", events.get(0));
		// The 480x640 preview is scaled to the screen width; for example, width 480 gives 480x640
		// and width 720 gives 720x960.
		assertEquals("layout " + width + "x" + width * 640 / 480, events.get(1));
		// The crop event reports the on-screen size first and the 480x640 source size second.
		assertEquals("crop " + width + "x" + width * 640 / 480 + " 480x640", events.get(2));
		assertEquals("settings", events.get(3));
		assertTrue(view.getCameraHelper().isZoomSupported());
		view.stopPreview();
		// stopPreview releases the camera, and the last event it produces is stop.
		assertNull(view.getCameraHelper().getCamera());
		assertEquals("stop", events.get(events.size() - 1));
	}

	@Test
	public void silentShotIsUprightPreviewFrame() {
		start();
		// The shot is cut from the preview frame, so it keeps the preview's 480x640 size, is
		// upright and can be edited.
		view.takePreviewPicture(this, 0, false);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap picture = pictures.get(0);
		assertEquals(480, picture.getWidth());
		assertEquals(640, picture.getHeight());
		assertTrue(picture.isMutable());
		assertSky(picture.getPixel(240, 10));
		// Near the bottom, the scene is expected to be greener than blue, unlike the sky at the
		// top.
		assertTrue(Color.green(picture.getPixel(400, 630)) > Color.blue(picture.getPixel(400, 630)));
	}

	@Test
	public void shotThroughJpegCarriesFilterAndFallsBackToFrame() {
		start();
		view.getmGPUImage().setFilter(FilterFactory.getInstance().createFilter(activity, 46, 201));
		view.takePicture(this);
		view.takePicture(this); // the preview stops while a JPEG is on its way
		shadowOf(Looper.getMainLooper()).idle();
		// The expected tail of events is a silent shot, progress 1, the picture, and then progress
		// 10.
		assertEquals("silent", events.get(events.size() - 4));
		assertEquals("progress 1", events.get(events.size() - 3));
		assertEquals("picture", events.get(events.size() - 2));
		assertEquals("progress 10", events.get(events.size() - 1));
		// The second collected picture is the JPEG, at 600x800 instead of the preview's 480x640.
		Bitmap jpeg = pictures.get(1);
		assertEquals(600, jpeg.getWidth());
		assertEquals(800, jpeg.getHeight());
		// A blue value under 220 in the top row is the sign that the chosen filter reached the
		// JPEG.
		assertTrue(Color.blue(jpeg.getPixel(300, 10)) < 220);
	}

	@Test
	public void collageFrameMirrorsAndSwitchedCameraStaysUpright() {
		start();
		// The looper has to be idled before camera 1 counts as open.
		view.switchCamera(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.getCameraHelper().getCameraId());
		final Bitmap[] frames = new Bitmap[2];
		view.takeCollagePicture(bitmap -> frames[0] = bitmap, 0, false);
		// The second frame passes true and is expected to be the mirror image of the first.
		view.takeCollagePicture(bitmap -> frames[1] = bitmap, 0, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(frames[1]);
		assertSky(frames[0].getPixel(240, 10));
		// the red block of the scene is on the left, the sun on the right
		assertEquals(frames[0].getPixel(100, 400), frames[1].getPixel(379, 400));
		// Column 379 is 480 - 1 - 100, the mirror of column 100, and it must hold the red block.
		assertTrue(Color.red(frames[1].getPixel(379, 400)) > 150);
	}

	/**
	 * Sky means strong blue with little red.
	 */
	private static void assertSky(int color) {
		assertTrue(Color.blue(color) > 200 && Color.red(color) < 150);
	}

	@Override
	public void onCameraReady() {
		events.add("ready");
	}

	@Override
	public void onStartPreview() {
		events.add("start");
	}

	@Override
	public void onStopPreview() {
		events.add("stop");
	}

	@Override
	public void onSaveProgress(int progress) {
		events.add("progress " + progress);
	}

	@Override
	public void adjustLayout(int previewWidth, int previewHeight) {
		events.add("layout " + previewWidth + "x" + previewHeight);
	}

	@Override
	public void setCropRect(int ox, int oy, int ow, int oh, int sx, int sy, int sw, int sh) {
		events.add("crop " + ow + "x" + oh + " " + sw + "x" + sh);
	}

	@Override
	public void applyCameraSettings() {
		events.add("settings");
	}

	@Override
	public boolean onPictureTaken(Bitmap bitmap) {
		events.add("picture");
		// List.add returns true, so every picture callback here returns true.
		return pictures.add(bitmap);
	}

	@Override
	public boolean onPreviewPictureTaken(Bitmap bitmap) {
		return pictures.add(bitmap);
	}

	@Override
	public boolean onSilentPictureTaken(Bitmap bitmap) {
		events.add("silent");
		return pictures.add(bitmap);
	}

	@Override
	public void onPictureFailed() {
		events.add("failed");
	}
}
