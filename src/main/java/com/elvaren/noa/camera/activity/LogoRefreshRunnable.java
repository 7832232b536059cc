/*
 * Resolves shareUri to a file path, overwrites that file with C.source at JPEG quality 100, then
 * records the current index as pending and hides the overlay.
 */
package com.elvaren.noa.camera.activity;

import android.net.Uri;
import android.view.View;

import com.elvaren.noa.camera.util.PackageUtil;

import java.io.File;

/** Writes the viewer's picture, with its new logo, over the saved picture and hides the loading overlay. */
class LogoRefreshRunnable implements Runnable {

	private final CameraActivity activity;

	LogoRefreshRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File file = new File(PackageUtil.getRealPath(activity, Uri.parse(activity.shareUri)));
		// run is called directly, so the write finishes on this thread before the overlay is
		// hidden.
		new SaveTempImageRunnable(activity, file, C.source).run();
		activity.pendingLogoIndex = C.WATERMARK_INDEX;
		activity.loadingOverlay.setVisibility(View.INVISIBLE);
	}
}
