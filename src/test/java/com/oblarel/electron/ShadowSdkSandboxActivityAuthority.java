package com.oblarel.electron;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part, not the app's: Robolectric's package manager can't tell whether an intent is an
 * SDK-sandbox activity, which LocalActivityManager asks when ZitianNewsActivity starts a page. None
 * of this app's activities is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
