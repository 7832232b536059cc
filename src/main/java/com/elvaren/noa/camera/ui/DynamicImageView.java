/*
 * Sizes the view from the width it is given and the aspect ratio of its drawable; the offered
 * height is ignored.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width in the proportions of its drawable.
 */
public class DynamicImageView extends ImageView {

	public DynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// Without a drawable, or with no positive intrinsic width such as a colour drawable
		// reporting -1, the normal ImageView measuring applies and no division by zero occurs.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For example, width 600 with a 400x300 drawable measures 600x450; the integer division
		// rounds down.
		setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
	}
}
