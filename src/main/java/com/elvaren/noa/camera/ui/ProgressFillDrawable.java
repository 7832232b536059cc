/*
 * Draws the same centred line as its parent, but ends it at the fraction of the width that the
 * drawable level sets.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

/**
 * The filled part of the strength bar: a line in the filter's colour up to the level, thick while
 * the bar is touched and thin when idle (heights in dp).
 */
public class ProgressFillDrawable extends ProgressTrackDrawable {

	public ProgressFillDrawable(ColorDrawable color, int activeDp, int idleDp, Context context) {
		super(context, color.getColor(), activeDp, idleDp);
	}

	@Override
	public void draw(Canvas canvas) {
		// Levels run from 0 to 10000; for example, bounds from 0 to 300 at level 2500 end the line
		// at 75.
		drawLine(canvas, getBounds().left + getBounds().width() * getLevel() / 10000f);
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Returning true tells the caller that the drawable's look changed.
		invalidateSelf();
		return true;
	}
}
