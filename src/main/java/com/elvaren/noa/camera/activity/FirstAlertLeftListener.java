/*
 * Left-button handler of the first-run dialog: turns the global flip flag off, stores false under
 * "isFlipLeft", then dismisses the dialog.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

/** Saves front camera pictures unmirrored. */
class FirstAlertLeftListener implements View.OnClickListener {

	private final CameraActivity activity;

	FirstAlertLeftListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		C.FLIPEVENT = false;
		activity.prefsEditor.putBoolean("isFlipLeft", false).commit();
		activity.firstAlertDialog.dismiss();
	}
}
