/*
 * Loads bitmaps into ImageViews from three tiers: a static memory map shared by all instances,
 * then one file per URL in the cache directory, then an HTTP download written to that file. Misses
 * run on a pool of three threads. imageViews records the latest URL each view asked for and holds
 * the views weakly. Results are posted to the main thread.
 */
package com.oblarel.electron.ansyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.oblarel.electron.ansyimageutil.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片：先查内存缓存，再查文件缓存，最后下载；在后台线程加载，
 * 回到主线程时只有当 ImageView 仍在等这个 url 才设置图片
 */
public class ImageLoader {
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(FileManager.getSaveFilePath());
		cacheDir.mkdirs();
	}

	/**
	 * The request is recorded first, so a pending load for an older URL will not overwrite this
	 * one; a memory hit is set synchronously on the caller's thread.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			executorService.submit(new PhotoLoader(url, imageView, isLoadOnlyFromCache));
		}
	}

	private Bitmap getBitmap(String url, boolean isLoadOnlyFromCache) {
		// The file name is url.hashCode() in decimal, so a URL always maps to the same file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		// A file hit returns at once; with isLoadOnlyFromCache set, a miss returns null without
		// any network access.
		if (bitmap != null || isLoadOnlyFromCache) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			// Decoding from the written file leaves it in place as the cache for the next request;
			// a body that is not an image decodes to null.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;
		private final boolean isLoadOnlyFromCache;

		PhotoLoader(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
			this.url = url;
			this.imageView = imageView;
			this.isLoadOnlyFromCache = isLoadOnlyFromCache;
		}

		@Override
		public void run() {
			final Bitmap bitmap = getBitmap(url, isLoadOnlyFromCache);
			// A failed load leaves the view unchanged and caches nothing, so the next DisplayImage
			// call for this URL tries again.
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// 列表行被复用后可能已在等别的 url
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
