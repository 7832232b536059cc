package com.c.a.c.a;

/** Stand-in: the size of the bitmap pool, in bytes. */
public class e {

	final int size;

	public e(int size) {
		this.size = size;
	}
}
