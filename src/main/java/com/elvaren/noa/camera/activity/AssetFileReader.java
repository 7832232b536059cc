/*
 * Reads a whole asset or file into a String, gathering the bytes first and decoding them as UTF-8,
 * and closes the stream whether the read succeeds or fails.
 */
package com.elvaren.noa.camera.activity;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileReader {

	/** The whole text of an asset, as UTF-8. */
	public static String readText(Context context, String assetName) {
		try {
			return read(context.getAssets().open(assetName));
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable asset gives an empty string after printing the trace, never
			// an exception.
			return "";
		}
	}

	public static String readTextFile(Context context, File file) throws IOException {
		return read(new FileInputStream(file));
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Decoding once at the end keeps a multi-byte character that is split across two reads
			// whole.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
