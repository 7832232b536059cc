/*
 * Decodes the JPEG bytes and routes the result to one of the activity's two outcomes.
 */
package com.elvaren.noa.camera.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

/** Hands a camera JPEG to the screen as a picture, or reports the shot as failed. */
class JpegPictureCallback implements Camera.PictureCallback {

	private final CameraActivity activity;

	JpegPictureCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Null data and bytes that cannot be decoded both end in a null bitmap, so both take the
		// failure path.
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			activity.onPictureFailed();
		} else {
			// Decoded bitmaps are immutable by default, so a mutable ARGB_8888 copy is handed on,
			// which can be drawn on later.
			activity.onPictureTaken(bitmap.copy(Bitmap.Config.ARGB_8888, true));
		}
	}
}
