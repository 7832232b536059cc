/*
 * Whenever a is called with a url and a bitmap, the whole grid is refreshed; both arguments are
 * ignored.
 */
package com.elvaren.noa.camera.sticker;

import android.graphics.Bitmap;

/** A sticker picture that finished loading refreshes the grid. */
class StickerImageListener implements com.c.a.b.a.e {

	private final ActivitySticker activity;

	StickerImageListener(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void a(String url, Bitmap bitmap) {
		activity.refreshGrid();
	}
}
