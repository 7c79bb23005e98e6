/*
 * Shows one web page in a WebView: the URL passed as the "weburl" extra, or else the server's
 * single page for the current block, built from the ipaddress string. The WebView and start URL
 * are static so other screens can call load() and getwebview(); before onCreate has run, both
 * would hit a null WebView. Page start, finish and error callbacks each call a static method of
 * ZitianNewsActivity, and finish also stores the page title for sharing.
 */
package com.oblarel.electron.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblarel.electron.appbywta.R;

/**
 * 单页面栏目：打开栏目的网址，没有网址时打开本栏目在服务器上的单页
 */
public class AboutActivity extends Activity {
	public static WebView webView;
	// 页面标题，分享时用
	static String myPageTitle;
	private static String startUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在本页打开，返回键可以逐级后退
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				ZitianNewsActivity.setimage();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				myPageTitle = view.getTitle();
				ZitianNewsActivity.image();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ZitianNewsActivity.getimage();
			}
		});
		startUrl = getIntent().getStringExtra("weburl");
		if (startUrl == null) {
			// Example: with BaseActivity.News_Blocks_id 7, the URL is the ipaddress string
			// followed by /onepage.aspx?bid=7.
			startUrl = getString(R.string.ipaddress) + "/onepage.aspx?bid=" + BaseActivity.News_Blocks_id;
		}
		load();
	}

	// 重新打开起始页
	public static void load() {
		webView.loadUrl(startUrl);
	}

	// 出错后重新加载
	public static void getwebview() {
		webView.reload();
	}
}
