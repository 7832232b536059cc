/*
 * Capture callbacks CameraView drives; each capture request ends in at most one of the four
 * methods.
 */
package com.elvaren.noa.camera.View;

import android.graphics.Bitmap;

/**
 * Receives the pictures of CameraView: through the camera's JPEG (onPictureTaken), from the latest
 * preview frame (onPreviewPictureTaken), or from the preview frame when the camera's own shot
 * fails (onSilentPictureTaken). Every bitmap is mutable and carries the current filter.
 */
public interface CameraPreviewListener {

	boolean onPictureTaken(Bitmap bitmap);

	boolean onPreviewPictureTaken(Bitmap bitmap);

	boolean onSilentPictureTaken(Bitmap bitmap);

	/**
	 * Called when the JPEG does not decode, or when no preview frame has arrived yet on the frame
	 * paths.
	 */
	void onPictureFailed();
}
