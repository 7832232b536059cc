/*
 * Draws a rule-of-thirds grid, two vertical and two horizontal lines, when guidelines are on. The
 * grid covers either the full view or, in rect mode, a square band pushed down by half the height
 * surplus. setGuidelines and setRect both redraw.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GuideOverlayView extends View {

	private Paint paint;
	private boolean rectMode = false;
	private int guidelines = OFF;
	private static final int OFF = 0;
	private static final int ON = 1;

	public GuideOverlayView(Context context) {
		super(context);

		initPaint(context);

	}

	public GuideOverlayView(Context context, AttributeSet attr) {
		super(context, attr);

		initPaint(context);

	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setColor(Color.parseColor("#AAFFFFFF"));
		paint.setStrokeWidth(1);

		paint = new Paint();
		paint.setColor(Color.parseColor("#AAf8f8f8"));
		paint.setStrokeWidth(1);

		guidelines = OFF;
	}

	private void drawGuidelines(Canvas canvas) {

		float height = this.getHeight();
		float width = this.getWidth();
		float offset = 0;

		if (rectMode) {
			// The division is done in int before conversion, and the covered band runs from offset
			// to offset + width; 1080 by 1440 gives offset 180 and bottom 1260, a 1080 square.
			offset = (this.getHeight() - this.getWidth()) / 2;
			height = width + offset;
		}

		float partX = width / 3f;
		float x1 = 0 + partX;
		canvas.drawLine(x1, offset, x1, height, paint);

		float x2 = width - partX;
		canvas.drawLine(x2, offset, x2, height, paint);

		// For that band each third is (1260 - 180) / 3 = 360, placing the horizontal lines at 540
		// and 900.
		float partY = (height - offset) / 3f;

		float y1 = offset + partY;
		canvas.drawLine(0, y1, width, y1, paint);

		float y2 = height - partY;
		canvas.drawLine(0, y2, width, y2, paint);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (guidelines == ON)
			drawGuidelines(canvas);

	}

	public void setGuidelines(int state) {

		// Anything outside 0 to 1 throws IllegalArgumentException and leaves the current setting
		// unchanged.
		if (state < OFF || state > ON)
			throw new IllegalArgumentException("Guideline value must be set between 0 and 2. See documentation.");

		guidelines = state;
		invalidate();
	}

	public void setRect(boolean mode) {
		rectMode = mode;
		invalidate();
	}

}
