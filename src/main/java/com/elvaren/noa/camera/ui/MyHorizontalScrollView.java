/*
 * Adds left and right arrow bitmaps to a horizontal scroll view, each shown only while more than
 * 40 pixels of content stay hidden on its side. onDraw works in content coordinates, so it adds
 * the scroll offset to keep each arrow at the visible frame edges, centred vertically. The arrow
 * inset stays 0 until setPadding reads it from a dimension resource.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.elvaren.noa.camera.R;

public class MyHorizontalScrollView extends HorizontalScrollView {

	private Bitmap leftArrow;
	private Bitmap rightArrow;
	private int arrowPadding;

	protected final int margin = 4;

	public MyHorizontalScrollView(Context context) {
		super(context);

		leftArrow = BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow);
		rightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		leftArrow = BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow);
		rightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow);

	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		leftArrow = BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow);
		rightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow);

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int scrollOffset = this.computeHorizontalScrollOffset();
		int scrollRange = this.computeHorizontalScrollRange();
		int frameWidth = this.getWidth();
		int frameHeight = this.getHeight();
		// This is the content hidden past the right edge; range 2000, frame 720 and offset 1000
		// leave 280, so the right arrow shows.
		int rightOffset = scrollRange - (frameWidth + scrollOffset);

		if (40 < scrollOffset) {
			// The left arrow sits at the frame's left edge, moved left by arrowPadding.
			canvas.drawBitmap(leftArrow,
					scrollOffset - arrowPadding,
					(frameHeight / 2) - (leftArrow.getHeight() / 2), null);
		}

		if (40 < rightOffset) {
			// The arrow's left edge is the frame's right edge minus the arrow width, and
			// arrowPadding then moves it right.
			int arrowOffset = scrollOffset + frameWidth - rightArrow.getWidth();
			canvas.drawBitmap(rightArrow,
					arrowOffset + arrowPadding,
					(frameHeight / 2) - (rightArrow.getHeight() / 2), null);
		}

	}
	
	public void setPadding(Context context) {
		arrowPadding = this.getResources().getDimensionPixelOffset(R.dimen.dp_8);
		invalidate();
	}

}
