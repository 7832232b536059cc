/*
 * Saves the tapped logo position both in memory and in the preferences, shows it, and fades the
 * list out.
 */
package com.elvaren.noa.camera.setting;

import android.view.View;
import android.widget.AdapterView;

import com.elvaren.noa.camera.activity.C;

/** Picking a logo stores it as the camera's logo, shows it in the row and closes the list. */
class LogoListClickListener implements AdapterView.OnItemClickListener {

	private final ActivitySetting activity;

	LogoListClickListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The static copy is what the running app reads; the preference under "isWaterMarkIndex"
		// keeps the choice across launches.
		C.WATERMARK_INDEX = position;
		// commit writes synchronously on the main thread.
		activity.prefsEditor.putInt("isWaterMarkIndex", position).commit();
		activity.showSelectedLogo();
		activity.animateLogoLayout(false);
	}
}
