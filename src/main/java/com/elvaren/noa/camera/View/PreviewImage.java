/*
 * Draws the latest bitmap CameraView hands it, scaled to the full view width and top-aligned,
 * tinted at draw time by the filter's colour matrix. The filter is never baked into preview
 * frames, so changing it only needs a redraw, and setFrame and setFilter both invalidate.
 */
package com.elvaren.noa.camera.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.elvaren.noa.camera.filter.ImageFilter;

/**
 * The preview surface of CameraView: draws the latest camera frame, upright and across the full
 * width, through the current filter.
 */
public class PreviewImage extends View {

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect target = new Rect();
	private Bitmap frame;
	private boolean mirror;
	private ImageFilter filter;

	public PreviewImage(Context context) {
		super(context);
	}

	public void setFilter(ImageFilter filter) {
		// The previous filter is detached first so it no longer points at this view.
		if (this.filter != null) {
			this.filter.setTarget(null);
		}
		this.filter = filter;
		filter.setTarget(this);
		invalidate();
	}

	ImageFilter getFilter() {
		return filter;
	}

	void setFrame(Bitmap frame, boolean mirror) {
		this.frame = frame;
		this.mirror = mirror;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame == null) {
			return;
		}
		paint.setColorFilter(filter != null ? new ColorMatrixColorFilter(filter.getMatrix()) : null);
		canvas.save();
		if (mirror) {
			// Flipping around the vertical centre line keeps the mirrored image in the same place.
			canvas.scale(-1.0F, 1.0F, getWidth() / 2.0F, 0);
		}
		// The height keeps the frame's aspect: a 720x1280 frame in a 1080-wide view is drawn 1920
		// tall.
		target.set(0, 0, getWidth(), getWidth() * frame.getHeight() / frame.getWidth());
		canvas.drawBitmap(frame, null, target, paint);
		canvas.restore();
	}
}
