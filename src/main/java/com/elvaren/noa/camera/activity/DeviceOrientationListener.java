/*
 * Feeds the platform's raw angle readings into the activity: each is reduced to a rotation by
 * CameraActivity.getDisplayRotation and compared with lastOrientation, so observers run once per
 * change rather than on every reading.
 */
package com.elvaren.noa.camera.activity;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * The device's rotation sensor of CameraActivity: on every change to another rotation (0, 90, 180,
 * 270) it stores it as currentRotation and tells the activity's orientation observers.
 */
public class DeviceOrientationListener extends OrientationEventListener {

	private final CameraActivity activity;

	public DeviceOrientationListener(CameraActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN) {
			// Unknown readings, as when the device lies flat, are dropped and leave the last
			// rotation in place.
			return;
		}
		int rotation = CameraActivity.getDisplayRotation(orientation);
		if (rotation != activity.lastOrientation) {
			activity.lastOrientation = rotation;
			activity.currentRotation = rotation;
			for (OrientationObserver observer : activity.orientationListeners) {
				observer.onOrientationChanged(rotation);
			}
		}
	}
}
