/*
 * Loads a picture into an ImageView on a shared pool of four background threads and hands the
 * result back to the main thread. setImageUrl wraps the address in a WebImage and passes it to
 * setImage. setImage records that image as current, fetches the bitmap on the pool, and posts the
 * outcome through a main-looper Handler. The posted step drops any result whose image is no longer
 * current, so a recycled view shows only its last request. WebImage serves repeated addresses from
 * a process-wide LruCache and downloads and decodes only on a miss.
 */
package com.EvnoRio.image;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * An ImageView that shows a picture loaded off the main thread through a {@link SmartImage};
 * web addresses go through {@link WebImage}, which keeps what it fetched in a memory cache.
 */
public class SmartImageView extends ImageView {
	/**
	 * Shared by every instance, so at most four loads run at once across all views and the rest
	 * wait in the pool's queue.
	 */
	private static final ExecutorService threadPool = Executors.newFixedThreadPool(4);

	/** The image asked for last: a slower earlier load must not replace it. */
	private SmartImage current;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		setImage(new WebImage(url), null);
	}

	public void setImageUrl(String url, Integer fallbackResource) {
		setImage(new WebImage(url), fallbackResource);
	}

	private void setImage(final SmartImage image, final Integer fallbackResource) {
		// Set before the work starts. The posted check compares by identity, so two requests for
		// the same address are still distinct requests.
		current = image;
		final Context context = getContext().getApplicationContext();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = image.getBitmap(context);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A later setImage has replaced current. Example: a reused row asks for A,
						// then B; if A finishes after B, A's bitmap is dropped here instead of
						// covering B.
						if (current != image)
							return;
						// When the load gave null and no fallback was given, the view keeps
						// whatever it showed before, which on a reused row can be an older
						// picture.
						if (bitmap != null)
							setImageBitmap(bitmap);
						else if (fallbackResource != null)
							setImageResource(fallbackResource);
					}
				});
			}
		});
	}

	/** A picture at a web address, fetched once and then served from memory. */
	static class WebImage implements SmartImage {
		/**
		 * Weighted by bytes, not by entries. With a 256 MB heap limit the budget is 32 MB, and the
		 * cast caps it at Integer.MAX_VALUE.
		 */
		private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};

		private final String url;

		WebImage(String url) {
			this.url = url;
		}

		@Override
		public Bitmap getBitmap(Context context) {
			// Null or empty addresses return null without any network use, so setImage falls back
			// to the fallback resource if one was given.
			if (url == null || url.length() == 0)
				return null;
			Bitmap bitmap = cache.get(url);
			if (bitmap != null)
				return bitmap;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				// Any status other than 200, redirects included, counts as failure, and nothing is
				// cached for it.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Malformed addresses, timeouts and read errors all end as null; the finally block
				// still disconnects.
				return null;
			} finally {
				if (conn != null)
					conn.disconnect();
			}
			// A null decode, from data that is not an image, is not cached, so the next request
			// for that address downloads again.
			if (bitmap != null)
				cache.put(url, bitmap);
			return bitmap;
		}
	}
}
