/*
 * Draws a text view's laid-out text rotated about the center of its padded area, turning toward a
 * target angle at 540 degrees per second by the shorter direction. setDegree and setDegreeInstant
 * store the target, start angle, start time, direction and end time; onDraw reads them to compute
 * the angle for the current frame and keeps invalidating until the end time.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class RotateTextView extends TextView {
	private int degree = 0, startDegree = 0, targetDegree = 0;
	private boolean clockwise = false;
	private long startTime = 0, endTime = 0;

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The size of the rotated text block comes from the canvas clip bounds, and a zero-sized
		// clip skips drawing entirely.
		int width = canvas.getClipBounds().right - canvas.getClipBounds().left;
		int height = canvas.getClipBounds().bottom - canvas.getClipBounds().top;
		if (width == 0 || height == 0) {
			return;
		}

		TextPaint text_paint = this.getPaint();
		// super.onDraw is never called, so the paint's color and drawable state are refreshed here
		// to follow the current text color and view state.
		text_paint.setColor(getCurrentTextColor());
		text_paint.drawableState = getDrawableState();

		// Saving before the transforms lets restoreToCount undo both translations and the
		// rotation.
		int save_count = canvas.save();

		if (degree != targetDegree) {
			long time = AnimationUtils.currentAnimationTimeMillis();
			// Once the time reaches endTime the angle snaps to the target, so integer rounding in
			// the per-frame step never leaves it short.
			if (time < endTime) {
				int deltaTime = (int) (time - startTime);
				int d = (clockwise ? deltaTime : -deltaTime) * 540 / 1000;
				degree = startDegree + d;
				degree = (degree >= 0) ? (degree % 360) : (degree % 360 + 360);
				invalidate();
			} else {
				degree = targetDegree;
			}
		}

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int bottom = getPaddingBottom();
		int get_width = getWidth() - left - right;
		int get_height = getHeight() - top - bottom;

		canvas.translate(left + get_width / 2, top + get_height / 2);
		canvas.rotate(-degree);
		canvas.translate(-width / 2, -height / 2);
		this.getLayout().draw(canvas);
		canvas.restoreToCount(save_count);
	}

	/**
	 * @param degree
	 *            0~360 : 90, 180, 270
	 */
	public void setDegree(int degree) {
		degree = (degree >= 0) ? (degree % 360) : (degree % 360 + 360);
		if (degree == targetDegree)
			return;

		targetDegree = degree;
		startDegree = this.degree;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		int diff = targetDegree - this.degree;
		diff = diff >= 0 ? diff : 360 + diff; // make it in range [0, 359]
		// Make it in range [-179, 180]. That's the shortest distance between the
		// two angles
		diff = diff > 180 ? diff - 360 : diff;
		clockwise = (diff >= 0);
		// Duration is the shorter arc at 540 degrees per second: from 0 to 270, diff becomes -90,
		// clockwise is false, and the turn lasts 90 * 1000 / 540 = 166 ms.
		endTime = startTime + Math.abs(diff) * 1000 / 540;
		invalidate();
	}
	
	public void setDegreeInstant(int degree) {
		degree = (degree >= 0) ? (degree % 360) : (degree % 360 + 360);
		if (degree == targetDegree)
			return;

		targetDegree = degree;
		startDegree = this.degree;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		int diff = targetDegree - this.degree;
		diff = diff >= 0 ? diff : 360 + diff; // make it in range [0, 359]
		// Make it in range [-179, 180]. That's the shortest distance between the
		// two angles
		diff = diff > 180 ? diff - 360 : diff;
		clockwise = (diff >= 0);
		// The next onDraw sees the time already past endTime and draws the target angle without
		// animating.
		endTime = startTime;
		invalidate();
	}

}
