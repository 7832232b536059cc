/*
 * Compares the integer "versionCode" in the remote JSON with the build's version code, and shows
 * the update dialog only when the remote value is higher.
 */
package com.elvaren.noa.camera.activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telladex.android.zooo.BuildConfig;

import org.json.JSONObject;

/** Asks for an update when the remote config names a newer version ("versionCode"); offline nothing shows. */
class RemoteJsonCallback extends AjaxCallback<JSONObject> {

	private final CameraActivity activity;

	RemoteJsonCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// optInt returns 0 for a missing or non-numeric key, so such a reply does not raise the
		// dialog.
		if (json != null && json.optInt("versionCode") > BuildConfig.VERSION_CODE) {
			activity.showUpdateDialog();
		}
	}
}
