/*
 * Right-button handler of the same dialog: sets the global flip flag and stores true under the
 * same "isFlipLeft" key, so both buttons write one preference.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

/** Keeps front camera pictures mirrored as the preview shows them. */
class FirstAlertRightListener implements View.OnClickListener {

	private final CameraActivity activity;

	FirstAlertRightListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		C.FLIPEVENT = true;
		activity.prefsEditor.putBoolean("isFlipLeft", true).commit();
		activity.firstAlertDialog.dismiss();
	}
}
