/*
 * Always hides both the loading bar and the overlay. Closing the viewer depends on the global flag
 * C.CONSHOOT.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

/** After a save: hides the loading views; with continuous shot the camera is back at once. */
class PictureSavedRunnable implements Runnable {

	private final CameraActivity activity;

	PictureSavedRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingBar.setVisibility(View.INVISIBLE);
		activity.loadingOverlay.setVisibility(View.INVISIBLE);
		if (C.CONSHOOT) {
			activity.closeViewer();
		}
	}
}
