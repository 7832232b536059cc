/*
 * Fills the view either with a flat colour or with a bitmap stretched over a screen-sized area,
 * with the colour painted on top unless it is white. setBlurBitmap stores the bitmap, takes its
 * full size as the source rectangle and builds the destination from the display metrics, and
 * setBlur then turns the bitmap path on. setColor always turns that path off again, while
 * setBlurColor changes only the colour.
 */
package com.elvaren.noa.camera.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.elvaren.noa.camera.activity.C;

public class BluredColorImageView extends View {
	private int color;
	private Bitmap blurBitmap;
	private boolean blur;
	private Context context;

	private int mode;

	private int screenWidth;
	private int screenHeight;

	private Rect srcRect;
	private Rect destRect;

	private int overlayColor;

	private final int MODE_PORTRAIT_TOP = 0;
	private final int MODE_PORTRAIT_BOTTOM = 1;
	private final int MODE_SQUARE = 2;

	public BluredColorImageView(Context context) {
		super(context);

		this.context = context;
	}

	public BluredColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public BluredColorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With blur on, blurBitmap, srcRect and destRect come from setBlurBitmap, so it has to run
		// before setBlur(true) triggers a draw.
		if (blur) {

			// Every mode value reaches the default branch, so the orientation recorded in
			// setBlurBitmap does not change what is drawn.
			switch (mode) {
			default:
				canvas.drawBitmap(blurBitmap, srcRect, destRect, null);
				// For white, the colour pass is skipped and the bitmap shows untouched; any other
				// colour is laid over it, so a translucent colour tints it.
				if (color != Color.WHITE) {
					canvas.drawColor(color);
				}

				break;
			}
		} else {
			canvas.drawColor(color);
		}
	}

	public void setBlur(boolean blur) {
		this.blur = blur;
		this.invalidate();
	}

	public void setBlurBitmap(Bitmap bitmap) {
		blurBitmap = bitmap;

		overlayColor = Color.parseColor("#50000000");

		// All three branches use the whole bitmap as the source; they differ only in the mode
		// stored: wider than tall, taller than wide, or square.
		if (blurBitmap.getWidth() > blurBitmap.getHeight()) {
			srcRect = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
			mode = MODE_PORTRAIT_TOP;
		} else if (blurBitmap.getWidth() < blurBitmap.getHeight()) {
			srcRect = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
			mode = MODE_PORTRAIT_BOTTOM;
		} else {
			srcRect = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
			mode = MODE_SQUARE;
		}

		// The context is cast to Activity to reach its window manager, so the view must be created
		// with an Activity or the cast throws ClassCastException.
		DisplayMetrics mMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

		screenWidth = mMetrics.widthPixels;
		screenHeight = mMetrics.heightPixels;

		// For example, a 1080 by 1920 screen with C.TOP_HEIGHT and C.BOTTOM_HEIGHT summing to 400
		// gives a 1080 by 1520 target.
		destRect = new Rect(0, 0, screenWidth, screenHeight - C.TOP_HEIGHT - C.BOTTOM_HEIGHT);
	}

	public void setBlurColor(int color) {
		this.color = color;
		this.invalidate();
	}

	public void setColor(int color) {
		this.color = color;
		// Unlike setBlurColor, this also falls back to flat-colour drawing.
		blur = false;
		this.invalidate();
	}
}
