/*
 * Builds a collage one frame at a time into the activity's originalBitmap through collageCanvas,
 * both kept on the activity between callbacks. shotIndex picks the cell, while
 * CaptureCounter.index counts the finished frames and ends the run.
 */
package com.elvaren.noa.camera.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elvaren.noa.camera.View.CollagePictureCallback;
import com.elvaren.noa.camera.capture.CaptureCounter;

/**
 * One collage frame: drawn, cropped to fit, into its cell of the collage picture (c2 two side by
 * side, c3 four side by side, c4 two by two, c5 three by three; 3:4 for ratio 4:3, else square) on
 * the chosen colour with the chosen width between cells. The last frame hands the whole picture on
 * like a single shot.
 */
class CollageShotCallback implements CollagePictureCallback {

	/**
	 * Indexed by collageColor, so that value must stay between 0 and 2.
	 */
	private static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.GRAY };
	/**
	 * Indexed by collageMode; mode 0 is a single full cell.
	 */
	private static final int[] COLUMNS = { 1, 2, 4, 2, 3 };
	private static final int[] ROWS = { 1, 1, 1, 2, 3 };

	private final CameraActivity activity;
	private final int shotIndex;

	CollageShotCallback(CameraActivity activity, int shotIndex) {
		this.activity = activity;
		this.shotIndex = shotIndex;
	}

	@Override
	public void onCollagePictureTaken(Bitmap frame) {
		if (frame == null) {
			C.RUNNING_MODE_FRAME = false;
			activity.onPictureFailed();
			return;
		}
		// A new picture is started on the first shot, or whenever no collage is in progress, such
		// as after the last one was handed on.
		if (shotIndex == 0 || activity.originalBitmap == null) {
			int width = frame.getWidth();
			// The height is 4/3 of the width for ratioMode 5; otherwise the picture is square.
			activity.originalBitmap = Bitmap.createBitmap(width, activity.ratioMode == 5 ? width * 4 / 3 : width,
					Bitmap.Config.ARGB_8888);
			activity.collageCanvas = new Canvas(activity.originalBitmap);
			activity.collageCanvas.drawColor(COLORS[activity.collageColor]);
			activity.collagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		}
		int columns = COLUMNS[activity.collageMode];
		int rows = ROWS[activity.collageMode];
		int width = activity.originalBitmap.getWidth();
		int height = activity.originalBitmap.getHeight();
		int column = shotIndex % columns;
		int row = shotIndex / columns;
		Rect cell = new Rect(column * width / columns, row * height / rows, (column + 1) * width / columns,
				(row + 1) * height / rows);
		// Every cell shrinks by collageWidthMode on each side, so neighbouring cells end up twice
		// that apart.
		cell.inset(activity.collageWidthMode, activity.collageWidthMode);
		// Taking the larger scale makes the frame cover the whole cell and the centred source rect
		// crops the rest: a 520x520 cell from a 1080x1440 frame uses about 0.48 and a source of
		// about (0, 180, 1080, 1260).
		float scale = Math.max((float) cell.width() / frame.getWidth(), (float) cell.height() / frame.getHeight());
		int sourceWidth = (int) (cell.width() / scale);
		int sourceHeight = (int) (cell.height() / scale);
		Rect source = new Rect((frame.getWidth() - sourceWidth) / 2, (frame.getHeight() - sourceHeight) / 2,
				(frame.getWidth() + sourceWidth) / 2, (frame.getHeight() + sourceHeight) / 2);
		activity.collageCanvas.drawBitmap(frame, source, cell, activity.collagePaint);
		// The frame is recycled here, so the caller must not reuse it.
		frame.recycle();
		CaptureCounter.index++;
		if (CaptureCounter.index >= activity.collageSegments) {
			Bitmap picture = activity.originalBitmap;
			// Cleared before handing on so the next collage starts a fresh bitmap.
			activity.originalBitmap = null;
			C.RUNNING_MODE_FRAME = false;
			activity.onPictureTaken(picture);
		} else if (activity.collagueInterval == 0L) {
			// With no interval the next frame waits for the user, so the busy flag is dropped to
			// allow it.
			activity.isBusy = false;
		}
	}
}
