/*
 * A line drawable for the bar. The colour and the two heights are fixed at construction, setIdle
 * picks the height and invalidates, and draw spans the whole bounds. drawLine is shared with
 * ProgressFillDrawable, which passes a shorter right edge.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.elvaren.noa.camera.util.UnitUtils;

/** The strength bar's track: a thin line across, a little thicker while the bar is touched. */
public class ProgressTrackDrawable extends Drawable {

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int activeHeight;
	private final int idleHeight;
	/**
	 * Starts idle, so the thinner height is drawn until setIdle(false) is called.
	 */
	private boolean idle = true;

	public ProgressTrackDrawable(Context context, int color) {
		this(context, color, 2, 1);
	}

	ProgressTrackDrawable(Context context, int color, int activeDp, int idleDp) {
		paint.setColor(color);
		activeHeight = UnitUtils.dpToPx(context, activeDp);
		idleHeight = UnitUtils.dpToPx(context, idleDp);
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		drawLine(canvas, getBounds().right);
	}

	/** The line from the left edge to right, as thick as the touch state asks. */
	void drawLine(Canvas canvas, float right) {
		Rect bounds = getBounds();
		// The height is raised to at least 1 px before halving. For example, 3 px gives half 1 and
		// a rect from centre - 1 to centre + 2, which is 3 px tall; 1 px gives half 0 and a rect 1
		// px tall.
		int half = Math.max(1, idle ? idleHeight : activeHeight) / 2;
		canvas.drawRect(bounds.left, bounds.centerY() - half, right, bounds.centerY() + half + 1, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
