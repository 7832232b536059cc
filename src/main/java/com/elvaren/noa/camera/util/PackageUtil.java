/*
 * Static helpers that check for installed packages through the PackageManager, resolve a content
 * uri to a file path through MediaStore, and rotate bitmaps.
 */
package com.elvaren.noa.camera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

public class PackageUtil {

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package info; only the exception matters, so a missing
			// package gives false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isMessengerInstalled(Context context) {
		return isPackageInstalled(context, "com.facebook.orca");
	}

	/** The file path of a content uri, or the uri's own path when the store has no file for it. */
	public static String getRealPath(Context context, Uri uri) {
		// Only the DATA column is requested, so getString(0) is the file path.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			} finally {
				// Closing in finally means the early return cannot leave the cursor open.
				cursor.close();
			}
		}
		return uri.getPath();
	}

	/** A new bitmap turned clockwise by the given degrees; the source is recycled. */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// When createBitmap returns the source itself, the source is kept, because recycling it
		// would also break the result.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
