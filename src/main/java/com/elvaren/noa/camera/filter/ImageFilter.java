/*
 * Builds a 4 by 5 colour matrix for Android's ColorMatrixColorFilter and draws bitmaps through it.
 * Saturation and strength can change after construction; each change asks the attached view, if
 * any, to redraw.
 */
package com.elvaren.noa.camera.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * A colour transform: saturation, then each channel kept at a share and tinted with the filter's
 * colour, plus a lift. Strength 0-1 blends between the original and the full transform.
 */
public class ImageFilter {

	/**
	 * Per-channel weights for red, green and blue that add up to 1, so a grey made from them keeps
	 * brightness.
	 */
	private static final float[] LUMA = { 0.213F, 0.715F, 0.072F };

	private final int color;
	private final float keep;
	private final float tint;
	private final float lift;
	private float saturation;
	private float strength = 1.0F;
	private View target;

	ImageFilter(int color, float saturation, float keep, float tint, float lift) {
		this.color = color;
		this.saturation = saturation;
		this.keep = keep;
		this.tint = tint;
		this.lift = lift;
	}

	/**
	 * Rows 0 to 2 are red, green and blue outputs, five entries each, and row 3 is alpha. Every
	 * entry is the identity value moved toward the full look by strength. Strength 0 gives the
	 * identity with zero offsets; strength 1 gives the full look.
	 */
	public float[] getMatrix() {
		float[] m = new float[20];
		int[] rgb = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int c = 0; c < 3; c++) {
			for (int k = 0; k < 3; k++) {
				float one = c == k ? 1.0F : 0.0F;
				// Saturation 1 leaves only the channel itself, 0 gives pure luma grey, and above 1
				// pushes away from grey; keep then scales the whole row.
				float full = keep * ((1.0F - saturation) * LUMA[k] + saturation * one);
				m[c * 5 + k] = one + strength * (full - one);
			}
			// The offset column adds tint times the filter colour's channel plus lift, both scaled
			// by strength. With tint 0.25, a red of 200 and lift 0, red gains 50 at full strength.
			m[c * 5 + 4] = strength * (tint * rgb[c] + lift);
		}
		// Alpha passes through unchanged; the other alpha entries stay 0.
		m[18] = 1.0F;
		return m;
	}

	/** A new mutable ARGB bitmap: the source drawn through this transform. */
	public Bitmap apply(Bitmap source) {
		// The output has the source's size and the source is left as it was.
		Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(getMatrix()));
		new Canvas(out).drawBitmap(source, 0, 0, paint);
		return out;
	}

	public void setTarget(View view) {
		target = view;
	}

	void setStrength(float strength) {
		this.strength = strength;
		changed();
	}

	void setSaturation(float saturation) {
		this.saturation = saturation;
		changed();
	}

	private void changed() {
		if (target != null) {
			// postInvalidate is used so a change made off the main thread still schedules a
			// redraw.
			target.postInvalidate();
		}
	}
}
