/*
 * A click handler that dismisses the dialog held by the given ActivitySticker, whichever view was
 * tapped.
 */
package com.elvaren.noa.camera.sticker;

import android.view.View;

/** Closes the screen's dialog. */
class CancelClickListener implements View.OnClickListener {

	private final ActivitySticker activity;

	CancelClickListener(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
