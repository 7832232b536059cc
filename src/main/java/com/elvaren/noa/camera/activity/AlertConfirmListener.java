/*
 * On click sets the activity's shouldRate flag, stores isRate as true in the preferences and opens
 * the app's store listing by package name.
 */
package com.elvaren.noa.camera.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Rates the app: remembers it and opens the store page. */
class AlertConfirmListener implements View.OnClickListener {

	private final CameraActivity activity;

	AlertConfirmListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shouldRate = true;
		// commit writes synchronously, so the choice is on disk before the store page opens.
		activity.prefsEditor.putBoolean("isRate", true).commit();
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
