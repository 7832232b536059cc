/*
 * Each task saves one picture. onPreExecute reports progress 1 and doInBackground writes the JPEG
 * and the media-store row. onPostExecute reports 10, broadcasts the uri, answers a capture request
 * and calls onPictureSaved. The task takes over the bitmap and recycles it however the save ends.
 */
package com.elvaren.noa.camera.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves a picture as JPEG in the gallery bucket "NoahCamera" and adds it to the media store; the
 * first picture of an image-capture request also goes to the caller's output uri.
 */
class SavePictureTask extends AsyncTask<Void, Void, Uri> {

	static final String BUCKET = "NoahCamera";

	private final CameraActivity activity;
	private final Bitmap bitmap;
	/**
	 * Only a task with this flag set writes to the caller's uri, sets the result and finishes the
	 * activity.
	 */
	private final boolean isFirst;
	private final int index;

	SavePictureTask(CameraActivity activity, Bitmap bitmap, boolean isFirst, int index) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.isFirst = isFirst;
		this.index = index;
	}

	@Override
	protected void onPreExecute() {
		activity.updateConshotProgress(1);
	}

	@Override
	protected Uri doInBackground(Void... params) {
		long time = System.currentTimeMillis();
		// The index becomes a name suffix only when it is above 0. For example, index 2 appends
		// "_2", while 0 appends nothing.
		String name = activity.makeFileName(time) + (index > 0 ? "_" + index : "");
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), BUCKET);
		File file = new File(dir, name + ".jpg");
		try {
			// If the folder cannot be made, the FileOutputStream below throws, and the catch
			// returns null.
			dir.mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
			// The caller's uri gets its own JPEG from the same bitmap, written before the bitmap
			// is recycled.
			if (isFirst && C.INTENT_CAP && C.INTENT_URI != null) {
				try (OutputStream out = activity.getContentResolver().openOutputStream(C.INTENT_URI)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
				}
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getPath());
			values.put(MediaStore.Images.Media.TITLE, name);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, BUCKET);
			values.put(MediaStore.Images.Media.DATE_TAKEN, time);
			// DATE_TAKEN is in milliseconds and DATE_ADDED is in seconds, hence the division by
			// 1000.
			values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000);
			values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
			values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
			return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			Log.e(C.TAG, "save picture : " + e);
			return null;
		} finally {
			// This runs on both success and failure, so nothing may use the bitmap once the task
			// has run.
			bitmap.recycle();
		}
	}

	@Override
	protected void onPostExecute(Uri uri) {
		activity.updateConshotProgress(10);
		if (uri != null) {
			activity.sendBroadcast(new Intent("com.elvaren.noa.camera.receivedSaving").putExtra("uri", uri));
		}
		// A capture request is answered even when the save returned null. The caller's own uri, if
		// there is one, is preferred over the media-store uri.
		if (isFirst && C.INTENT_CAP) {
			activity.setResult(Activity.RESULT_OK, new Intent().setData(C.INTENT_URI != null ? C.INTENT_URI : uri));
			activity.finish();
		}
		activity.onPictureSaved(uri);
	}
}
