/* Stand-in for xUtils' bitmap loading (not served): the screen size, a bound for decoded bitmaps. */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

public class BitmapCommonUtils {
	public static Size getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Size(dm.widthPixels, dm.heightPixels);
	}
}
