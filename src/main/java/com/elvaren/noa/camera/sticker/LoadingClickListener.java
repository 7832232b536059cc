/*
 * Its empty onClick consumes taps; the activity argument is accepted but never stored.
 */
package com.elvaren.noa.camera.sticker;

import android.view.View;

/** Swallows taps while the loading view covers the screen. */
class LoadingClickListener implements View.OnClickListener {

	LoadingClickListener(ActivitySticker activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
