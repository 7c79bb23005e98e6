/* Stand-in for xUtils' bitmap loading (not served): how BitmapUtils decodes a bitmap. */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.util.Size;

public class BitmapDisplayConfig {
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private Size bitmapMaxSize;

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}

	public void setBitmapMaxSize(Size bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public Size getBitmapMaxSize() {
		return bitmapMaxSize;
	}
}
