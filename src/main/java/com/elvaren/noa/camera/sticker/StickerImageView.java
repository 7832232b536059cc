/*
 * A custom view that draws the photo through the ImageView base class and then the sticker bitmap,
 * scaled by stickerScale and placed at stickerX and stickerY in view pixels. setSticker swaps in a
 * new bitmap and reset centres it. onTouchEvent changes the placement only while the activity's
 * progress bar is hidden, and onDraw adds the frame and the corner handle until activity.confirmed
 * is set. drawSticker accepts any canvas and applies the same placement to it.
 */
package com.elvaren.noa.camera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the photo with the sticker over it. Dragging the sticker moves it, dragging its lower right
 * corner resizes it. The frame and the corner handle are left out once the edit is confirmed.
 */
public class StickerImageView extends ImageView {

	private final ActivitySticker activity;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	/**
	 * Serves as both the touch radius around the corner and the minimum sticker side: 16 dp in
	 * pixels, for example 32 px at density 2.
	 */
	private final float handle;
	Bitmap sticker;
	boolean shown;
	float stickerX, stickerY, stickerScale;
	private float lastX, lastY;
	private boolean resizing;

	public StickerImageView(Context context, ActivitySticker activity) {
		super(context);
		this.activity = activity;
		handle = 16 * getResources().getDisplayMetrics().density;
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(2);
	}

	/** Shows the photo of the "path" extra, fitted to the view's layout size. */
	public void loadImage() {
		activity.imageLoaderInstance.displayImage("file://" + activity.getIntent().getStringExtra("path"), this,
				activity.displayOptions);
	}

	public void setSticker(Bitmap bitmap) {
		if (sticker != null) {
			// The previous bitmap is recycled, so callers must not keep drawing it.
			sticker.recycle();
		}
		sticker = bitmap;
		reset();
		invalidate();
	}

	/** Shows the sticker again a third of the photo wide, in its middle. */
	public void reset() {
		if (sticker != null) {
			shown = true;
			// For example, layoutWidth 900 and a 150 px wide sticker give scale 900 / 3 / 150 = 2,
			// so a 300 px box sits at x (900 - 300) / 2 = 300. layoutWidth and layoutHeight must
			// already be set.
			stickerScale = activity.layoutWidth / 3f / sticker.getWidth();
			stickerX = (activity.layoutWidth - sticker.getWidth() * stickerScale) / 2;
			stickerY = (activity.layoutHeight - sticker.getHeight() * stickerScale) / 2;
		}
	}

	public void deleteSticker() {
		shown = false;
		invalidate();
	}

	/** Alpha 0..255. */
	public void setAlphaImage(int alpha) {
		paint.setAlpha(alpha);
		invalidate();
	}

	public void recycle() {
		if (sticker != null) {
			sticker.recycle();
			sticker = null;
		}
	}

	/** Draws the sticker as placed, in this view's coordinates. */
	void drawSticker(Canvas canvas) {
		// shown is set to true only by reset, and only when a bitmap exists.
		if (shown) {
			matrix.setScale(stickerScale, stickerScale);
			matrix.postTranslate(stickerX, stickerY);
			canvas.drawBitmap(sticker, matrix, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSticker(canvas);
		if (shown && !activity.confirmed) {
			RectF frame = frame();
			framePaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(frame, framePaint);
			framePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(frame.right, frame.bottom, handle / 2, framePaint);
		}
	}

	private RectF frame() {
		return new RectF(stickerX, stickerY, stickerX + sticker.getWidth() * stickerScale,
				stickerY + sticker.getHeight() * stickerScale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the progress bar shows, touches pass through; returning false on a down also gives
		// up the rest of that gesture.
		if (!shown || activity.progressBar.isShown()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		RectF frame = frame();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down within handle pixels of the lower right corner on both axes resizes; any
			// other down must land inside the frame to start a drag.
			resizing = Math.abs(x - frame.right) < handle && Math.abs(y - frame.bottom) < handle;
			if (!resizing && !frame.contains(x, y)) {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (resizing) {
				// The scale fits the finger's offset from the top left corner on whichever axis
				// asks for more, and no side gets below handle pixels. For example, a 100x50
				// sticker at (0,0) with the finger at (200,60) gives max(2, 1.2) = 2.
				stickerScale = Math.max(Math.max(x - stickerX, handle) / sticker.getWidth(),
						Math.max(y - stickerY, handle) / sticker.getHeight());
			} else {
				stickerX += x - lastX;
				stickerY += y - lastY;
			}
			invalidate();
			break;
		}
		// Stored on every event, the down included, so the first move measures from the touch
		// point.
		lastX = x;
		lastY = y;
		return true;
	}
}
