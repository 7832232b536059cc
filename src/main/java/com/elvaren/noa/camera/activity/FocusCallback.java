/*
 * Autofocus callback that reveals the focus indicator and passes it one of two state codes, chosen
 * by the success flag.
 */
package com.elvaren.noa.camera.activity;

import android.hardware.Camera;
import android.view.View;

/** Shows whether the camera's autofocus succeeded or failed. */
class FocusCallback implements Camera.AutoFocusCallback {

	private final CameraActivity activity;

	FocusCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.focusView.setVisibility(View.VISIBLE);
		activity.focusView.setFocusState(success ? 303 : 302);
	}
}
