/*
 * Orientation observer that records each new rotation as the activity's lastRotation and turns all
 * its buttons to that angle.
 */
package com.elvaren.noa.camera.activity;

/** Turns the screen's buttons with the device. */
class ButtonRotationObserver implements OrientationObserver {

	private final CameraActivity activity;

	ButtonRotationObserver(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int rotation) {
		activity.lastRotation = rotation;
		activity.setAllButtonsDegree(rotation);
	}
}
