/*
 * Callbacks from CameraView about the camera's life; after a successful open they come in the
 * order onCameraReady, adjustLayout, setCropRect, applyCameraSettings, onStartPreview.
 */
package com.elvaren.noa.camera.View;

/**
 * What CameraView tells its screen about the camera. adjustLayout, setCropRect and
 * applyCameraSettings are the screen's own methods: the view calls them once the camera is open and
 * its preview size is known (the preview on screen, and the upright frame it shows).
 */
public interface CameraStateListener {

	void onCameraReady();

	void onStartPreview();

	void onStopPreview();

	/**
	 * Receives 1 at the shutter and 10 once the JPEG has been handled.
	 */
	void onSaveProgress(int progress);

	void adjustLayout(int previewWidth, int previewHeight);

	void setCropRect(int ox, int oy, int ow, int oh, int sx, int sy, int sw, int sh);

	void applyCameraSettings();
}
