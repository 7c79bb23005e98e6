/*
 * Login screen. The login button validates the trimmed phone number and password, checks
 * connectivity, shows the back_layout overlay and runs loginTask. The task posts the form in the
 * background and parses the JSON reply on the main thread. On success, the user is added to
 * CollectCach, the nickname and avatar path go into the "filename" preferences, and
 * ZitianNewsActivity is opened with user-page extras before this screen finishes. Register and
 * find-password both open RegisterActivity with the typed number.
 */
package com.oblarel.electron.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oblarel.electron.activity.BaseActivity;
import com.oblarel.electron.activity.ZitianNewsActivity;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.CollectCach;
import com.oblarel.electron.utility.NetUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 登录页面，可转到注册和找回密码
 */
public class LoginActivity extends BaseActivity {
	EditText telnum_et, password_et;
	RelativeLayout back_layout;
	/**
	 * These fields are shared by onClick, post and the task: telephone and password are read on
	 * the UI thread before the task starts, and Jsondata carries the raw reply to onPostExecute.
	 */
	String telephone, password, apps_id, Jsondata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		apps_id = getResources().getString(R.string.appsid);
		telnum_et = (EditText) findViewById(R.id.telnum_et);
		password_et = (EditText) findViewById(R.id.password_et);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.findpassword).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		telephone = telnum_et.getText().toString().trim();
		password = password_et.getText().toString().trim();
		if (v.getId() != R.id.login) {
			// 注册或找回密码，带上已输入的手机号
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("telephone", telephone);
			if (v.getId() == R.id.findpassword) {
				intent.putExtra("findpassword", "findpassword");
			}
			startActivity(intent);
		} else if (telephone.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
		} else if (!NetUtil.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.notnetworkenabled, Toast.LENGTH_SHORT).show();
		} else {
			// onPostExecute hides the overlay again, whatever the outcome.
			back_layout.setVisibility(View.VISIBLE);
			new loginTask().execute();
		}
	}

	public class loginTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			// This runs off the main thread; when post fails, Jsondata is null, and onPostExecute
			// receives that null.
			Jsondata = post("http://api3.service.example:8181/Default.aspx?type=userLogin");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			back_layout.setVisibility(View.GONE);
			try {
				// The reply must be an object whose "error" array holds, first, an element with
				// Text and the user fields; a null or malformed reply throws into the catch, which
				// shows the check-your-network toast.
				JSONObject json = new JSONObject(Jsondata).getJSONArray("error").getJSONObject(0);
				String text = json.getString("Text");
				// Any Text other than Success, in any letter case, is the server's message and is
				// shown as it is.
				if (!text.equalsIgnoreCase("Success")) {
					Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
					return;
				}
				// 和注册成功一样缓存用户，昵称头像供主界面菜单显示
				HashMap<String, String> cacheMap = new HashMap<String, String>();
				cacheMap.put("telephone", telephone);
				cacheMap.put("password", password);
				// UserID and SentTime are read as ints and stored as strings. A missing field up
				// to ExpressID throws before the user is cached, while a missing nickName or
				// userHeadImg throws after caching.
				cacheMap.put("userid", "" + json.getInt("UserID"));
				cacheMap.put("SentCost", json.getString("SentCost"));
				cacheMap.put("SentTime", "" + json.getInt("SentTime"));
				cacheMap.put("ExpressName", json.getString("ExpressName"));
				cacheMap.put("ExpressID", json.getString("ExpressID"));
				CollectCach.setCache(cacheMap);
				getSharedPreferences("filename", Context.MODE_PRIVATE).edit()
						.putString("name", json.getString("nickName"))
						.putString("mypicPath", json.getString("userHeadImg"))
						.commit();
				Intent intent = new Intent();
				// Second carries ZitianNewsActivity.positions as text.
				intent.putExtra("First", "UserManage");
				intent.putExtra("Second", "" + ZitianNewsActivity.positions);
				intent.putExtra("telephone", telephone);
				intent.putExtra("userid", cacheMap.get("userid"));
				intent.setClass(LoginActivity.this, ZitianNewsActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				Toast.makeText(LoginActivity.this, "请检查您的联网状态", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String post(String pathUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(pathUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String body = "appid=" + URLEncoder.encode(apps_id, "UTF-8")
					+ "&phoneNum=" + URLEncoder.encode(telephone, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 yields null, which ends up as the network toast.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			// The \A delimiter makes next() return the whole body as one token; an empty body
			// gives null.
			Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
