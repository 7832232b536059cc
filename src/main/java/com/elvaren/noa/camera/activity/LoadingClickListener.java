/*
 * An empty handler still makes the overlay take taps, which keeps them from reaching the views
 * beneath it.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

/** Swallows taps while the loading overlay is shown. */
class LoadingClickListener implements View.OnClickListener {

	private final CameraActivity activity;

	LoadingClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
