/* Stand-in for xUtils' BitmapUtils (not served): loads an image from a file path or a url (kept in the disk cache folder) onto a view, off the UI thread, and tells the callback. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private final File diskCacheDir;
	private boolean diskCacheEnabled = true;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent) {
		diskCacheDir = new File(diskCachePath);
	}

	public void configThreadPoolSize(int size) {
		executor = Executors.newFixedThreadPool(size);
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public <T extends View> void display(final T container, final String uri,
			final BitmapDisplayConfig config, final BitmapLoadCallBack<T> callback) {
		callback.onLoadStarted(container, uri, config);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
					File file = new File(uri);
					if (uri.startsWith("http")) {
						file = new File(diskCacheDir, String.valueOf(uri.hashCode()));
						if (!diskCacheEnabled || !file.exists()) {
							file.getParentFile().mkdirs();
							InputStream in = new URL(uri).openStream();
							OutputStream out = new FileOutputStream(file);
							byte[] buffer = new byte[4096];
							int len;
							while ((len = in.read(buffer)) != -1) {
								out.write(buffer, 0, len);
							}
							out.close();
							in.close();
							from = BitmapLoadFrom.URI;
						}
					}
					final Bitmap bitmap = decode(file, config);
					final BitmapLoadFrom loadedFrom = from;
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onLoadCompleted(container, uri, bitmap, config, loadedFrom);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static Bitmap decode(File file, BitmapDisplayConfig config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config.getBitmapConfig();
		Size maxSize = config.getBitmapMaxSize();
		if (maxSize != null) {
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			BitmapFactory.decodeFile(file.getPath(), options);
			while (options.outWidth / options.inSampleSize > maxSize.getWidth()
					|| options.outHeight / options.inSampleSize > maxSize.getHeight()) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
