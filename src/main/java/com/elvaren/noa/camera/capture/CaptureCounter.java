/*
 * Holds one public static int that callers read and write directly.
 */
package com.elvaren.noa.camera.capture;

/**
 * Index of the next collage frame; CameraActivity resets it when a collage starts.
 */
public class CaptureCounter {

	public static int index = 0;
}
