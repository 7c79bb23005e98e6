/*
 * Checks the column bars of the main activity once the API server runs: the title pager groups the
 * columns four to a page, while the content pager holds one page per column. A tap on a title
 * moves the content pager and colours that title, and a swipe of the content moves the title pager
 * to the page that holds the column.
 */
package com.oblarel.electron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.oblarel.electron.ApiServer;
import com.oblarel.electron.appbywta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {
	@Test
	public void columnsShowFourToATitlePageAndATapOpensAndHighlightsTheColumn() throws Exception {
		ApiServer.start();
		ZitianNewsActivity activity = Robolectric.buildActivity(ZitianNewsActivity.class).setup().get();
		ViewPager titles = (ViewPager) activity.findViewById(R.id.titleviewpager);
		// Seven columns at four to a page make two title pages, since 7 / 4 rounded up is 2.
		assertEquals(2, titles.getAdapter().getCount());
		ViewPager pages = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(7, pages.getAdapter().getCount());
		assertTrue(activity.getLocalActivityManager().getCurrentActivity() instanceof TopicNews1);

		TextView second = titleText(titles, 1);
		assertEquals("新闻资讯", second.getText().toString());
		((android.view.View) second.getParent()).performClick();
		assertEquals(1, pages.getCurrentItem());
		assertTrue(activity.getLocalActivityManager().getCurrentActivity() instanceof TopicNew);
		assertEquals(activity.getResources().getColor(R.color.right), second.getCurrentTextColor());

		// Column 4 sits on title page 4 / 4 = 1, so the title pager follows to page 1 and the
		// title shows column 4's name.
		pages.setCurrentItem(4);
		assertEquals(1, titles.getCurrentItem());
		assertEquals("交流中心", ((TextView) activity.findViewById(R.id.title)).getText().toString());
	}

	/**
	 * Finds a column's label by its place: column 5 lies on title page 5 / 4 = 1 at child 5 % 4 =
	 * 1. The lookup relies on the title pager's children being in page order.
	 */
	private static TextView titleText(ViewPager titles, int column) {
		android.view.ViewGroup page = (android.view.ViewGroup) titles.getChildAt(column / 4);
		return (TextView) page.getChildAt(column % 4).findViewById(R.id.textview);
	}
}
