/*
 * Checks the product, exchange and single-page columns of the main activity. Each block list is
 * filled from the API server, and a sub-block product list is opened through intent extras. The
 * single page's web view loads links in place, its back key walks the view's history, its refresh
 * image reloads, and its share sends the page title and address.
 */
package com.oblarel.electron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.oblarel.electron.ApiServer;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.jiaoliu.ExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	@Test
	public void productsAndExchangeListTheirBlocks() throws Exception {
		ApiServer.start();
		ZitianNewsActivity main = Robolectric.buildActivity(ZitianNewsActivity.class).setup().get();
		// Column 2 holds the products page and column 4 the exchange page; each lists its blocks
		// once the server answers.
		main.viewpager.setCurrentItem(2);
		ProduceActivity products = (ProduceActivity) main.getLocalActivityManager().getCurrentActivity();
		assertTrue(ApiServer.settle(() -> products.adapter != null && products.adapter.getCount() == 4));
		main.viewpager.setCurrentItem(4);
		ExchangeActivity exchange = (ExchangeActivity) main.getLocalActivityManager().getCurrentActivity();
		assertTrue(ApiServer.settle(() -> exchange.adapter != null && exchange.adapter.getCount() == 3));

		// The Second, detail and id extras make the main activity open a sub-block product list
		// for block 31, which gets two rows.
		Intent sub = new Intent().putExtra("Second", "2").putExtra("detail", "detail").putExtra("id", "31");
		ZitianNewsActivity again = Robolectric.buildActivity(ZitianNewsActivity.class, sub).setup().get();
		ProduceActivity2 subProducts = (ProduceActivity2) again.getLocalActivityManager().getCurrentActivity();
		assertTrue(ApiServer.settle(() -> subProducts.adapter != null && subProducts.adapter.getCount() == 2));
	}

	@Test
	public void singlePageWalksItsHistoryRetriesAndShares() throws Exception {
		ApiServer.start();
		ZitianNewsActivity main = Robolectric.buildActivity(ZitianNewsActivity.class).setup().get();
		main.viewpager.setCurrentItem(3);
		// Once column 3 is shown, the single page's web view is read from a static field of
		// AboutActivity.
		WebView web = AboutActivity.webView;
		String start = "http://api.newsapp.example:8282/onepage.aspx?bid=40";
		assertEquals(start, shadowOf(web).getLastLoadedUrl());

		String link = "http://api.newsapp.example:8282/163/NewsDetail.aspx?nid=1011";
		// Calling the client's override directly acts as a tap on a link, and the link loads in
		// the same view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// the engine's history, which Robolectric's WebView does not keep itself
		shadowOf(web).pushEntryToHistory(start);
		shadowOf(web).pushEntryToHistory(link);
		// With two history entries, the back key goes back once in the web view and the pager
		// stays on column 3.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(3, main.viewpager.getCurrentItem());

		// The refresh image reloads the web view once.
		main.findViewById(R.id.imageView).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// Finishing the start page gives share its address; the chooser wraps a send intent whose
		// subject is the page title field and whose text holds that address.
		shadowOf(web).getWebViewClient().onPageFinished(web, start);
		main.findViewById(R.id.share_app).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(AboutActivity.myPageTitle, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(start));
	}
}
