/*
 * Owns the one open Camera and its id for CameraView, and reads or writes single preview
 * parameters on it; the getters return false, 0 or null while no camera is open, and release must
 * run before another open.
 */
package com.elvaren.noa.camera.View;

import android.hardware.Camera;

import java.util.List;

/**
 * The open camera of CameraView, its id and the parameters the screen sets: zoom, focus and flash.
 */
public class CameraHelper {

	private Camera camera;
	private int cameraId;

	public Camera getCamera() {
		return camera;
	}

	public int getCameraId() {
		return cameraId;
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public Camera.CameraInfo getCameraInfo() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info;
	}

	Camera open(int id) {
		// An id past the device's camera count falls back to 0, so id 1 on a single-camera device
		// opens camera 0 and getCameraId then reports 0.
		cameraId = id < getNumberOfCameras() ? id : 0;
		camera = Camera.open(cameraId);
		return camera;
	}

	void release() {
		if (camera != null) {
			// The preview callback is cleared before stopping so no frame arrives for a released
			// camera; camera is nulled so a second release does nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public boolean isZoomSupported() {
		return camera != null && camera.getParameters().isZoomSupported();
	}

	public int getMaxZoom() {
		return camera != null ? camera.getParameters().getMaxZoom() : 0;
	}

	public void setZoom(int level) {
		// Each setter reads the full parameter set, changes one value and writes it all back, so
		// the other settings are kept.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setZoom(level);
		camera.setParameters(parameters);
	}

	public List<String> getSupportedFocusModes() {
		return camera != null ? camera.getParameters().getSupportedFocusModes() : null;
	}

	public void setFocusMode(String mode) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFocusMode(mode);
		camera.setParameters(parameters);
	}

	public List<String> getSupportedFlashModes() {
		return camera != null ? camera.getParameters().getSupportedFlashModes() : null;
	}

	public void setFlashMode(String mode) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(mode);
		camera.setParameters(parameters);
	}
}
