/*
 * Single-method callback; implementations must accept null, which means no frame could be taken.
 */
package com.elvaren.noa.camera.View;

import android.graphics.Bitmap;

/**
 * Receives one collage frame from CameraView.takeCollagePicture: the latest preview frame,
 * mutable, with the current filter, or null when no frame has arrived yet.
 */
public interface CollagePictureCallback {

	void onCollagePictureTaken(Bitmap bitmap);
}
