package com.c.a.b.a;

import android.graphics.Bitmap;

/** Stand-in: hears the end of a load of the cached image loader; bitmap is null when it failed. */
public interface e {
	void a(String url, Bitmap bitmap);
}
