/*
 * Checks the home column, the page the main activity shows first. It covers the slideshow and list
 * filled from the API server, the slideshow moving on by itself with its dot and title, and the
 * intents its slides and rows start. It also checks the rows kept from an earlier load, which show
 * while the server is down and grow when a pull brings newer rows.
 */
package com.oblarel.electron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.electron.ApiServer;
import com.oblarel.electron.appbywta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private TopicNews1 openHome() throws Exception {
		ZitianNewsActivity main = Robolectric.buildActivity(ZitianNewsActivity.class).setup().get();
		// Column 0 is current after setup, so the local activity manager holds the home page.
		return (TopicNews1) main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void slideshowAndListOpenTheirRows() throws Exception {
		ApiServer.start();
		TopicNews1 home = openHome();
		// The server sends three slides and five rows, and the indicator gets one dot per slide.
		assertTrue(ApiServer.settle(() -> home.viewPager.getAdapter().getCount() == 3 && home.adapter.getCount() == 5));
		assertEquals(3, home.indicator.getChildCount());
		TextView slideTitle = (TextView) home.linear.findViewById(R.id.tvSlideTitle);
		assertEquals("携手共建绿色供应链", slideTitle.getText().toString());

		// it moves on by itself, the dot and title following
		assertTrue(ApiServer.settle(() -> home.viewPager.getCurrentItem() == 1));
		assertEquals("智能工厂二期正式投产", slideTitle.getText().toString());
		assertEquals(R.drawable.j, shadowOf(((ImageView) home.indicator.getChildAt(1)).getDrawable()).getCreatedFromResId());

		// Only slide views with a click listener are clicked; the first intent they queue must
		// open the detail activity for the slide with nid 1002.
		for (int i = 0; i < home.viewPager.getChildCount(); i++) {
			if (home.viewPager.getChildAt(i).hasOnClickListeners()) {
				home.viewPager.getChildAt(i).performClick();
			}
		}
		Intent slide = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), slide.getComponent().getClassName());
		assertTrue(slide.getStringExtra("info").endsWith("nid=1002"));

		ListView list = (ListView) home.findViewById(R.id.myListView);
		// Row 2 is a plain news row and opens the detail activity with its title; row 6 is a
		// sub-block row and opens that block's list, passing its id as the string 12.
		list.performItemClick(null, 2, 2);
		Intent row = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("产品发布会直播预告", row.getStringExtra("title"));
		list.performItemClick(null, 6, 6);
		Intent sub = shadowOf(app).getNextStartedActivity();
		assertEquals(TopicNewActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("12", sub.getStringExtra("id"));

		TopicNewActivity subList = Robolectric.buildActivity(TopicNewActivity.class, sub).setup().get();
		assertTrue(ApiServer.settle(() -> subList.adapter != null && subList.adapter.getCount() == 3));
	}

	@Test
	public void keptRowsShowWhenTheServerIsDown() throws Exception {
		ApiServer.start();
		TopicNews1 online = openHome();
		assertTrue(ApiServer.settle(() -> online.adapter.getCount() == 5));
		ApiServer.stop();
		// Declared outside the try so the pull after the finally can reach it.
		TopicNews1 offline;
		try {
			// With the server stopped, the page still shows three slides and one list row, taken
			// from what the first open kept.
			offline = openHome();
			assertEquals(3, offline.viewPager.getAdapter().getCount());
			assertEquals(1, offline.adapter.getCount());
		} finally {
			ApiServer.start();
		}
		// the kept row is the sub-block's; with the server back, a pull adds the three rows updated since
		ListsTest.pull((ListView) offline.findViewById(R.id.myListView));
		// One kept row plus three new rows gives 4.
		assertTrue(ApiServer.settle(() -> offline.adapter.getCount() == 4));
	}
}
