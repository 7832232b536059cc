/*
 * Calls showFlashFrame when run, so the flash can be posted or delayed as a Runnable.
 */
package com.elvaren.noa.camera.activity;

/** Flashes the preview white after a shot through the camera. */
class ShotDelayRunnable implements Runnable {

	private final CameraActivity activity;

	ShotDelayRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showFlashFrame();
	}
}
