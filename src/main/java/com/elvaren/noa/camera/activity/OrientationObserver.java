/*
 * Single-method callback; implementers get the new rotation value.
 */
package com.elvaren.noa.camera.activity;

/**
 * Told by DeviceOrientationListener when the device turns to another rotation (0, 90, 180, 270).
 */
public interface OrientationObserver {

	void onOrientationChanged(int rotation);
}
