/*
 * Tests ActivitySetting, where each setting lives both in a static field of C and in the
 * "s_lumera" shared preferences. Each test sets the C fields first, because the activity reads
 * them at start to set its checkboxes. It then clicks row labels or checkboxes and checks the
 * field and the stored value together. idle advances the main looper so slide animations and list
 * panels finish before visibility is read.
 */
package com.elvaren.noa.camera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.CameraDevice;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

	/**
	 * Kept so a test can drive the activity through pause, stop and destroy.
	 */
	private ActivityController<ActivitySetting> controller;

	private ActivitySetting start() {
		controller = Robolectric.buildActivity(ActivitySetting.class).setup();
		return controller.get();
	}

	private SharedPreferences prefs(ActivitySetting activity) {
		return activity.getSharedPreferences("s_lumera", Context.MODE_PRIVATE);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void eachRowLabelTogglesItsSettingAndStoresIt() {
		// Watermark starts true and the rest false, so one click on each label should leave
		// watermark false and every other setting true.
		C.OFFMUTE = false;
		C.saveOrig = false;
		C.ISWATERMARK = true;
		C.FLIPEVENT = false;
		C.ISGEOTAG = false;
		ActivitySetting activity = start();
		int[][] rows = { { R.id.tv_oneShotMute, R.id.cb_oneShotMute }, { R.id.tv_saveOrig, R.id.cb_saveOrig },
				{ R.id.tv_waterMark, R.id.cb_waterMark }, { R.id.tv_flipLeft, R.id.cb_flipLeft },
				{ R.id.tv_geoTag, R.id.cb_geoTag } };
		for (int[] row : rows) {
			activity.findViewById(row[0]).performClick();
		}
		SharedPreferences prefs = prefs(activity);
		assertTrue(C.OFFMUTE && prefs.getBoolean("isOneShotMute", false));
		assertTrue(C.saveOrig && prefs.getBoolean("isSaveOrig", false));
		// The getBoolean default is true, so this passes only if false was actually stored.
		assertFalse(C.ISWATERMARK || prefs.getBoolean("isWaterMark", true));
		assertTrue(C.FLIPEVENT && prefs.getBoolean("isFlipLeft", false));
		assertTrue(C.ISGEOTAG && prefs.getBoolean("isGeoTag", false));
		((CheckBox) activity.findViewById(R.id.cb_oneShotMute)).setChecked(false);
		assertFalse(C.OFFMUTE || prefs.getBoolean("isOneShotMute", true));
	}

	@Test
	@Config(shadows = CameraDevice.class)
	public void aSavedOriginalShowsCheckedAfterANewStartOfTheCameraAndSettings() {
		C.saveOrig = false;
		start().findViewById(R.id.tv_saveOrig).performClick();
		// After the settings screen is destroyed, the field is reset and CameraActivity is started
		// with faked cameras. The camera start must reload the saved value into C.saveOrig,
		// because the new settings screen sets the checkbox from that field.
		controller.pause().stop().destroy();
		C.saveOrig = false; // a new process starts with the field's default
		CameraDevice.addCameras();
		Robolectric.buildActivity(CameraActivity.class).setup();
		assertTrue(((CheckBox) start().findViewById(R.id.cb_saveOrig)).isChecked());
	}

	@Test
	public void continuousShotSlidesTheAutoSaveRowOutAndBack() {
		C.CONSHOOT = false;
		C.AUTOSAVE = true;
		ActivitySetting activity = start();
		View autoSave = activity.findViewById(R.id.tv_autoSave);
		assertEquals(View.VISIBLE, autoSave.getVisibility());
		// Turning continuous shot on hides both the auto-save label and its checkbox; turning it
		// off shows them again.
		activity.findViewById(R.id.tv_conShot).performClick();
		// 700 ms lets the slide animation end before visibility is checked.
		idle(700);
		assertTrue(C.CONSHOOT && prefs(activity).getBoolean("isConShot", false));
		assertEquals(View.GONE, autoSave.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.cb_autoSave).getVisibility());
		activity.findViewById(R.id.tv_conShot).performClick();
		idle(700);
		assertFalse(C.CONSHOOT);
		assertEquals(View.VISIBLE, autoSave.getVisibility());
		activity.findViewById(R.id.tv_autoSave).performClick();
		// The restored row works again: its label flips auto save from true to false.
		assertFalse(C.AUTOSAVE || prefs(activity).getBoolean("isAutoSave", true));
	}

	@Test
	public void pickingALogoStoresItAndBackClosesTheListFirst() {
		// Starting at 2 makes picking position 4 a visible change.
		C.WATERMARK_INDEX = 2;
		ActivitySetting activity = start();
		activity.findViewById(R.id.tv_selectLogo).performClick();
		idle(400);
		View layout = activity.findViewById(R.id.layout_logo);
		assertTrue(layout.isShown());
		ListView list = (ListView) activity.findViewById(R.id.lv_logo);
		list.performItemClick(null, 4, 4);
		idle(400);
		assertEquals(4, C.WATERMARK_INDEX);
		assertEquals(4, prefs(activity).getInt("isWaterMarkIndex", -1));
		assertFalse(layout.isShown());
		// The drawables are compared by the resource id each was created from, which shows the
		// chosen logo is the one displayed.
		assertEquals(shadowOf(activity.getResources().getDrawable(R.drawable.logo_4)).getCreatedFromResId(),
				shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_selectLogo)).getDrawable())
						.getCreatedFromResId());

		activity.findViewById(R.id.tv_selectLogo).performClick();
		idle(400);
		// With the list open, the first back closes it, and only the second finishes.
		activity.onBackPressed();
		idle(400);
		assertFalse(layout.isShown());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackRatingInviteAndHomepageStartTheirIntents() {
		ActivitySetting activity = start();
		activity.findViewById(R.id.tv_feedBack).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The feedback chooser wraps a mail-type intent whose text starts with the app tag.
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("[NoaCamera/"));

		activity.findViewById(R.id.tv_rating).performClick();
		assertEquals("market://details?id=com.elvaren.noa.camera",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.tv_invite).performClick();
		assertEquals("text/plain", shadowOf(activity).getNextStartedActivity().getType());
		activity.findViewById(R.id.tv_facebook).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
