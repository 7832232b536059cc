/*
 * Receives the sticker list that AQuery fetched as JSON. A non-null result is stored on the
 * activity, and loadStickers then rebuilds the groups from it.
 */
package com.elvaren.noa.camera.sticker;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/** A downloaded sticker list replaces the groups shown; a failed fetch keeps them. */
class StickerCacheCallback extends AjaxCallback<JSONObject> {

	private final ActivitySticker activity;

	StickerCacheCallback(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		// A null json means there was no usable result, so the previous list stays in place.
		if (json != null) {
			activity.stickerJson = json;
			activity.loadStickers();
		}
	}
}
