/*
 * ConfigLoader calls it only with a non-null config and never on failure.
 */
package com.elvaren.noa.camera.util;

import org.json.JSONObject;

/** Receives the remote config that {@link ConfigLoader} fetched. */
public interface ConfigCallback {

	void onConfigLoaded(JSONObject config);
}
