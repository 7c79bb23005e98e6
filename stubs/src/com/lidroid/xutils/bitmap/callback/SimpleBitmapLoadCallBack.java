/* Stand-in for xUtils' bitmap loading (not served): puts the loaded bitmap on the ImageView. */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class SimpleBitmapLoadCallBack<T extends ImageView> extends BitmapLoadCallBack<T> {
	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		container.setImageBitmap(bitmap);
	}
}
