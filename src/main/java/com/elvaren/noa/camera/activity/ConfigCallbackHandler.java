/*
 * Applies a shutter number from a remote JSON config only when no choice is saved under
 * MODE_SHUTTER and a drawable named for it exists; otherwise nothing changes.
 */
package com.elvaren.noa.camera.activity;

import com.elvaren.noa.camera.util.ConfigCallback;

import org.json.JSONObject;

/** Takes the remote default shutter ("shutter": N) for users who have not picked one. */
class ConfigCallbackHandler implements ConfigCallback {

	private final CameraActivity activity;

	ConfigCallbackHandler(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfigLoaded(JSONObject config) {
		int mode = config.optInt("shutter", 0);
		if (!activity.prefs.contains("MODE_SHUTTER")
				&& activity.getResources().getIdentifier("shutter_" + mode, "drawable", activity.getPackageName()) != 0) {
			activity.defaultShutterMode = mode;
			C.MODE_SHUTTER = mode;
			activity.shotButton.setImageDrawable(activity.getShutterDrawable());
		}
	}
}
