/*
 * Takes clicks on the progress overlay and does nothing with them.
 */
package com.elvaren.noa.camera.gallery;

import android.view.View;

/** Takes the taps on the progress overlay, so that nothing under it is touched while pictures are deleted. */
class ProgressClickListener implements View.OnClickListener {

	/**
	 * The activity argument is not kept.
	 */
	ProgressClickListener(ActivityAlbum activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
