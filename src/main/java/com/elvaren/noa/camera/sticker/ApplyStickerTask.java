/*
 * Shows the loading view, then on a background thread decodes the photo at the intent's "path". It
 * draws the sticker view onto a mutable copy, overwrites the file as JPEG, and stores the bitmap
 * in C.source. Back on the main thread it sets RESULT_OK only on success and always finishes the
 * activity.
 */
package com.elvaren.noa.camera.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import com.elvaren.noa.camera.activity.C;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the sticker over the full-size photo, writes it back to "path", makes it the camera's
 * current photo and ends the screen with RESULT_OK.
 */
class ApplyStickerTask extends AsyncTask<Void, Void, Boolean> {

	private final ActivitySticker activity;

	ApplyStickerTask(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String path = activity.getIntent().getStringExtra("path");
		try {
			Bitmap photo = BitmapFactory.decodeFile(path);
			// Drawing needs a mutable bitmap, so the decoded photo is copied and the original is
			// recycled.
			Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
			photo.recycle();
			Canvas canvas = new Canvas(result);
			// The sticker is laid out in view coordinates, so the canvas is scaled by photo width
			// over layout width. A 3000-pixel photo under a 1000-pixel layout draws at 3 times.
			float scale = (float) result.getWidth() / activity.layoutWidth;
			canvas.scale(scale, scale);
			activity.stickerView.drawSticker(canvas);
			// The file is overwritten in place at JPEG quality 95, and the stream is closed even
			// if writing fails.
			try (FileOutputStream out = new FileOutputStream(path)) {
				result.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
			C.source = result;
		} catch (IOException e) {
			// A write failure returns false, so the activity finishes without RESULT_OK.
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		if (saved) {
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}
}
