/*
 * Adds the picture named by the broadcast's "uri" extra to the album and hides the empty view.
 */
package com.elvaren.noa.camera.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A picture the camera saved while the album is open (extra "uri") goes to the front of the album. */
class SaveBroadcastReceiver extends BroadcastReceiver {

	private final ActivityAlbum activity;

	SaveBroadcastReceiver(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.addImageFromUri((Uri) intent.getParcelableExtra("uri"));
		// At least one picture is present now, so the empty message no longer applies.
		activity.emptyView.setVisibility(View.GONE);
	}
}
