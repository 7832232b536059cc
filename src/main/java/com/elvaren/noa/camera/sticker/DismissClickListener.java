/*
 * Dismisses the ActivitySticker's shared dialog field on any click, exactly as CancelClickListener
 * does.
 */
package com.elvaren.noa.camera.sticker;

import android.view.View;

/** Closes the screen's dialog. */
class DismissClickListener implements View.OnClickListener {

	private final ActivitySticker activity;

	DismissClickListener(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
