/*
 * Draws an image view's drawable rotated about the center of its padded area, turning toward a
 * target angle at 540 degrees per second by the shorter direction. setDegree records the start
 * angle, start time, direction and end time, and each onDraw derives the current angle from
 * elapsed time, calling invalidate until the end time passes and then snapping to the target.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
	/**
	 * Angles are kept in [0, 360); degree is what is drawn now, targetDegree is where the turn
	 * ends.
	 */
	private int degree = 0, startDegree = 0, targetDegree = 0;
	private boolean clockwise = false;
	private long startTime = 0, endTime = 0;

	public RotateImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		Rect bounds = drawable.getBounds();
		int w = bounds.right - bounds.left;
		int h = bounds.bottom - bounds.top;

		if (w == 0 || h == 0) {
			return; // nothing to draw
		}

		if (degree != targetDegree) {
			long time = AnimationUtils.currentAnimationTimeMillis();
			if (time < endTime) {
				int deltaTime = (int) (time - startTime);
				// At 540 degrees per second, 100 ms counterclockwise from 0 gives d = -54, which
				// the wrap below turns into 306.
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
		int width = getWidth() - left - right;
		int height = getHeight() - top - bottom;

		int saveCount = canvas.save();
		canvas.translate(left + width / 2, top + height / 2);
		// Canvas.rotate turns clockwise for positive angles, so negating turns the image
		// counterclockwise by degree.
		canvas.rotate(-degree);
		canvas.translate(-w / 2, -h / 2);
		drawable.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * @param degree
	 *            0~360 : 90, 180, 270
	 */
	public void setDegree(int degree) {
		// Java's % keeps the sign, so negative inputs get 360 added: -90 becomes 270.
		degree = (degree >= 0) ? (degree % 360) : (degree % 360 + 360);
		// The check is against the target, not the drawn angle, so repeating the current target
		// mid-turn leaves the running animation untouched.
		if (degree == targetDegree)
			return;

		targetDegree = degree;
		startDegree = this.degree;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		int diff = targetDegree - this.degree;
		diff = diff >= 0 ? diff : 360 + diff;
		diff = diff > 180 ? diff - 360 : diff;
		clockwise = (diff >= 0);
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
		diff = diff >= 0 ? diff : 360 + diff;
		diff = diff > 180 ? diff - 360 : diff;
		clockwise = (diff >= 0);
		// With endTime equal to startTime, the next onDraw takes the snap branch and draws the
		// target at once.
		endTime = startTime;
		invalidate();
	}
}
