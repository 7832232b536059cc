/*
 * A view that draws a full rim circle and, over it, an arc of progress degrees that starts at the
 * top; both strokes scale with the view's size. setProgress stores the value without clamping and
 * redraws.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top; progress runs from 0 to 360 degrees.
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(Color.parseColor("#60fafafa"));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(Color.parseColor("#68c5c1"));
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side but at least 4 px; for example, a 200x300 view
		// gets a 20 px stroke.
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 10f);
		rimPaint.setStrokeWidth(stroke);
		barPaint.setStrokeWidth(stroke);
		// The stroke is centred on the oval, so insetting by a full stroke keeps it inside the
		// view with half a stroke to spare.
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// An angle of -90 is the top, and positive sweeps run clockwise.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
	}
}
