/*
 * Walks a view tree depth first and releases the drawables it holds.
 */
package com.elvaren.noa.camera.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class ViewUtil {

	/** Drops the drawables and callbacks of a view tree so that a finished screen frees its bitmaps. */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// Clearing the callback stops the background drawable from holding a reference to its
			// view.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			// AdapterView throws on removeAllViews, so its children stay attached.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
