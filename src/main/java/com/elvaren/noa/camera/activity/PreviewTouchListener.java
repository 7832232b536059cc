/*
 * Drives the activity's two detectors. The pinch detector sees every event; the gesture detector
 * sees an event only while no pinch is in progress, so a pinch never counts as a tap or fling.
 */
package com.elvaren.noa.camera.activity;

import android.view.MotionEvent;
import android.view.View;

/** Hands touches on the preview to the pinch (zoom) and gesture (tap, fling) detectors. */
class PreviewTouchListener implements View.OnTouchListener {

	private final CameraActivity activity;

	PreviewTouchListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Until the gesture detector exists, touches are left unhandled.
		if (activity.gestureDetector == null) {
			return false;
		}
		activity.scaleDetector.onTouchEvent(event);
		if (!activity.scaleDetector.isInProgress()) {
			activity.gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
