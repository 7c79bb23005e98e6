/*
 * Follows a news row from the news column into the detail activity. It checks the row's title and
 * web page, then the collect button: without a logged-in user it only shows a toast, and with one
 * it writes the row to the local collect table under the user's phone number. Last, the back
 * button finishes the activity.
 */
package com.oblarel.electron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblarel.electron.ApiServer;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.CollectCach;
import com.oblarel.electron.utility.DataHelper;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * The user set in CollectCach is static, so it is emptied to keep later tests logged out.
	 */
	@After
	public void logOut() {
		CollectCach.getCache(null).clear();
	}

	@Test
	public void detailShowsTheRowsPageAndCollectsItForTheUser() throws Exception {
		ApiServer.start();
		ZitianNewsActivity main = Robolectric.buildActivity(ZitianNewsActivity.class).setup().get();
		main.viewpager.setCurrentItem(1);
		TopicNew news = (TopicNew) main.getLocalActivityManager().getCurrentActivity();
		// The list has no rows until the first page of ten arrives from the server, so the click
		// waits for it.
		assertTrue(ApiServer.settle(() -> news.adapter != null && news.adapter.getCount() == 10));
		((android.widget.ListView) news.findViewById(R.id.myListView)).performItemClick(null, 1, 1);
		// The click only queues an intent; the detail activity is built from that intent by hand.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WebActivity detail = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

		assertEquals("关于清明节放假安排的通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// Only the start of the loaded url is fixed; the rest, from the width value on, is left
		// unchecked.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl()
				.startsWith("http://api3.newsfeed.example:8282/163/NewsDetail.aspx?width="));

		detail.findViewById(R.id.collect).performClick();
		assertEquals("请先登录再收藏", ShadowToast.getTextOfLatestToast());

		HashMap<String, String> user = new HashMap<String, String>();
		user.put("telephone", "13800000000");
		CollectCach.setCache(user);
		detail.findViewById(R.id.collect).performClick();
		// The collected row is read straight from the database by the user's phone number, and its
		// flag holds the text true.
		DataHelper db = new DataHelper(detail);
		Cursor cursor = db.getNewsInfo("select title, flag from collectinfo where phone_number=?", new String[] { "13800000000" });
		assertTrue(cursor.moveToFirst());
		assertEquals("关于清明节放假安排的通知", cursor.getString(0));
		assertEquals("true", cursor.getString(1));
		cursor.close();
		db.close();

		detail.findViewById(R.id.back_image).performClick();
		assertTrue(detail.isFinishing());
	}
}
