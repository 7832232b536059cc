/*
 * Closes the activity's confirm dialog and does nothing else.
 */
package com.elvaren.noa.camera.gallery;

import android.view.View;

/** The confirm dialog's "no" button: closes the dialog. */
class CancelClickListener implements View.OnClickListener {

	private final ActivityAlbum activity;

	CancelClickListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
