/*
 * Gesture callbacks fed by PreviewTouchListener. A tap either starts the shutter sequence or
 * begins a touch autofocus through setFocusArea and the activity's autoFocusCallback. A mostly
 * horizontal fling goes either to a collage swipe or to a filter step, depending on whether
 * layoutRense is shown.
 */
package com.elvaren.noa.camera.activity;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the preview shoots with touch shot on, else focuses there; a sideways fling steps
 * through the collage layouts while their panel is open, else to the next or previous filter.
 */
class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final CameraActivity activity;

	PreviewGestureListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector go on to report taps and flings for this
		// gesture.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (activity.touchShotOn) {
			activity.startShutterSequence();
			return true;
		}
		Camera camera = activity.cameraView.getCameraHelper().getCamera();
		// With no open camera, the tap does nothing but is still consumed.
		if (camera != null) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			activity.focusView.setVisibility(View.VISIBLE);
			activity.focusView.showFocus(301, x, y);
			// Tap coordinates are in the preview view's pixels; the GPU image's width and height
			// are passed along as the reference size.
			activity.setFocusArea(camera, x, y, 100, true, new Point(activity.cameraView.getmGPUImage().getWidth(),
					activity.cameraView.getmGPUImage().getHeight()));
			camera.autoFocus(activity.autoFocusCallback);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings that are mostly vertical are declined. For example, vx 300 with vy -900 returns
		// false.
		if (Math.abs(velocityX) < Math.abs(velocityY)) {
			return false;
		}
		if (activity.layoutRense.isShown()) {
			// A rightward fling (positive vx) passes 1 and a leftward fling passes 2.
			activity.applyCollageSwipe(velocityX > 0 ? 1 : 2);
		} else if (velocityX > 0) {
			activity.previousFilter();
		} else {
			activity.nextFilter();
		}
		return true;
	}
}
