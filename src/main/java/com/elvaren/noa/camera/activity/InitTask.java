/*
 * Builds the ConfigLoader from the activity's jsonUrl in doInBackground, then assigns it to
 * shutterLoader in onPostExecute. The field is therefore written on the main thread, and it stays
 * unset until the task has finished.
 */
package com.elvaren.noa.camera.activity;

import android.os.AsyncTask;

import com.elvaren.noa.camera.util.ConfigLoader;

/** Sets up the remote shutter config's loader off the main thread; message 721 runs it. */
class InitTask extends AsyncTask<Void, Void, ConfigLoader> {

	private final CameraActivity activity;

	InitTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ConfigLoader doInBackground(Void... params) {
		return new ConfigLoader(activity.jsonUrl);
	}

	@Override
	protected void onPostExecute(ConfigLoader loader) {
		activity.shutterLoader = loader;
	}
}
