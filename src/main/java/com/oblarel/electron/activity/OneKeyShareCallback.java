/*
 * Share listener for the OnekeyShare flow that shows a short toast saying the share succeeded or
 * failed; it keeps no state.
 */
package com.oblarel.electron.activity;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享结束后提示用户
 */
public class OneKeyShareCallback implements OnekeyShare.ShareListener {
	@Override
	public void onComplete(Context context) {
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Context context, Throwable t) {
		Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
	}
}
