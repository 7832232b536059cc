package com.facebook;

import android.content.Context;

/** Stand-in for the social SDK's app activation (not served here): nothing is reported anywhere. */
public class c_2 {

	public static void a(Context context, String applicationId) {
	}
}
