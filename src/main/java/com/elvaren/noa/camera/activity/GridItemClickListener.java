/*
 * Adds nothing to ShutterItemClickListener, so every tap runs the inherited handler unchanged.
 */
package com.elvaren.noa.camera.activity;

/** A tap on a grid item of the shutter chooser; picks that shutter. */
class GridItemClickListener extends ShutterItemClickListener {

	GridItemClickListener(CameraActivity activity) {
		super(activity);
	}
}
