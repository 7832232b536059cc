package com.c.a.c;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

/** Stand-in: sizes and places for the cached image loader. */
public class a_2 {

	/** The app's cache folder of that name, made when missing. */
	public static File a(Context context, String name) {
		File dir = new File(context.getCacheDir(), name);
		dir.mkdirs();
		return dir;
	}

	/** An eighth of the memory the app may use, in bytes. */
	public static int a(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return manager.getMemoryClass() * 1024 * 1024 / 8;
	}
}
