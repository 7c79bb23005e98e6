/* Stand-in for xUtils' bitmap loading (not served): told when BitmapUtils starts and ends a load. */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {
	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from);
}
