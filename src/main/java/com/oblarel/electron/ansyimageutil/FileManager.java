/*
 * Builds the image cache directory path under the external storage root, ending with a slash.
 */
package com.oblarel.electron.ansyimageutil;

import android.os.Environment;

public class FileManager {
	// 图片缓存目录
	public static String getSaveFilePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/appbywta/images/";
	}
}
