package com.c.a.c.b;

/** Stand-in: the size of the memory cache, in bytes. */
public class e {

	final int size;

	public e(int size) {
		this.size = size;
	}
}
