/*
 * Detail screen: shows the "title" extra, loads the "info" extra as a URL in a WebView whose
 * default client keeps link navigation inside it, and registers with SysApplication. The collect
 * button saves the item currently held in NewsProColInfoCach into the local collectinfo table
 * under the logged-in user's phone number.
 */
package com.oblarel.electron.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.CollectCach;
import com.oblarel.electron.utility.DataHelper;
import com.oblarel.electron.utility.NewsProColInfoCach;

import java.util.List;
import java.util.Map;

/**
 * 详情页：标题下显示详情网页，可以收藏到当前用户的收藏里
 */
public class WebActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("info"));
		findViewById(R.id.back_image).setOnClickListener(this);
		findViewById(R.id.collect).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_image) {
			finish();
			return;
		}
		// Any click other than back is treated as collect. The first cached user is the current
		// one, and an empty cache means nobody has logged in.
		List<Map<String, String>> user = CollectCach.getCache(null);
		if (user.size() == 0) {
			Toast.makeText(this, "请先登录再收藏", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> item = NewsProColInfoCach.getCache();
		DataHelper dbHelper = new DataHelper(this);
		// The flag column gets "true" only when mykind equals "news"; any other or missing kind
		// stores "false".
		dbHelper.saveNewsInfo(
				"insert into collectinfo (server_id, phone_number, flag, title, con_abstract, media, imageurl) values (?,?,?,?,?,?,?)",
				new String[] { item.get("id"), user.get(0).get("telephone"),
						String.valueOf("news".equals(item.get("mykind"))),
						item.get("title"), item.get("conabstract"),
						item.get("media"), item.get("imagelurl") });
		dbHelper.close();
		Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
	}
}
