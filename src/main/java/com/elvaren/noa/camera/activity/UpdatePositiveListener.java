/*
 * Dismisses the update dialog, then starts an ACTION_VIEW intent with a market details uri built
 * from this app's package name. The activity itself stays open.
 */
package com.elvaren.noa.camera.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the app's store page to update it. */
class UpdatePositiveListener implements View.OnClickListener {

	private final CameraActivity activity;

	UpdatePositiveListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
