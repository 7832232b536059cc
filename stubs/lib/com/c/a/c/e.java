package com.c.a.c;

import android.content.Context;

/** Stand-in: the cached image loader's settings, built step by step. */
public class e {

	final Context context;
	int quality = 100;
	com.c.a.c.b.e memoryCache;
	com.c.a.c.a.e bitmapPool;
	com.c.a.c.b.a_2 diskCache;
	boolean memoryOnly;
	boolean noDisk;

	public e(Context context) {
		this.context = context.getApplicationContext();
	}

	/** JPEG quality of cached pictures. */
	public e a(int quality) {
		this.quality = quality;
		return this;
	}

	public e a(com.c.a.c.b.e memoryCache) {
		this.memoryCache = memoryCache;
		return this;
	}

	public e a(com.c.a.c.a.e bitmapPool) {
		this.bitmapPool = bitmapPool;
		return this;
	}

	public e a(com.c.a.c.b.a_2 diskCache) {
		this.diskCache = diskCache;
		return this;
	}

	/** Keeps loaded pictures in memory. */
	public e b() {
		memoryOnly = true;
		return this;
	}

	/** Keeps no copy on disk. */
	public e c() {
		noDisk = true;
		return this;
	}

	/** The finished settings. */
	public e a() {
		return this;
	}
}
