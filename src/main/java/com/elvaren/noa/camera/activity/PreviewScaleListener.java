/*
 * Keeps a running float scale on the activity that each pinch step multiplies. The scale is
 * clamped and turned into an integer zoom level, which goes both to the camera and to the zoom
 * overlay; the overlay's mode is switched when the pinch ends.
 */
package com.elvaren.noa.camera.activity;

import android.view.ScaleGestureDetector;

/** Pinching zooms the camera (up to its maximum, a tenth of a step per level) and shows the zoom frame. */
class PreviewScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	private final CameraActivity activity;

	PreviewScaleListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!activity.hasZoomSupport) {
			return false;
		}
		int maxZoom = activity.zoomView.getMaxZoom();
		// The scale stays within 1 to 1 + maxZoom / 10. With maxZoom 30 the cap is 4.0.
		activity.zoomScale = Math.max(1.0F,
				Math.min(1.0F + maxZoom / 10.0F, activity.zoomScale * detector.getScaleFactor()));
		// The level is (scale - 1) * 10, rounded and capped at maxZoom. For example, scale 2.34
		// gives level 13.
		activity.zoomLevel = Math.min(maxZoom, Math.round((activity.zoomScale - 1.0F) * 10.0F));
		activity.cameraView.getCameraHelper().setZoom(activity.zoomLevel);
		activity.zoomView.setZOOM_MODE(10);
		activity.zoomView.setZoomLevel(activity.zoomLevel);
		activity.zoomView.invalidate();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		activity.zoomView.setZOOM_MODE(11);
		activity.zoomView.invalidate();
	}
}
