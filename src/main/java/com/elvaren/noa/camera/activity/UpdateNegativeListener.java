/*
 * Dismisses the update dialog, then calls the activity's exit.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

/** Leaves the app instead of updating it. */
class UpdateNegativeListener implements View.OnClickListener {

	private final CameraActivity activity;

	UpdateNegativeListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		activity.exit();
	}
}
