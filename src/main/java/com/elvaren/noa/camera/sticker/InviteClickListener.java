/*
 * On a tap the dialog is closed first, then the activity's shareApp runs, and then the isInvitate
 * flag is committed as true.
 */
package com.elvaren.noa.camera.sticker;

import android.view.View;

/** Inviting shares the app and unlocks the stickers. */
class InviteClickListener implements View.OnClickListener {

	private final ActivitySticker activity;

	InviteClickListener(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.shareApp();
		activity.prefsEditor.putBoolean("isInvitate", true).commit();
	}
}
