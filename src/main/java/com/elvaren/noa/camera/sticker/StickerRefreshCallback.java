/*
 * Inherits callback unchanged, so a null result likewise keeps the stickers already loaded.
 */
package com.elvaren.noa.camera.sticker;

/** The fetch that replaces a cached sticker list; handled as the first download. */
class StickerRefreshCallback extends StickerCacheCallback {

	StickerRefreshCallback(ActivitySticker activity) {
		super(activity);
	}
}
