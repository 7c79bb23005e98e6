/*
 * Exercises the news column's list paging and refresh against the API server: scrolling to the end
 * asks for the next page, returning to the screen reloads page 1, a pull asks for rows since a
 * time, and a one-row page ends paging. Requests are checked through the server's log: a test
 * notes the log's length as a mark and later searches only what was written after it. Some pages
 * are handed straight to a list's handler in a message built the way its paging thread builds one.
 */
package com.oblarel.electron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.electron.ApiServer;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.DataHelper;
import com.oblarel.electron.utility.News;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Kept so a test can pause and resume the same main activity.
	 */
	private ActivityController<ZitianNewsActivity> main;

	private TopicNew openNews() throws Exception {
		main = Robolectric.buildActivity(ZitianNewsActivity.class).setup();
		main.get().viewpager.setCurrentItem(1);
		TopicNew news = (TopicNew) main.get().getLocalActivityManager().getCurrentActivity();
		assertTrue(ApiServer.settle(() -> news.adapter != null && news.adapter.getCount() == 10));
		// onCreate and onResume each load page 1; both are done by now
		ApiServer.pause(1000);
		return news;
	}

	/**
	 * Sends one touch at x 100 and the given y, with down time 0 and no meta state.
	 */
	private static void touch(ListView list, int action, float y) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	/** Pulls the list down with a finger's run of moves, once the header a list opens with has closed. */
	static void pull(ListView list) {
		// the header onCreate put in refreshing closes 2 s later on the looper's clock
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// pages of earlier tests still run and write the shared index; this list is at its top
		MyListView.firstItemIndex = 0;
		// A down at y 10, then moves from 60 to 900 in steps of 60, drag the list 890 px in 15
		// moves before the up lets go.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		for (int y = 60; y <= 900; y += 60) {
			touch(list, MotionEvent.ACTION_MOVE, y);
		}
		touch(list, MotionEvent.ACTION_UP, 900);
	}

	/** A page of one row, handed to a list's handler as its paging thread does. */
	private static Message onePage(TopicNew news) {
		ArrayList<News> one = new ArrayList<News>();
		// Takes the first kept row of block 20 from the local database, from page 1 of 10 rows.
		one.add(news.readSqliteNewInfo("news", "20", 1, 10, null, "blocks_id", 0).get(0));
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("rmsg", "4");
		b.putSerializable("datalist", one);
		msg.setData(b);
		return msg;
	}

	@Test
	public void listPagesOnScrollAndRefreshesOnPull() throws Exception {
		ApiServer.start();
		TopicNew news = openNews();
		// The mark lets later checks search only the requests made after page 1 finished loading.
		int mark = ApiServer.log().length();
		ListView list = (ListView) news.findViewById(R.id.myListView);
		// Selecting the last row scrolls to the end, which loads page 2 and grows the list from 10
		// to 12 rows.
		list.setSelection(list.getCount() - 1);
		assertTrue(ApiServer.settle(() -> news.adapter.getCount() == 12));
		// coming back to the screen shows page 1 again, and paging starts over from page 2
		main.pause().resume();
		assertTrue(ApiServer.settle(() -> news.adapter.getCount() == 10));
		int again = ApiServer.log().length();
		list.setSelection(list.getCount() - 1);
		// After the reload, page 2 is asked for but page 3 is not, so the page counter was set
		// back rather than left where the first round ended.
		assertTrue(ApiServer.settle(() -> ApiServer.asked(again, "blocks_id=20&page=2")));
		assertFalse(ApiServer.asked(again, "blocks_id=20&page=3"));
		list.setSelection(0);
		// Back at the top, this waits for the shared scroll index to reach 0 so the pull starts
		// from the top.
		ApiServer.settle(() -> MyListView.firstItemIndex == 0);

		pull(list);
		// The pull asks for rows since a time (st=), searched in everything logged since the first
		// mark.
		assertTrue(ApiServer.settle(() -> ApiServer.asked(mark, "blocks_id=20&st=")));
	}

	@Test
	public void subBlockRowOpensTheSubBlockList() throws Exception {
		ApiServer.start();
		TopicNew news = openNews();
		((ListView) news.findViewById(R.id.myListView)).performItemClick(null, 7, 7);
		Intent sub = shadowOf(app).getNextStartedActivity();
		// Row 7 is a sub-block row; its id opens a main activity whose page is a sub-block list of
		// three rows, and one row handed in makes four.
		assertEquals("21", sub.getStringExtra("id"));
		ZitianNewsActivity again = Robolectric.buildActivity(ZitianNewsActivity.class, sub).setup().get();
		TopicNew2 list = (TopicNew2) again.getLocalActivityManager().getCurrentActivity();
		assertTrue(ApiServer.settle(() -> list.adapter != null && list.adapter.getCount() == 3));
		list.myHandler.handleMessage(onePage(news));
		assertEquals(4, list.adapter.getCount());
	}

	@Test
	public void emptyBlockAndUnreachableServerAreToldApart() throws Exception {
		ApiServer.start();
		// Block 99 has no rows and brings the no-data toast, while a stopped server brings the
		// slow-network toast, so the two cases show different messages.
		Robolectric.buildActivity(TopicNewActivity.class, new Intent().putExtra("id", "99")).setup();
		assertTrue(ApiServer.settle(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
		ApiServer.stop();
		TopicNewActivity offline;
		try {
			offline = Robolectric.buildActivity(TopicNewActivity.class, new Intent().putExtra("id", "20")).setup().get();
			assertTrue(ApiServer.settle(() -> "网速不给力，加载数据失败".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			ApiServer.start();
		}
		// with the server back, a pull on the empty list loads page 1
		pull((ListView) offline.findViewById(R.id.myListView));
		assertTrue(ApiServer.settle(() -> offline.adapter != null && offline.adapter.getCount() == 10));
	}

	@Test
	public void pageOneReplacesTheKeptRowsAndLongAbstractsAreCut() throws Exception {
		ApiServer.start();
		// Opening twice loads page 1 twice; the counts then show that each stored row of block 20
		// appears once, with no copies added.
		openNews();
		TopicNew news = openNews();
		DataHelper db = new DataHelper(app);
		Cursor cursor = db.getNewsInfo("select count(*), count(distinct _id) from news where blocks_id=? or prent_id=?",
				new String[] { "20", "20" });
		cursor.moveToFirst();
		assertTrue(cursor.getInt(0) >= 10);
		assertEquals(cursor.getInt(1), cursor.getInt(0));
		cursor.close();
		db.close();

		ListView list = (ListView) news.findViewById(R.id.myListView);
		// Child 1's abstract is short and shown whole at 16 characters, while child 3's is cut to
		// 26 characters ending in three dots.
		assertEquals(16, ((TextView) list.getChildAt(1).findViewById(R.id.listtext)).getText().length());
		TextView text = (TextView) list.getChildAt(3).findViewById(R.id.listtext);
		assertEquals(26, text.getText().length());
		assertTrue(text.getText().toString().endsWith("..."));
	}

	@Test
	public void aPageOfOneRowEndsPaging() throws Exception {
		ApiServer.start();
		TopicNew news = openNews();
		int mark = ApiServer.log().length();
		// A one-row page takes the list from 10 to 11 rows and ends paging, so scrolling to the
		// end then asks for no page 2 within 2.5 s.
		news.myHandler.handleMessage(onePage(news));
		assertEquals(11, news.adapter.getCount());
		ListView list = (ListView) news.findViewById(R.id.myListView);
		list.setSelection(list.getCount() - 1);
		ApiServer.pause(2500);
		assertFalse(ApiServer.asked(mark, "blocks_id=20&page=2"));
	}

	@Test
	public void toDateTimeTurnsSlashesIntoDashes() {
		// Only the date's slashes change; the time part is left as it is.
		assertEquals("2026-03-05 08:09:10", TopicNew.ToDateTime("2026/03/05 08:09:10"));
	}
}
