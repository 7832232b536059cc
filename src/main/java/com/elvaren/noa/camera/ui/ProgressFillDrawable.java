package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.elvaren.noa.camera.util.UnitUtils;

/**
 * The filled part of the strength bar: a line in the filter's colour up to the level, thick while
 * the bar is touched and thin when idle (heights in dp).
 */
public class ProgressFillDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int activeHeight;
	private final int idleHeight;
	private boolean idle = true;

	public ProgressFillDrawable(ColorDrawable color, int activeDp, int idleDp, Context context) {
		paint.setColor(color.getColor());
		activeHeight = UnitUtils.dpToPx(context, activeDp);
		idleHeight = UnitUtils.dpToPx(context, idleDp);
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int half = Math.max(1, idle ? idleHeight : activeHeight) / 2;
		float right = bounds.left + bounds.width() * getLevel() / 10000f;
		canvas.drawRect(bounds.left, bounds.centerY() - half, right, bounds.centerY() + half + 1, paint);
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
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
