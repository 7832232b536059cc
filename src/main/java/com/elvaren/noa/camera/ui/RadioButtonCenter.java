/*
 * A radio button that hides its standard button image and draws a chosen drawable, centred
 * horizontally, over its normal content, its state following the button's own. The drawable comes
 * from index 1 of the StyleableAttrs.CompoundButton attributes or from setCenterDrawable.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.elvaren.noa.camera.StyleableAttrs;

public class RadioButtonCenter extends RadioButton {

	Drawable centerDrawable;
	private Context context;

	public RadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.CompoundButton, 0, 0);
		// If the attribute is absent this is null, and onDraw draws nothing extra.
		centerDrawable = array.getDrawable(1);
		array.recycle();

		this.setButtonDrawable(android.R.color.transparent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (centerDrawable != null) {

			// Copying the button state lets a state-list drawable show its checked or pressed
			// image.
			centerDrawable.setState(getDrawableState());
			int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int height = centerDrawable.getIntrinsicHeight();

			int y = 0;

			// Top and any other vertical gravity leave y at 0; centred gravity with a height of
			// 100 and a 40-pixel drawable gives y 30.
			switch (verticalGravity) {
			case Gravity.BOTTOM:
				y = getHeight() - height;
				break;
			case Gravity.CENTER_VERTICAL:
				y = (getHeight() - height) / 2;
				break;
			}

			int width = centerDrawable.getIntrinsicWidth();

			int x = (getWidth() - width) / 2;

			centerDrawable.setBounds(x, y, x + width, y + height);

			centerDrawable.draw(canvas);
		}
	}

	public void setCenterDrawable(int id) {
		// This replaces any drawable set in XML; an unknown id throws Resources.NotFoundException.
		centerDrawable = context.getResources().getDrawable(id);
		invalidate();
	}

}
