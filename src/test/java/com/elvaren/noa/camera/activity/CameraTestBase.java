/*
 * Shared base for the camera screen tests. setUpHost registers the camera shadow's cameras and the
 * media provider, runs AsyncTasks inline, clears C's static intent and mode flags and marks the
 * first-launch preferences as done, so every test starts from the same state. Subclasses call
 * start to build CameraActivity, then drive it through click, shoot, swipe and play, each of which
 * advances the paused main looper so that posted work runs. savedCount and savedPictures read back
 * what the activity wrote to the media provider.
 */
package com.elvaren.noa.camera.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.RadioGroup;

import com.elvaren.noa.camera.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.CameraDevice;
import stubs.MediaStoreProvider;

/** Starts the camera screen with the camera and media store stand-ins, past the first-launch screens. */
@Config(shadows = CameraDevice.class)
public abstract class CameraTestBase {

	CameraActivity activity;
	ActivityController<CameraActivity> controller;

	@Before
	public void setUpHost() {
		CameraDevice.addCameras();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// AsyncTask work runs on the calling thread, so its results are there without waiting.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// C's fields are static and outlive a test within one process. Each one must be reset
		// here, or an earlier test's intent mode would leak into the next test.
		C.INTENT_CAP = C.INTENT_SEND = C.INTENT_GET = C.INTENT_EDITOR = C.INSTALIBRARY = false;
		C.INTENT_URI = null;
		C.FROM_FB = C.FROM_FB_MONSTER = false;
		C.FB_THREAD_ID = "";
		C.FORCEMUTE = C.CONSHOOT = C.RUNNING_MODE_FRAME = false;
		C.source = null;
		C.WATERMARK = null;
		// commit writes synchronously, so the values are in place before the activity reads them.
		prefs().edit().putBoolean("isFirst", true).putBoolean("isFristAlert", true).putInt("isFirstGuide", 5).commit();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("s_lumera", Context.MODE_PRIVATE);
	}

	CameraActivity start(Intent intent) {
		controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
		activity = controller.get();
		// Runs work that setup posted to the main looper, so the screen is ready when start
		// returns.
		idle(100);
		return activity;
	}

	CameraActivity start() {
		return start(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class));
	}

	/**
	 * The main looper is paused. idleFor moves its clock forward and runs everything due within
	 * that span, so delayed posts such as interval timers fire.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for work on other threads (image loads, background tasks), running the main looper meanwhile. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 tries 20 ms apart, about ten seconds, before the final assert fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Runs the view animations to their end: the host draws no frames that would advance them. */
	void play() {
		play(activity.getWindow().getDecorView());
		idle(10);
	}

	private static void play(View view) {
		Animation animation = view.getAnimation();
		if (animation != null && !animation.hasEnded()) {
			// Asking for the transformation now and again a minute later carries each running
			// animation past its end, so it finishes and its end handling runs.
			long now = AnimationUtils.currentAnimationTimeMillis();
			animation.getTransformation(now, new Transformation());
			animation.getTransformation(now + 60000, new Transformation());
		}
		// Recursion reaches every view in the window.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				play(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	int checked(int groupId) {
		return ((RadioGroup) activity.findViewById(groupId)).getCheckedRadioButtonId();
	}


	void click(int id) {
		activity.findViewById(id).performClick();
		idle(100);
	}

	void shoot() {
		// The second of idle lets the capture and its save finish before the caller checks the
		// result.
		click(R.id.btn_shot_overlay);
		idle(1000);
	}

	/** A touch on the preview from x0 to x1 (a tap when equal). */
	void swipe(float x0, float x1) {
		View touch = activity.findViewById(R.id.layout_touch);
		long now = SystemClock.uptimeMillis();
		// y stays at 100. A move halfway between down and up, 10 ms apart, makes the gesture a
		// drag; e.g. 20 to 300 gives down 20, move 160, up 300 over 20 ms.
		touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, 100, 0));
		if (x0 != x1) {
			touch.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 100, 0));
		}
		touch.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x1, 100, 0));
		idle(100);
	}

	static int savedCount() {
		// try-with-resources closes the cursor after counting.
		try (Cursor rows = savedPictures()) {
			return rows.getCount();
		}
	}

	/** The media store's rows: id, bucket and file of each. */
	static Cursor savedPictures() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "bucket_display_name", "_data" }, null, null, null);
	}
}
