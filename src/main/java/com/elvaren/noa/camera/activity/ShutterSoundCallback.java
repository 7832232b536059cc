/*
 * Each instance owns one MediaActionSound. When the camera reports the shutter, it plays the
 * platform shutter click and has the activity show its flash frame.
 */
package com.elvaren.noa.camera.activity;

import android.hardware.Camera;
import android.media.MediaActionSound;

/** The shutter of a shot: its sound and the white flash over the preview. */
class ShutterSoundCallback implements Camera.ShutterCallback {

	private final CameraActivity activity;
	private final MediaActionSound sound = new MediaActionSound();

	ShutterSoundCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShutter() {
		sound.play(MediaActionSound.SHUTTER_CLICK);
		activity.showFlashFrame();
	}
}
