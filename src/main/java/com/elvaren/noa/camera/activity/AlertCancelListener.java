/*
 * Holds the activity and calls its exit on every click, recording nothing else.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

/** Leaves the app without rating it. */
class AlertCancelListener implements View.OnClickListener {

	private final CameraActivity activity;

	AlertCancelListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exit();
	}
}
