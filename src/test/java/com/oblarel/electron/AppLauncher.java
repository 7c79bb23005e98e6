package com.oblarel.electron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (see README): starts the API server stand-in, launches the manifest's launcher
 * activity under Robolectric as Android would, follows the activities it starts, lets the looper and
 * background tasks run until the screen settles, and prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = shadowOf(app).getNextStartedActivity();
		}
		ApiServer.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getMessage());
		}
	}

	private static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
