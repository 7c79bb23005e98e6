/*
 * Hosts one child activity at a time inside rlNewsMain and swaps its view in, while a shared set
 * of header and footer widgets is shown or hidden for each screen. initeViews calls getXmlInfo,
 * which loads the column entries from an XML resource into infosorts. InitIntent then reads the
 * "First" extra of the launching intent, picks an entry or a fixed route, and calls jumpToPage.
 * jumpToPage stores block ids in static fields, sets widget visibility, starts the child through
 * the local activity manager and replaces the container's content. The widget fields and
 * rlNewsMain must be set, and infosorts loaded, before InitIntent, jumpToPage or the back key run,
 * because these methods call into those views and index into the list.
 */
package com.oblarel.electron.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.jiaoliu.ExchangeActivity;
import com.oblarel.electron.usercenter.LoginActivity;
import com.oblarel.electron.usercenter.PersonCenterActivity;
import com.oblarel.electron.usercenter.RegisterActivity;
import com.oblarel.electron.utility.InfoSort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseActivity extends ActivityGroup implements View.OnClickListener {
	/**
	 * Filled in the row order of the XML resource. InitIntent and onKeyDown pick entries by
	 * position, using indices 0 to 3, so the row order decides which screen each route opens, and
	 * at least four rows must exist.
	 */
	protected List<InfoSort> infosorts = new ArrayList<InfoSort>();
	Intent intent1 = new Intent();
	public RelativeLayout layout_top, layout_bottom;
	public ImageView back_image;
	Intent getintent;
	/**
	 * When News_id is non-null during a "news" or "produces" jump, it replaces the block id and is
	 * then cleared, so it redirects only one jump to the second-level screen. News_Blocks_id is
	 * overwritten on every jumpToPage call.
	 */
	protected static String News_id, News_Blocks_id;
	/**
	 * Set from the pptid argument on every jumpToPage call.
	 */
	static String Slide_Blocks_id;
	/**
	 * Static, so every instance shares this view and progress_zz. Most jumpToPage branches hide
	 * them.
	 */
	static ImageView imageView;
	static LinearLayout progress_zz;
	ImageView imageset, share_app, image_set;
	TextView title;
	String names;
	public String url;
	// 全局的intent和layout为二级页面提供有效传递
	public RelativeLayout rlNewsMain = null;
	public LinearLayout.LayoutParams params = null;
	public Intent intent = null;
	/**
	 * Holds the decor view of the child started most recently. When type matches no branch, the
	 * previous view is kept and added again.
	 */
	public View vNewsMain = null;
	ImageView iv_title;
	// 存放界面的集合，用于集体finish
	public ArrayList<Activity> allActivity = new ArrayList<Activity>();
	public Boolean myflag = true;
	/**
	 * A non-empty userid sends the UserManage route to the person center instead of login, and all
	 * four values are forwarded there as extras.
	 */
	public String userid, SentCost, telephone, SentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance with the application-wide singleton, whose exit() the second
		// back press calls.
		SysApplication.getInstance().addActivity(this);
	}

	InfoSort infoSort;

	// 初始化界面
	public void initeViews() {
		// Only loads the column entries. It must run before InitIntent, which indexes into
		// infosorts.
		getXmlInfo();
	}

	@Override
	public void onClick(View v) {

	}

	String notice = null;

	/**
	 * This flag is static, so every instance shares one double-press exit state.
	 */
	public static Boolean isExit = false;

	/**
	 * Created during construction, so it binds to the looper of the main thread, and task runs
	 * there.
	 */
	Handler tExit = new Handler();
	/**
	 * Posted 2000 ms after each first back press; it clears isExit so a later single press only
	 * warns again.
	 */
	Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
		}
	};

	/**
	 * Returns false for every key and never calls super.onKeyDown, so the base Activity key
	 * handling is not invoked from here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 首页连按两次返回键退出，其他页面返回首页
			if (getLocalActivityManager().getCurrentId() != null) {
				// The id is the name argument that jumpToPage passed to startActivity, so this
				// branch runs only when the current child was started under that name, compared
				// without regard to case.
				if (getLocalActivityManager().getCurrentId().equalsIgnoreCase(
						"ZitianNewsActivity")) {
					// The first press warns and arms a 2000 ms reset, and a press before the reset
					// exits. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms
					// and 2500 ms only warn twice.
					if (isExit == false) {
						isExit = true; // 准备退出
						Toast.makeText(this, "再按一次返回键退出程序！", Toast.LENGTH_SHORT)
								.show();
						tExit.postDelayed(task, 2000);
					} else {
						SysApplication.getInstance().exit();
						android.os.Process.killProcess(android.os.Process
								.myPid());// 获取PID

						finish();
					}
				} else {
					// Back on any other child reopens entry 0 instead of leaving.
					jumpToPage(infosorts.get(0).getName(), infosorts.get(0)
							.getType(), infosorts.get(0).getBid(), infosorts
							.get(0).getPptid(), infosorts.get(0).getWeburl());
				}
			}
		}
		return false;
	}

	/** 程序所有界面，集体finish掉 **/
	public void promptExit(Context context) {
		// The context argument is not read; only the collected activities are finished.
		for (Activity ac : allActivity) {
			if (ac != null) {
				ac.finish();
			}
		}// for
	}

	public int getScreenWidth() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The width of the default display, in pixels.
		return display.getWidth();
	}

	public int getScreenHeight() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	public void InitIntent() {
		getintent = getIntent();
		// The value is matched without regard to case against the route names below, and any value
		// not listed falls through to entry 0.
		String str = getintent.getStringExtra("First");
		// 跳转到首页
		intent = new Intent();
		intent.putExtra("First", str);
		if (str.equalsIgnoreCase("First")) {
			jumpToPage(infosorts.get(0).getName(), infosorts.get(0).getType(),
					infosorts.get(0).getBid(), infosorts.get(0).getPptid(),
					infosorts.get(0).getWeburl());

		}
		// 跳转到资讯
		else if (str.equalsIgnoreCase("news")) {
			if (getintent.hasExtra("Second")) {
				// "Second" is an index into infosorts; for example, "2" opens entry 2 with its
				// name, type, bid, pptid and weburl. A non-numeric value throws
				// NumberFormatException.
				int i = Integer.parseInt(getintent.getStringExtra("Second"));
				jumpToPage(infosorts.get(i).getName(), infosorts.get(i)
						.getType(), infosorts.get(i).getBid(), infosorts
						.get(i).getPptid(), infosorts.get(i).getWeburl());
			} else {
				jumpToPage(infosorts.get(1).getName(), infosorts.get(1)
						.getType(), infosorts.get(1).getBid(), infosorts.get(1)
						.getPptid(), infosorts.get(1).getWeburl());
			}
		}
		// 资讯二级界面
		else if (str.equalsIgnoreCase("new2")) {
			// The name is null here; inside jumpToPage the new2 branch takes the title and id from
			// the launching intent's extras.
			jumpToPage(null, "new2", null, null, null);
		}
		// 跳转到产品
		else if (str.equalsIgnoreCase("produce")) {
			jumpToPage(infosorts.get(2).getName(), infosorts.get(2).getType(),
					infosorts.get(2).getBid(), infosorts.get(2).getPptid(),
					infosorts.get(2).getWeburl());
		} else if (str.equalsIgnoreCase("produce2")) {
			// Uses entry 2's ids and weburl but forces the "produce2" type, which opens the
			// second-level product screen.
			jumpToPage(null, "produce2", infosorts.get(2).getBid(),
					infosorts.get(2).getPptid(), infosorts.get(2).getWeburl());
		}
		// 跳转到关于
		else if (str.equalsIgnoreCase("about")) {
			Log.i("about", "about");
			if (getintent.hasExtra("id")) {
				intent.putExtra("id", getintent.getStringExtra("id"));
				// An "id" extra replaces entry 3's bid as the block id.
				jumpToPage(infosorts.get(3).getName(), infosorts.get(3)
						.getType(), getintent.getStringExtra("id"), infosorts
						.get(3).getPptid(), infosorts.get(3).getWeburl());
			} else {
				jumpToPage(infosorts.get(3).getName(), infosorts.get(3)
						.getType(), infosorts.get(3).getBid(), infosorts.get(3)
						.getPptid(), infosorts.get(3).getWeburl());
			}

		}
		// 跳转到更多
		else if (str.equalsIgnoreCase("more")) {
			// With url null this route starts nothing, so the container keeps its current content.
			if (url != null) {
				intent.putExtra("url", url);
				jumpToPage(infosorts.get(3).getName(), infosorts.get(3)
						.getType(), infosorts.get(3).getBid(), infosorts.get(3)
						.getPptid(), infosorts.get(3).getWeburl());
			}
		}
		// 跳转到交流中心
		else if (str.equalsIgnoreCase("jiaoliu")) {
			if (getintent.hasExtra("Second")) {
				Integer.parseInt(getintent.getStringExtra("Second"));
			}
			// Both jiaoliu and the fixed type "commcenter" lead to the exchange screen, named
			// "jiaoliu".
			jumpToPage("jiaoliu", "commcenter", null, null, null);
		}
		else if (str.equalsIgnoreCase("detail")) {
			if (getintent.hasExtra("Second")) {
				Integer.parseInt(getintent.getStringExtra("Second"));
			}
			jumpToPage(null, "detailactivity", null, null, null);
		}
		else if (str.equalsIgnoreCase("disdetail")) {
			jumpToPage(null, "disdetailactivity", null, null, null);
		}
		// 跳转到单页面
		else if (str.equalsIgnoreCase("onepage")
				|| str.equalsIgnoreCase("onepages")) {
			if (getintent.hasExtra("Second")) {
				Integer.parseInt(getintent.getStringExtra("Second"));
			}
			// A non-empty "path" becomes weburl, which switches the onepage branch into its web
			// mode.
			if (getintent.hasExtra("path")) {
				String weburl = getintent.getStringExtra("path");
				jumpToPage("onepage", "onepage", null, null, weburl);
			} else {
				jumpToPage("onepage", "onepage", null, null, null);
			}
		}
		// 跳转到注册
		else if (str.equalsIgnoreCase("register")) {
			if (getintent.hasExtra("Second")) {
				Integer.parseInt(getintent.getStringExtra("Second"));
			}
			// Launched as a separate activity rather than inside rlNewsMain, so the header and
			// container stay unchanged.
			startActivity(new Intent(this, RegisterActivity.class));
		}
		// 跳转到登陆
		else if (str.equalsIgnoreCase("login")) {
			if (getintent.hasExtra("Second")) {
				Integer.parseInt(getintent.getStringExtra("Second"));
			}
			// Login and UserManage share one type; whether the login or the person-center screen
			// appears depends on userid.
			jumpToPage("login", "UserManage", null, null, null);
		}
		// 跳转到用户中心
		else if (str.equalsIgnoreCase("UserManage")) {
			jumpToPage("UserManage", "UserManage", null, null, null);
		} else {
			jumpToPage(infosorts.get(0).getName(), infosorts.get(0).getType(),
					infosorts.get(0).getBid(), infosorts.get(0).getPptid(),
					infosorts.get(0).getWeburl());
		}
	}

	// 读取xml文件中的栏目信息
	public void getXmlInfo() {
		// Walks the compiled XML resource event by event. Each "row" start tag becomes one
		// InfoSort, with attributes read by position from 0 to 7, so every row needs its
		// attributes in that fixed order.
		XmlPullParser xmlPullParser = getResources().getXml(R.xml.myxml);
		try {
			while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
					if (xmlPullParser.getName().equals("row")) {
						infoSort = new InfoSort();
						// The concatenation of attributes 0, 1, 2 and 5 is only logged.
						String id = xmlPullParser.getAttributeValue(0)
								+ xmlPullParser.getAttributeValue(1)
								+ xmlPullParser.getAttributeValue(2)
								+ xmlPullParser.getAttributeValue(5);
						infoSort.setName(xmlPullParser.getAttributeValue(0));
						infoSort.setType(xmlPullParser.getAttributeValue(1));
						infoSort.setBid(xmlPullParser.getAttributeValue(2));
						infoSort.setTitle(xmlPullParser.getAttributeValue(3));
						// The image URL is the ipaddress string resource followed by attribute 4;
						// for example, the prefix "P" and the attribute "a.png" give "Pa.png".
						infoSort.setImgurl(getString(R.string.ipaddress)
								+ xmlPullParser.getAttributeValue(4));
						infoSort.setPptid(xmlPullParser.getAttributeValue(5));
						infoSort.setWeburl(xmlPullParser.getAttributeValue(6));
						infoSort.setVersion(xmlPullParser.getAttributeValue(7));
						Log.i("TAG", id);
						infosorts.add(infoSort);
					}
				} else if (xmlPullParser.getEventType() == XmlPullParser.END_TAG) {
				} else if (xmlPullParser.getEventType() == XmlPullParser.TEXT) {
				}
				// Advances at the bottom of every pass, including non-tag events, so the loop
				// stops once END_DOCUMENT is reached.
				xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse or read error ends the loop; rows read before it stay in infosorts.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void jumpToPage(String name, String type, String bid, String pptid,
			String weburl) {
		// This local intent hides the field of the same name, so each call starts from an intent
		// with no extras.
		Intent intent = new Intent();
		// Both ids are set before the type is checked, even when no branch matches. The news,
		// new2, produces, produce2 and onepage branches may then override News_Blocks_id.
		News_Blocks_id = bid;
		Slide_Blocks_id = pptid;
		// 首页跳转
		if (type.equalsIgnoreCase("firstpage")) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			back_image.setVisibility(View.GONE);
			image_set.setVisibility(View.GONE);
			progress_zz.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			imageset.setVisibility(View.VISIBLE);
			share_app.setVisibility(View.GONE);
			// 跳转到首页
			intent.putExtra("First", "First");
			intent.setClass(this, TopicNews1.class);
			// When startActivity gets an id already in use, LocalActivityManager can reuse that
			// child. With FLAG_ACTIVITY_SINGLE_TOP, the running child gets the new intent instead
			// of being recreated.
			vNewsMain = getLocalActivityManager()
					.startActivity(name, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
					.getDecorView();
		}
		// 资讯界面
		else if (type.equalsIgnoreCase("news")) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			back_image.setVisibility(View.VISIBLE);
			image_set.setVisibility(View.GONE);
			progress_zz.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			imageset.setVisibility(View.GONE);
			share_app.setVisibility(View.GONE);
			title.setText(name);
			// A pending News_id opens the second-level news screen under the fixed id "TopicNew2"
			// instead of name.
			if (News_id != null) {
				News_Blocks_id = News_id;
				News_id = null;
				// 跳转到二级资讯
				intent.putExtra("First", "First");
				intent.setClass(this, TopicNew2.class);
				vNewsMain = getLocalActivityManager()
						.startActivity("TopicNew2",
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
						.getDecorView();
			} else {
				// 跳转到资讯
				intent.putExtra("First", "First");
				intent.setClass(this, TopicNew.class);
				vNewsMain = getLocalActivityManager()
						.startActivity(name,
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
						.getDecorView();
			}

		}
		// 资讯二级界面
		else if (type.equalsIgnoreCase("new2")) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			back_image.setVisibility(View.VISIBLE);
			image_set.setVisibility(View.GONE);
			progress_zz.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			imageset.setVisibility(View.GONE);
			share_app.setVisibility(View.GONE);
			// getintent is assigned only in InitIntent, so this branch and the produce2 and
			// commcenter branches need InitIntent to have run first.
			if (getintent.hasExtra("name")) {
				title.setText(getintent.getStringExtra("name"));
			}
			if (getintent.hasExtra("Fresh")) {
				intent.putExtra("Fresh", getintent.getStringExtra("Fresh"));
				Log.i("Fresh", "Fresh");
			} else {
				Log.i("Fresh", "no Fresh");
			}
			// An "id" extra is forwarded to the child and also replaces the block id set at the
			// top.
			if (getintent.hasExtra("id")) {
				intent.putExtra("id", getintent.getStringExtra("id"));
				News_Blocks_id = getintent.getStringExtra("id");
			}
			// 跳转到二级资讯
			intent.putExtra("First", "First");
			intent.setClass(this, TopicNew2.class);
			vNewsMain = getLocalActivityManager()
					.startActivity(name,
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
					.getDecorView();
		}
		// 产品中心界面
		else if (type.equalsIgnoreCase("produces")) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			back_image.setVisibility(View.VISIBLE);
			image_set.setVisibility(View.GONE);
			progress_zz.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			imageset.setVisibility(View.GONE);
			share_app.setVisibility(View.GONE);
			title.setText(name);
			if (News_id != null) {
				News_Blocks_id = News_id;
				News_id = null;
				// 跳转到产品二级
				intent.putExtra("First", "First");
				intent.setClass(this, ProduceActivity2.class);
				vNewsMain = getLocalActivityManager()
						.startActivity("ProduceActivity2",
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
						.getDecorView();
			} else {
				// 跳转到产品
				intent.putExtra("First", "First");
				intent.setClass(this, ProduceActivity.class);
				vNewsMain = getLocalActivityManager()
						.startActivity(name,
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
						.getDecorView();
			}

		}
		// 产品二级界面
		else if (type.equalsIgnoreCase("produce2")) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			back_image.setVisibility(View.VISIBLE);
			image_set.setVisibility(View.GONE);
			progress_zz.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			imageset.setVisibility(View.GONE);
			share_app.setVisibility(View.GONE);
			if (getintent.hasExtra("name")) {
				title.setText(getintent.getStringExtra("name"));
			}
			if (getintent.hasExtra("Fresh")) {
				intent.putExtra("Fresh", getintent.getStringExtra("Fresh"));
				Log.i("Fresh", "Fresh");
			} else {
				Log.i("Fresh", "no Fresh");
			}
			if (getintent.hasExtra("id")) {
				intent.putExtra("id", getintent.getStringExtra("id"));
				News_Blocks_id = getintent.getStringExtra("id");
			}
			// 跳转到二级产品
			intent.putExtra("First", "First");
			intent.setClass(this, ProduceActivity2.class);
			vNewsMain = getLocalActivityManager()
					.startActivity(name,
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
					.getDecorView();
		}
		// 交流中心
		else if (type.equalsIgnoreCase("commcenter")) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			back_image.setVisibility(View.VISIBLE);
			image_set.setVisibility(View.GONE);
			imageset.setVisibility(View.GONE);
			progress_zz.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			share_app.setVisibility(View.GONE);
			if (getintent.hasExtra("name")) {
				names = getintent.getStringExtra("name");
				title.setText(getintent.getStringExtra("name"));
			} else {
				names = name;
				title.setText(names);
			}

			// The bid is forwarded only from the launching intent's extras, not from the bid
			// argument.
			if (getintent.hasExtra("bid")) {
				intent.putExtra("bid", getintent.getStringExtra("bid"));
			}
			intent.putExtra("name", names);
			intent.setClass(this, ExchangeActivity.class);
			vNewsMain = getLocalActivityManager()
					.startActivity(name, intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
					.getDecorView();
		}
		// 关于界面
		else if (type.equalsIgnoreCase("onepage")) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			iv_title.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			back_image.setVisibility(View.VISIBLE);
			image_set.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			progress_zz.setVisibility(View.GONE);
			imageset.setVisibility(View.GONE);
			share_app.setVisibility(View.GONE);
			title.setText(name);
			// A non-empty weburl switches to web mode: it clears ZitianNewsActivity.isResume,
			// shows the title image, progress view and share button, and passes the URL on.
			if (weburl != null && !"".equalsIgnoreCase(weburl)) {
				ZitianNewsActivity.isResume = false;
				iv_title.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
				progress_zz.setVisibility(View.VISIBLE);
				share_app.setVisibility(View.VISIBLE);
				intent.putExtra("weburl", weburl);
			} else {
				if (getIntent().hasExtra("id")) {
					News_Blocks_id = getIntent().getStringExtra("id");
				}
			}
			// names is set only by the commcenter branch, so it is null until that branch has run
			// once.
			intent.putExtra("name", names);
			intent.setClass(this, AboutActivity.class);
			vNewsMain = getLocalActivityManager()
					.startActivity(name,
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
					.getDecorView();
		}
		// 用户中心
		else if (type.equalsIgnoreCase("UserManage")) {
			layout_top.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			progress_zz.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			imageset.setVisibility(View.GONE);
			share_app.setVisibility(View.GONE);
			// A null or empty userid leads to the login screen.
			if (userid != null && !userid.equalsIgnoreCase("")) {
				image_set.setVisibility(View.VISIBLE);
				iv_title.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				back_image.setVisibility(View.VISIBLE);
				title.setText("用户中心");
				intent.putExtra("userid", userid);
				intent.putExtra("SentCost", SentCost);
				intent.putExtra("telephone", telephone);
				intent.putExtra("SentTime", SentTime);
				intent.setClass(this, PersonCenterActivity.class);
				vNewsMain = getLocalActivityManager()
						.startActivity(name, intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
						.getDecorView();
			} else {
				// 未登录时跳转到登录
				iv_title.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				image_set.setVisibility(View.GONE);
				share_app.setVisibility(View.GONE);
				title.setText("登录");
				back_image.setVisibility(View.VISIBLE);
				intent.setClass(this, LoginActivity.class);
				vNewsMain = getLocalActivityManager()
						.startActivity(name, intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
						.getDecorView();
			}
		}
		// Clears the container and fills it with the child's view, stretched to its full width and
		// height.
		rlNewsMain.removeAllViews();
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rlNewsMain.addView(vNewsMain, params);
	}
}
