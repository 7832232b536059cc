/*
 * Holds one URL and fetches it anew on each load call, using a new AQuery bound to the given
 * context. The answer arrives later through the AjaxCallback, which passes non-null JSON on to the
 * caller's callback.
 */
package com.elvaren.noa.camera.util;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/** Fetches a JSON config and hands it to a callback; when it cannot be fetched the callback hears nothing. */
public class ConfigLoader {

	private final String url;

	public ConfigLoader(String url) {
		this.url = url;
	}

	public void load(Context context, final ConfigCallback callback) {
		new AQuery(context).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// A null json means there was no usable result; nothing is retried.
				if (json != null) {
					callback.onConfigLoaded(json);
				}
			}
		});
	}
}
