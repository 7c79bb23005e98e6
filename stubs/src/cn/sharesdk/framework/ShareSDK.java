/* Stand-in for the ShareSDK sharing service (not rebuilt): nothing to set up; OnekeyShare hands shares to Android's chooser. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
