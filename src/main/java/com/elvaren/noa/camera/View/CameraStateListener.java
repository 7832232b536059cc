package com.elvaren.noa.camera.View;

/**
 * What CameraView tells its screen about the camera. adjustLayout and applyCameraSettings are the
 * screen's own methods: the view calls them once the preview size is known and the camera is open.
 */
public interface CameraStateListener {

	void onCameraReady();

	void onStartPreview();

	void onStopPreview();

	void onSaveProgress(int progress);

	void adjustLayout(int previewWidth, int previewHeight);

	void applyCameraSettings();
}
