package com.oblarel.electron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.oblarel.electron.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensMainScreenWhoseExpiryCheckEndsTheApp() throws Exception {
		ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(1000000f, MainActivity.local_version, 0f);

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("init", next.getStringExtra("Init"));
		ZitianNewsActivity news = Robolectric.buildActivity(ZitianNewsActivity.class, next).setup().get();
		assertTrue(ApiServer.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的应用已过期，请登录网站后台进行续费！", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(news.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
