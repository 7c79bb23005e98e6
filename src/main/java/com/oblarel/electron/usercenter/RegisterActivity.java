/*
 * Screen that collects and checks a password for a phone number given by the launching intent,
 * then posts it to a registration endpoint on a background task. If the intent carries a
 * "findpassword" extra, the same screen serves password recovery: it changes the labels, adds
 * types=2 to the request and returns to login on success. A confirm click runs the local checks,
 * shows back_layout and starts readTask. The task's doInBackground stores the raw reply from post
 * in Jsondata, and onPostExecute parses it with getUserInfoJson to either open ZitianNewsActivity
 * or show the server's message. The fields telephone, password and Jsondata carry state between
 * these steps.
 */
package com.oblarel.electron.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.electron.activity.BaseActivity;
import com.oblarel.electron.activity.SysApplication;
import com.oblarel.electron.activity.ZitianNewsActivity;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.CollectCach;
import com.oblarel.electron.utility.NetUtil;
import com.oblarel.electron.utility.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册，找回密码页面
 */
public class RegisterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newregister);
		// Adds this screen to the activity list kept by SysApplication.
		SysApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * Fields shared by init, onClick, readTask and post: password is set in onClick and later sent
	 * by post, and Jsondata is written on the background thread and read in onPostExecute.
	 */
	RelativeLayout confirm, back_layout;
	EditText password_et, repassword_et;
	TextView telnum_et;
	String telephone, password, repassword;
	ImageView image;
	TextView registertext, title;
	UserInfo userinfo = null;
	List<UserInfo> userInfoList = new ArrayList<UserInfo>();
	String Jsondata;
	Integer userid;
	String SentCost, ExpressName, ExpressID;
	String SentTime;
	String apps_id;

	// 初始化控件
	private void init() {
		apps_id = getResources().getString(R.string.appsid);
		confirm = (RelativeLayout) findViewById(R.id.confirm);
		password_et = (EditText) findViewById(R.id.password_et);
		telnum_et = (TextView) findViewById(R.id.telnum_et);
		registertext = (TextView) findViewById(R.id.registertext);
		title = (TextView) findViewById(R.id.title);
		repassword_et = (EditText) findViewById(R.id.repassword_et);
		image = (ImageView) findViewById(R.id.image);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);

		// Only the presence of the extra is tested, never its value; post and onPostExecute repeat
		// the same test to choose the request type and the destination.
		if (this.getIntent().hasExtra("findpassword")) {// 是找回密码
			registertext.setText("确定");
			title.setText("找回密码");
		}
		// The number is shown, not typed in; this value is what post sends as phoneNum.
		telephone = this.getIntent().getStringExtra("telephone");
		telnum_et.setText(telephone);
		// edittext获取焦点触摸事件
		repassword_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				password = password_et.getText().toString().trim();
				if (password != null && password != ""
						&& password.length() > 0) {
					if (!checkString(password)) {
						Toast.makeText(RegisterActivity.this, "密码只能输入数字和字母，长度在6-15之间", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		confirm.setOnClickListener(this);
		image.setOnClickListener(this);
	}

	// 点击手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; the method returns false for every key and does not call the
		// superclass version.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image acts as an on-screen back button.
		case R.id.image:
			this.finish();
			break;
		case R.id.confirm:
			password = password_et.getText().toString().trim();
			// The repeat is not trimmed, so "abc123 " typed in both fields compares "abc123" with
			// "abc123 " and gets the mismatch message.
			repassword = repassword_et.getText().toString();
			// 判断网络
			if (NetUtil.isNetworkConnected(RegisterActivity.this)) {
				// 注册
				if (password != null && password != ""
						&& password.length() > 0) {
					if (checkString(password)) {
						if (repassword == null || repassword.equalsIgnoreCase("")) {
							Toast.makeText(RegisterActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
						} else if (!repassword.equals(password)) {
							Toast.makeText(RegisterActivity.this, "两次输入的密码不相同", Toast.LENGTH_SHORT).show();
						} else {
							// back_layout stays visible during the request; both failure branches
							// of onPostExecute hide it, and the success branch finishes the screen
							// instead.
							back_layout.setVisibility(View.VISIBLE);
							// 注册
							new readTask().execute();
						}
					} else {
						Toast.makeText(RegisterActivity.this, "密码只能输入数字和字母，长度在6-15之间", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(RegisterActivity.this, R.string.notnetworkenabled, Toast.LENGTH_SHORT)
						.show();
			}

			break;
		}
	}

	// 密码字母和数字组合
	private boolean checkString(String password) {
		// Whole-string match of 6 to 15 ASCII letters or digits. For example, "abc12" (5 chars)
		// fails, "abc123" passes and "abc_123" fails.
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]{6,15}$");
		return pattern.matcher(password).matches();
	}

	public class readTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			// Runs off the UI thread; Jsondata is null whenever post got a non-200 status or an
			// exception.
			Jsondata = post("http://api3.service.example:8181/Default.aspx?type=userRegister");
			return null;
		}

		protected void onPostExecute(Void result) {
			// 回复为空或解析不出用户信息时，按联网失败处理
			userInfoList = Jsondata == null ? new ArrayList<UserInfo>() : getUserInfoJson(Jsondata);
			if (!userInfoList.isEmpty()) {
				// Only the first entry is used; its Text is compared with "Success" ignoring case.
				String resultText = userInfoList.get(0).getText();
				userid = userInfoList.get(0).getUserID();
				SentCost = userInfoList.get(0).getSentCost();
				SentTime = "" + userInfoList.get(0).getSentTime();
				ExpressName = userInfoList.get(0).getExpressName();
				ExpressID = userInfoList.get(0).getExpressID();
				// If the user registered successfully , use the native method
				// caches it to local
				if (resultText.equalsIgnoreCase("Success")) {
					Intent intent = new Intent();
					intent.putExtra("Second", "" + ZitianNewsActivity.positions);
					// After finding the password, go back to login
					if (RegisterActivity.this.getIntent().hasExtra(
							"findpassword")) {
						intent.putExtra("First", "login");
					} else {
						// On registration, the credentials and the delivery fields are cached
						// through CollectCach. The same values go to the next screen with
						// First=UserManage.
						HashMap<String, String> cacheMap = new HashMap<String, String>();
						cacheMap.put("telephone", telephone);
						cacheMap.put("password", password);
						cacheMap.put("userid", "" + userid);
						cacheMap.put("SentCost", SentCost);
						cacheMap.put("SentTime", SentTime);
						cacheMap.put("ExpressName", ExpressName);
						cacheMap.put("ExpressID", ExpressID);
						CollectCach.setCache(cacheMap);
						intent.putExtra("telephone", telephone);
						intent.putExtra("First", "UserManage");
						intent.putExtra("Text", resultText);
						intent.putExtra("userid", "" + userid);
						intent.putExtra("SentCost", SentCost);
						intent.putExtra("SentTime", SentTime);
						intent.putExtra("ExpressName", ExpressName);
						intent.putExtra("ExpressID", ExpressID);
					}
					intent.putExtra("Second", "" + ZitianNewsActivity.positions);
					intent.setClass(RegisterActivity.this,
							ZitianNewsActivity.class);
					startActivity(intent);
					finish();
				} else {
					// The server's own Text is shown, and both password fields are cleared so the
					// user must enter them again.
					back_layout.setVisibility(View.GONE);
					Toast.makeText(RegisterActivity.this, resultText, Toast.LENGTH_SHORT)
							.show();
					repassword_et.setText("");
					password_et.setText("");
				}
			} else {
				back_layout.setVisibility(View.GONE);
				Toast.makeText(RegisterActivity.this, "请检查您的联网状态", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends appid, phoneNum and password as a UTF-8 form POST. It returns the body only for status
	 * 200, and null for any other status or any exception.
	 */
	public String post(String pathUrl) {
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(pathUrl);
			httpPost.addHeader("Content-Type",
					"application/x-www-form-urlencoded");
			httpPost.addHeader("Charset", "UTF-8");
			httpPost.addHeader("User-Agent", "Android");
			httpPost.addHeader("Authorization",
					"basic YOUR_AUTH_TOKEN");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// If you forget your password, so types=2
			if (this.getIntent().hasExtra("findpassword")) {
				params.add(new BasicNameValuePair("types", "2"));
			}
			params.add(new BasicNameValuePair("appid", apps_id));
			params.add(new BasicNameValuePair("phoneNum", telephone));
			params.add(new BasicNameValuePair("password", password));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				System.out.println("error");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Expects an object whose "error" field holds a JSON array, and maps the first element. A
	 * missing key, or a non-integer Id, UserID or SentTime, throws JSONException and leaves the
	 * list empty.
	 */
	private List<UserInfo> getUserInfoJson(String jsonString) {
		List<UserInfo> userinfos = new ArrayList<UserInfo>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			Log.i("tag", jsonObject.toString());
			JSONArray jsonArray = new JSONArray(jsonObject.getString("error"));
			JSONObject json_data = (JSONObject) jsonArray.get(0);
			// Also overwrites the activity's userinfo field with the parsed entry.
			userinfo = new UserInfo();
			userinfo.setId(json_data.getInt("Id"));
			userinfo.setText(json_data.getString("Text"));
			userinfo.setUserID(json_data.getInt("UserID"));
			userinfo.setSentCost(json_data.getString("SentCost"));
			userinfo.setSentTime(json_data.getInt("SentTime"));
			userinfo.setExpressID(json_data.getString("ExpressID"));
			userinfo.setExpressName(json_data.getString("ExpressName"));
			userinfo.setNickName(json_data.getString("nickName"));
			userinfo.setUserHeadImg(json_data.getString("userHeadImg"));
			userinfos.add(userinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userinfos;
	}

}
