/*
 * Shows a URL's image in an ImageView. A bitmap already in the in-memory cache is set at once.
 * Otherwise the stub resource is shown while one of three pool threads downloads and decodes the
 * image. That thread caches the bitmap and posts to the main looper, which sets it only if the
 * view's latest requested URL is still the same one.
 */
package com.calledor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images fetched from URLs, with the stub drawable until a fetch ends; fetched bitmaps are
 * kept in memory.
 */
public class ImageLoader {
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Each view maps to the last URL asked for it, and the weak keys let a view that is no longer
	 * referenced drop out.
	 */
	private Map<ImageView, String> waiting = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, int stubId) {
		// This is recorded before the cache check, so even a cache hit overrides an older pending
		// fetch for this view.
		waiting.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stubId);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap fetched = getBitmap(url);
				// A failed fetch is not cached, so the stub stays and a later call for that URL
				// fetches again.
				if (fetched == null)
					return;
				cache.put(url, fetched);
				handler.post(new Runnable() {
					public void run() {
						// the row may have been recycled for another URL meanwhile
						if (url.equals(waiting.get(imageView)))
							imageView.setImageBitmap(fetched);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void clearCache() {
		cache.clear();
	}
}
