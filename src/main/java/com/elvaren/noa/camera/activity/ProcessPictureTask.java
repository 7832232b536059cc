/*
 * Copies C.source into an ARGB_8888 bitmap in the background, then hands the copy to savePicture
 * with index 0 on the main thread.
 */
package com.elvaren.noa.camera.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Takes a copy of the viewer's picture, logo included, and saves it. */
class ProcessPictureTask extends AsyncTask<Void, Void, Bitmap> {

	private final CameraActivity activity;

	ProcessPictureTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// The copy is a separate bitmap, so edits made to C.source later do not reach the picture
		// being saved.
		return C.source.copy(Bitmap.Config.ARGB_8888, false);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		activity.savePicture(bitmap, 0);
	}
}
