package com.c.a.c.b;

import java.io.File;

/** Stand-in: a disk cache in one folder, up to a size. */
public class a_2 {

	final File dir;
	final long maxSize;

	a_2(File dir, long maxSize) {
		this.dir = dir;
		this.maxSize = maxSize;
	}
}
