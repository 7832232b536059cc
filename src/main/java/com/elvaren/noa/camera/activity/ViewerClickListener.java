/*
 * Ignores taps while the logo list is shown. Otherwise it copies the current index into
 * pendingLogoIndex before starting slideUpLogo.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

/** A tap on the picture opens the logo list, noting the logo it starts from. */
class ViewerClickListener implements View.OnClickListener {

	private final CameraActivity activity;

	ViewerClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.layoutLogo.isShown()) {
			activity.pendingLogoIndex = C.WATERMARK_INDEX;
			activity.layoutLogo.startAnimation(activity.slideUpLogo);
		}
	}
}
