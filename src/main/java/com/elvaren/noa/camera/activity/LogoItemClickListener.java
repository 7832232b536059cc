/*
 * Item-click handler of the horizontal logo list. It toggles the global watermark index, stores it
 * in preferences, then has the activity apply the logo and redraw the viewer.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.y;

/**
 * Tapping a logo of the viewer's list draws it on the picture; tapping the logo already drawn
 * removes it. The choice is saved.
 */
class LogoItemClickListener implements y {

	private final CameraActivity activity;

	LogoItemClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(HListView parent, View view, int position, long id) {
		// Tapping 2 while 2 is chosen gives -1 (no logo); tapping 3 next gives 3. ISWATERMARK just
		// mirrors whether the index is not -1.
		C.WATERMARK_INDEX = position == C.WATERMARK_INDEX ? -1 : position;
		C.ISWATERMARK = C.WATERMARK_INDEX != -1;
		activity.prefsEditor.putInt("isWaterMarkIndex", C.WATERMARK_INDEX).putBoolean("isWaterMark", C.ISWATERMARK)
				.commit();
		activity.applyWatermark();
		activity.viewerImage.invalidate();
	}
}
