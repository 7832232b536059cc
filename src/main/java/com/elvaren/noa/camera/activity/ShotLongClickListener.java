/*
 * Shows the focus view and calls focusAtCenter only when a camera is open. Returning true consumes
 * the press, so no ordinary click follows it.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

/** Holding the shutter focuses on the centre of the preview. */
class ShotLongClickListener implements View.OnLongClickListener {

	private final CameraActivity activity;

	ShotLongClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (activity.cameraView.getCameraHelper().getCamera() != null) {
			activity.focusView.setVisibility(View.VISIBLE);
			activity.focusAtCenter();
		}
		return true;
	}
}
