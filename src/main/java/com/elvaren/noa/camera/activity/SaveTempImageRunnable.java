/*
 * Writes the given bitmap as a JPEG at quality 100, overwriting the file, on whatever thread calls
 * run. Any IOException is logged rather than thrown.
 */
package com.elvaren.noa.camera.activity;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a picture as JPEG to a file, for the editors to start from or to replace a saved picture. */
class SaveTempImageRunnable implements Runnable {

	private final File file;
	private final Bitmap bitmap;

	SaveTempImageRunnable(CameraActivity activity, File file, Bitmap bitmap) {
		this.file = file;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// try-with-resources closes the stream even when compress or the open throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Log.e(C.TAG, "save image : " + e);
		}
	}
}
