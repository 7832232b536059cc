package com.c.a.c.b;

import java.io.File;
import java.io.IOException;

/** Stand-in: opens disk caches. */
public class d {

	public static a_2 a(File dir, long maxSize) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("no cache folder " + dir);
		}
		return new a_2(dir, maxSize);
	}
}
