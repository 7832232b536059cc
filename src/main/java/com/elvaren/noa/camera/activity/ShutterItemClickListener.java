/*
 * Turns the tapped position into shutter number position + 1 and stores it together with "isFirst"
 * set to true. It then swaps the shutter button's image and starts slideDownTop on the chooser.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.widget.AdapterView;

/** Picking a shutter in the chooser makes it the shutter button, saves it and closes the chooser. */
class ShutterItemClickListener implements AdapterView.OnItemClickListener {

	private final CameraActivity activity;

	ShutterItemClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		C.MODE_SHUTTER = position + 1;
		activity.prefsEditor.putInt("MODE_SHUTTER", C.MODE_SHUTTER).putBoolean("isFirst", true).commit();
		activity.shotButton.setImageDrawable(activity.getShutterDrawable());
		activity.layoutShutter.startAnimation(activity.slideDownTop);
	}
}
