/*
 * Converts dp and sp values to pixels using the context's display metrics.
 */
package com.elvaren.noa.camera.util;

import android.content.Context;
import android.util.TypedValue;

public class UnitUtils {

	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel; for example, 1 dp at density 1.5 is 1.5 and becomes 2.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/** Like dpToPx, but truncated as getDimensionPixelOffset does. */
	public static int dpToPxOffset(Context context, float dp) {
		// Truncation turns the same 1 dp at density 1.5 into 1 instead of 2.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int spToPx(Context context, float sp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics()));
	}
}
