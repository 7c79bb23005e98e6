package com.oblarel.electron.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.oblarel.electron.ApiServer;
import com.oblarel.electron.activity.WebActivity;
import com.oblarel.electron.activity.ZitianNewsActivity;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.CollectCach;
import com.oblarel.electron.utility.DataHelper;
import com.oblarel.electron.utility.NewsProColInfoCach;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void logOut() {
		CollectCach.getCache(null).clear();
	}

	private Activity userColumn(Intent intent) {
		ZitianNewsActivity main = Robolectric.buildActivity(ZitianNewsActivity.class, intent).setup().get();
		main.findViewById(R.id.relativelayout).performClick();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A finger put down at x = from and lifted at x = to. */
	private static void touch(View row, float from, float to) {
		row.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, from, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, 10, 0));
	}

	@Test
	public void loginKeepsTheUserAndOpensTheUserCenterWhoseFavouritesSwipeToDelete() throws Exception {
		ApiServer.start();
		LoginActivity login = (LoginActivity) userColumn(new Intent());
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.telnum_et, "13800000000");
		type(login, R.id.password_et, "wrong1");
		login.findViewById(R.id.login).performClick();
		assertTrue(ApiServer.settle(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));

		type(login, R.id.password_et, "abc123");
		login.findViewById(R.id.login).performClick();
		assertTrue(ApiServer.settle(() -> CollectCach.getCache(null).size() == 1));
		assertEquals("小明", app.getSharedPreferences("filename", Context.MODE_PRIVATE).getString("name", ""));
		Intent reopened = shadowOf(app).getNextStartedActivity();
		assertEquals("5", reopened.getStringExtra("Second"));

		HashMap<String, String> item = new HashMap<String, String>();
		item.put("id", "1011");
		item.put("title", "公司荣获年度优秀供应商称号");
		item.put("conabstract", "");
		item.put("media", "0");
		item.put("mykind", "news");
		NewsProColInfoCach.setCache(item);
		Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get().findViewById(R.id.collect).performClick();

		ZitianNewsActivity main = Robolectric.buildActivity(ZitianNewsActivity.class, reopened).setup().get();
		PersonCenterActivity center = (PersonCenterActivity) main.getLocalActivityManager().getCurrentActivity();
		ListView favourites = (ListView) center.findViewById(R.id.listview);
		assertEquals(1, favourites.getAdapter().getCount());
		View row = favourites.getAdapter().getView(0, null, favourites);
		View delete = row.findViewById(R.id.delete);
		touch(row, 300, 300);
		assertEquals(View.GONE, delete.getVisibility());
		touch(row, 300, 60);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(0, favourites.getAdapter().getCount());
		DataHelper db = new DataHelper(app);
		Cursor cursor = db.getNewsInfo("select * from collectinfo", null);
		assertEquals(0, cursor.getCount());
		cursor.close();
		db.close();
	}

	@Test
	public void registerRefusesBadPasswordsAndTakenPhonesAndKeepsANewUser() throws Exception {
		ApiServer.start();
		LoginActivity login = (LoginActivity) userColumn(new Intent());
		type(login, R.id.telnum_et, "13800000000");
		login.findViewById(R.id.register).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("13800000000", intent.getStringExtra("telephone"));
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		register.findViewById(R.id.confirm).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.password_et, "ab#12");
		register.findViewById(R.id.confirm).performClick();
		assertEquals("密码只能输入数字和字母，长度在6-15之间", ShadowToast.getTextOfLatestToast());

		type(register, R.id.password_et, "abc123");
		type(register, R.id.repassword_et, "abc124");
		int mark = ApiServer.log().length();
		register.findViewById(R.id.confirm).performClick();
		assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
		ApiServer.pause(300);
		assertTrue(!ApiServer.asked(mark, "userRegister"));
		type(register, R.id.repassword_et, "abc123");
		register.findViewById(R.id.confirm).performClick();
		assertTrue(ApiServer.settle(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", ((EditText) register.findViewById(R.id.password_et)).getText().toString());
		assertEquals("", ((EditText) register.findViewById(R.id.repassword_et)).getText().toString());

		String phone = "139" + (SystemClock.uptimeMillis() % 100000000);
		RegisterActivity fresh = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("telephone", phone)).setup().get();
		type(fresh, R.id.password_et, "abc123");
		type(fresh, R.id.repassword_et, "abc123");
		fresh.findViewById(R.id.confirm).performClick();
		assertTrue(ApiServer.settle(() -> CollectCach.getCache(null).size() == 1));
		assertEquals(phone, CollectCach.getCache(null).get(0).get("telephone"));
		assertEquals("UserManage", shadowOf(app).getNextStartedActivity().getStringExtra("First"));
	}

	@Test
	public void foundPasswordReturnsToLoginAndNoNetworkIsTold() throws Exception {
		ApiServer.start();
		RegisterActivity find = Robolectric.buildActivity(RegisterActivity.class, new Intent()
				.putExtra("telephone", "13800000000").putExtra("findpassword", "findpassword")).setup().get();
		type(find, R.id.password_et, "abc123");
		type(find, R.id.repassword_et, "abc123");
		find.findViewById(R.id.confirm).performClick();
		assertTrue(ApiServer.settle(() -> find.isFinishing()));
		assertEquals("login", shadowOf(app).getNextStartedActivity().getStringExtra("First"));
		assertTrue(CollectCach.getCache(null).isEmpty());

		// A reply that holds no user, such as a proxy's page, counts as a failed request.
		ApiServer.stop();
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 8181), 0);
		proxy.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("<html>502</html>".getBytes());
			exchange.close();
		});
		proxy.start();
		try {
			RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
					new Intent().putExtra("telephone", "13900000000")).setup().get();
			type(register, R.id.password_et, "abc123");
			type(register, R.id.repassword_et, "abc123");
			register.findViewById(R.id.confirm).performClick();
			assertTrue(ApiServer.settle(() -> "请检查您的联网状态".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			proxy.stop(0);
		}

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RegisterActivity offline = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		offline.findViewById(R.id.confirm).performClick();
		assertEquals(app.getString(R.string.notnetworkenabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsTheUserAndReopensTheColumnAtLogin() throws Exception {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put("telephone", "13800000000");
		user.put("userid", "1");
		CollectCach.setCache(user);
		app.getSharedPreferences("filename", Context.MODE_PRIVATE).edit().putString("name", "小明").commit();
		app.getSharedPreferences("producename", Context.MODE_PRIVATE).edit().putString("p", "x").commit();
		ZitianNewsActivity main = Robolectric.buildActivity(ZitianNewsActivity.class).setup().get();
		main.findViewById(R.id.relativelayout).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof PersonCenterActivity);

		main.findViewById(R.id.image_set).performClick();
		assertTrue(CollectCach.getCache(null).isEmpty());
		assertTrue(app.getSharedPreferences("filename", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("producename", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(main.isFinishing());
		Activity page = userColumn(shadowOf(app).getNextStartedActivity());
		assertTrue(page instanceof LoginActivity);
	}
}
