/*
 * Drives the main activity's controls under Robolectric: the more-columns grid, the sliding side
 * menu and its rows, the user area, the back key, the connectivity service, the intent extra that
 * picks a first page, and the version comparison. Tests that need the network start the API server
 * first, and the one test that stops it starts it again before it goes on. The logged-in user
 * lives in the static CollectCach, so logOut empties it after each test.
 */
package com.oblarel.electron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.electron.ApiServer;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.usercenter.LoginActivity;
import com.oblarel.electron.usercenter.RegisterActivity;
import com.oblarel.electron.utility.CollectCach;

import java.security.Permission;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The user set through CollectCach outlives a test; without this, every later test would start
	 * logged in.
	 */
	@After
	public void logOut() {
		CollectCach.getCache(null).clear();
	}

	private ZitianNewsActivity open(Intent intent) {
		return Robolectric.buildActivity(ZitianNewsActivity.class, intent).setup().get();
	}

	/**
	 * Calls onKeyDown directly with a back press, so the activity's own back handling runs and its
	 * handled flag is returned.
	 */
	private static boolean back(ZitianNewsActivity main) {
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void gridListsEveryColumnAndOpensOrDialsOne() throws Exception {
		ApiServer.start();
		ZitianNewsActivity main = open(new Intent());
		GridView grid = (GridView) main.findViewById(R.id.moreList);
		// The image view toggles the grid: a click shows it when it is hidden and hides it when it
		// is shown, as the checks further down confirm.
		main.findViewById(R.id.imageview).performClick();
		assertTrue(grid.isShown());
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals("联系电话", ((TextView) grid.getAdapter().getView(6, null, grid).findViewById(R.id.text)).getText().toString());

		// Position 6 is the phone entry and starts a dial intent instead of opening a column;
		// position 2 then opens column 2 and hides the grid.
		grid.performItemClick(null, 6, 6);
		assertEquals("tel:4008001234", shadowOf(app).getNextStartedActivity().getData().toString());
		grid.performItemClick(null, 2, 2);
		assertTrue(!grid.isShown());
		assertEquals(2, main.viewpager.getCurrentItem());

		main.findViewById(R.id.imageview).performClick();
		assertTrue(grid.isShown());
		// Back while the grid is shown only hides the grid, leaving the column where it was.
		back(main);
		assertTrue(!grid.isShown());
		assertEquals(2, main.viewpager.getCurrentItem());
		main.findViewById(R.id.imageview).performClick();
		assertTrue(grid.isShown());
		main.findViewById(R.id.imageview).performClick();
		assertTrue(!grid.isShown());
	}

	@Test
	public void sideMenuSlidesOpenAndShutAndItsRowsWork() throws Exception {
		ApiServer.start();
		// MainActivity is launched first, and the activity it starts is taken off the queue, so
		// later getNextStartedActivity calls see only what the menu rows start.
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(app).getNextStartedActivity();
		ZitianNewsActivity main = open(new Intent());
		assertEquals("立即登录", ((TextView) main.findViewById(R.id.nick)).getText().toString());
		View middle = main.findViewById(R.id.layout_middle);
		// The menu's laid-out width is how far the middle layout slides: with a 300 px menu, the
		// open menu leaves the middle's left margin at -300.
		int menuWidth = main.findViewById(R.id.layout_right).getWidth();
		assertTrue(menuWidth > 0);
		main.findViewById(R.id.imageset).performClick();
		// The slide runs over several looper rounds, so settle waits for the margin to reach its
		// end value.
		assertTrue(ApiServer.settle(() -> ((RelativeLayout.LayoutParams) middle.getLayoutParams()).leftMargin == -menuWidth));
		assertEquals(-menuWidth, ((RelativeLayout.LayoutParams) middle.getLayoutParams()).leftMargin);

		main.findViewById(R.id.releativeguanyu).performClick();
		GuanyuActivity about = Robolectric.buildActivity(GuanyuActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		// With the server stopped, the update check fails, and the test expects the same toast
		// that an up-to-date version gets.
		ApiServer.stop();
		main.findViewById(R.id.releativeupdate).performClick();
		assertTrue(ApiServer.settle(() -> app.getString(R.string.isnewversion).equals(ShadowToast.getTextOfLatestToast())));
		// With the server back, it reports version 2.0.0 against the installed 1.0.0, so the
		// upgrade dialog appears and its positive button opens the update url.
		ApiServer.start();
		main.findViewById(R.id.releativeupdate).performClick();
		assertTrue(ApiServer.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("2.0.0", ZitianNewsActivity.app_version_name);
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的软件低于最新版本，请及时升级", shadowOf(upgrade).getMessage().toString());
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the posted work queues the started activity before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ZitianNewsActivity.app_update_url, shadowOf(app).getNextStartedActivity().getData().toString());

		main.findViewById(R.id.releativezxing).performClick();
		assertEquals("com.zf.myzxing.CaptureActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Confirming the clear-cache dialog resets the size shown in the row's title to 0.00B.
		main.findViewById(R.id.releativedelte).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("清除缓存(0.00B)", ((TextView) main.findViewById(R.id.titledelte)).getText().toString());

		// A second tap on the menu icon slides the middle layout back to margin 0.
		main.findViewById(R.id.imageset).performClick();
		assertTrue(ApiServer.settle(() -> ((RelativeLayout.LayoutParams) middle.getLayoutParams()).leftMargin == 0));
	}

	@Test
	public void userAreaShowsTheNicknameAndHeadImage() throws Exception {
		ApiServer.start();
		HashMap<String, String> user = new HashMap<String, String>();
		user.put("telephone", "13800000000");
		CollectCach.setCache(user);
		app.getSharedPreferences("filename", Context.MODE_PRIVATE).edit().putString("name", "小明")
				.putString("mypicPath", "http://api.newsapp.example:8282/img/head.png").commit();
		ZitianNewsActivity main = open(new Intent());
		assertEquals("小明", ((TextView) main.findViewById(R.id.nick)).getText().toString());
		ImageView head = (ImageView) main.findViewById(R.id.headimage);
		assertTrue(ApiServer.settle(() -> head.getDrawable() instanceof BitmapDrawable
				&& shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.touxiang));
	}

	@Test
	public void backWarnsOnTheFirstColumnExitsOnASecondPressAndElsewhereReturnsToIt() throws Exception {
		ApiServer.start();
		ZitianNewsActivity main = open(new Intent());
		main.viewpager.setCurrentItem(1);
		back(main);
		assertEquals(0, main.viewpager.getCurrentItem());
		main.viewpager.setCurrentItem(2);
		main.findViewById(R.id.back_image).performClick();
		assertEquals(0, main.viewpager.getCurrentItem());

		// isExit is static and may be left true by an earlier press; resetting it before and after
		// makes the first press here count as a first press.
		BaseActivity.isExit = false;
		int toasts = ShadowToast.shownToastCount();
		SecurityManager before = System.getSecurityManager();
		// Each permission check passes, but System.exit throws a SecurityException carrying the
		// status, so the exit on a quick second press is seen without ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Each first press warns; 2 s later a single press warns again.
			back(main);
			assertEquals("再按一次返回键退出程序！", ShadowToast.getTextOfLatestToast());
			// Each round lets 2.1 s pass on the looper's clock, more than the 2 s window, so the
			// toast count reaches toasts + 2 after the second press and toasts + 3 after the
			// third.
			for (int press = 2; press <= 3; press++) {
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
				back(main);
				assertEquals(toasts + press, ShadowToast.shownToastCount());
			}
			assertTrue(!main.isFinishing());
			// A press with no wait is the second within the window; it finishes the activity and
			// calls exit with status 0.
			try {
				back(main);
			} catch (SecurityException expected) {
				assertEquals("exit 0", expected.getMessage());
			}
		} finally {
			System.setSecurityManager(before);
			BaseActivity.isExit = false;
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void networkServiceTellsWhenConnectivityIsLost() {
		open(new Intent());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NetworkStateService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the start of a service, so the service is created by hand from
		// the recorded intent before the broadcast is sent.
		Robolectric.buildService(NetworkStateService.class, started).create();
		// With no active network, the broadcast is expected to bring the no-network toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.notnetworkenabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void initIntentOpensThePageItsFirstExtraNames() {
		// The First extra picks the page InitIntent shows: produce and login load into the local
		// activity manager, while register starts a separate activity.
		ZitianNewsActivity main = open(new Intent().putExtra("First", "produce"));
		main.InitIntent();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ProduceActivity);
		main.getIntent().putExtra("First", "login");
		main.InitIntent();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof LoginActivity);
		main.getIntent().putExtra("First", "register");
		main.InitIntent();
		assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void toVersionOrdersVersionsOfAnyPartCount() {
		// The cases pin the order: 1.3 above 1.2.3, 1.10 above 1.9.0, and 1.05 equal to 1.5.0. A
		// reading of 1.10 as one decimal would put it below 1.9.
		assertTrue(ZitianNewsActivity.ToVersion("1.3") > ZitianNewsActivity.ToVersion("1.2.3"));
		assertTrue(ZitianNewsActivity.ToVersion("1.10") > ZitianNewsActivity.ToVersion("1.9.0"));
		assertEquals(ZitianNewsActivity.ToVersion("1.05"), ZitianNewsActivity.ToVersion("1.5.0"), 0f);
	}
}
