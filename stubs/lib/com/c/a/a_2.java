package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.e;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for the app's cached image loader (not served by a registry). It keeps the caller's
 * cache settings and hands every load on to Universal Image Loader, which holds the caches.
 */
public class a_2 {

	private static a_2 instance;
	private com.c.a.c.e config;

	public static a_2 a() {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	/** A load of one url, started by {@link Request#a(Context)}. */
	public static Request a(String url) {
		return new Request(url);
	}

	/** Sets the cache settings; the first ones count, as with a loader that is set up once. */
	public void a(com.c.a.c.e config) {
		if (this.config == null) {
			this.config = config;
		}
	}

	/** True once the cache settings are given. */
	public boolean b() {
		return config != null;
	}

	/** Shows the picture at url in the view. */
	public void a(String url, ImageView view) {
		loader(view.getContext()).displayImage(url, view);
	}

	static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	public static class Request {
		private final String url;
		private e listener;

		Request(String url) {
			this.url = url;
		}

		public Request a(e listener) {
			this.listener = listener;
			return this;
		}

		/** Starts the load; the listener hears the bitmap, or null when it could not be loaded. */
		public void a(Context context) {
			loader(context).loadImage(url, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
					if (listener != null) {
						listener.a(url, bitmap);
					}
				}

				@Override
				public void onLoadingFailed(String uri, View view, FailReason reason) {
					if (listener != null) {
						listener.a(url, null);
					}
				}
			});
		}
	}
}
