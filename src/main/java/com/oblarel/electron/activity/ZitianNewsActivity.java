/*
 * Runs the app's main screen: a swipeable pager with one page per column in infosorts, a paged
 * title strip of four tabs per page kept in step with it, a grid listing every column, and a
 * right-hand menu that slides the middle layout aside. onCreate must bind views through getdata
 * and getSet and build the title pages before initPagerChild, because setitem reads the views and
 * tab list those fill. Every page selection goes through setitem, which highlights the tab, turns
 * the title strip and either dials a tel column or loads it with jumpToPage. Back handling, server
 * version and expiry checks, cache size and clearing through hidden PackageManager methods, and
 * sharing hang off the same views.
 */
package com.oblarel.electron.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.StatFs;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.SimpleBitmapLoadCallBack;
import com.oblarel.electron.ansyimageutil.FileManager;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.CollectCach;
import com.oblarel.electron.utility.HttpDataUtils;
import com.oblarel.electron.utility.InfoSort;
import com.oblarel.electron.utility.NetUtil;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZitianNewsActivity extends BaseActivity {
	private SharedPreferences sharedPrefrences;
	/**
	 * Read from the appsid string resource in onCreate; parsed as an int for the version query and
	 * placed in the download path.
	 */
	String apps_id;//版本更新标识id
	/**
	 * Filled by getVersion or GetVersionTask; set to null after a failed or empty response, and
	 * opened by the upgrade buttons in checkVersion.
	 */
	public static String app_update_url;// 获取更新地址
	/**
	 * Float from ToVersion, compared with MainActivity.local_version; falls back to that local
	 * value when a query fails, so no update dialog appears.
	 */
	public static float app_version;// 获取更新版本号，服务器提交的版本号
	/**
	 * Threshold for the first dialog in checkVersion; set from the same version string as
	 * app_version whenever a query succeeds.
	 */
	public static float low_version;
	public static String app_version_name;// 获取更新版本名
	/** -----------------右边菜单栏获取缓存大小----------------- **/
	private long cachesize;
	/** -----------------界面滑动的变量----------------- **/
	public static long num = 0;
	/** -----------------创建bitmap对象----------------- **/
	BitmapDisplayConfig bigPicDisplayConfig;
	/** -----------------创建bitmap功能操作对象----------------- **/
	BitmapUtils bitmapUtils;
	/** -----------------获取写入的姓名头像----------------- **/
	String nickName;// 获取昵称
	String userHeadImg;// 获取头像图片
	CircularImage headimage;
	TextView nick;
	/** -----------------右边菜单栏的布局----------------- **/
	RelativeLayout layout_middle_top;
	RelativeLayout releativeguanyu, releativeupdate, releativezxing,
			releativedelte;
	private RelativeLayout layout_middle;
	LinearLayout layout_right;
	RelativeLayout relativelayout;
	/** -----------------界面的滑动变量----------------- **/
	static int loginnum = 0;
	/**
	 * pos holds the number of tabs on a partial last title page, and stays 0 when the column count
	 * divides by 4; nums is the tab index refreshShow highlights.
	 */
	int pos = 0, nums;
	/**
	 * Index of the selected column, static so back handling and the logout restart see the page
	 * last chosen; setitem writes it on every page selection.
	 */
	public static int positions = 0;
	private String TAG = "jj";
	public static boolean isResume = true;
	// 定义一个菜单资讯列表
	List<InfoSort> leftinfosorts = new ArrayList<InfoSort>();
	// 退出程序所需的Handler对象和它所使用的Runnable对象
	Handler tExit = new Handler();
	/**
	 * Posted 2000 ms after each first Back press, it ends the "press again to exit" window by
	 * clearing isExit, so every later first press warns again.
	 */
	Runnable task = new Runnable() { // 定义一个Runnable对象

		@Override
		public void run() {
			isExit = false;
		}
	};
	// 为已登录过的应用增加读取获取用户相关信息的语句 开始
	SharedPreferences dataBase, dataBases;
	/**
	 * Cached login rows from CollectCach; only the first row's userid, telephone, SentCost and
	 * SentTime are read.
	 */
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	/**
	 * Expiry flag from the server; "1" makes GetVersionTask show a blocking dialog that exits the
	 * app. Starting as "0" means a failed first query shows no expiry dialog.
	 */
	String detail, isTimeOut = "0";
	// 为已登录过的应用增加读取获取用户相关信息的语句 结束

	static float ToVersion(String Version) {
		// Turns a dotted version into a float of four two-digit places, a missing part counting
		// as 0, so versions with different part counts still compare. For example, "1.2.3"
		// becomes "001020300", which is 1020300.0, and "1.3" becomes 1030000.0. Each part must stay
		// below 100. At most four parts are allowed, since a fifth overflows intarray. A
		// non-numeric or empty part throws NumberFormatException.
		int[] intarray = new int[4];
		String temp = "0";
		String[] array = Version.split("\\.");
		for (int i = 0; i < array.length; i++) {
			intarray[i] = Integer.parseInt(array[i]);
		}
		for (int part : intarray) {
			temp = temp + (part < 10 ? "0" : "") + part;
		}
		float f = Float.parseFloat(temp);
		return f;
	}

	/** 导航栏每页的布局 **/
	LinearLayout menuLinerLayout;
	/** ------------页卡视图-------------- **/
	private ArrayList<View> menuList = new ArrayList<View>();
	private static final int WIDTH = 100;

	/** -----------------左边按钮的变量----------------- **/
	int currentitem = 0;

	/** -----------------资讯位置的变量----------------- **/
	private ArrayList<View> titlelist = new ArrayList<View>();
	/** -----------------导航栏布局的变量----------------- **/
	private ArrayList<View> menuViews = new ArrayList<View>();
	/**
	 * arg is the number of title pages, the column count divided by 4 and rounded up; current is
	 * the title page that holds the selected column.
	 */
	int arg = 0, current = 0;
	ViewPager titleviewpager;
	/**
	 * Main pager with one page per column; its onPageSelected feeds setitem.
	 */
	ChildViewPager viewpager;
	/** -----------------左边布局的变量----------------- **/
	SimpleAdapter simpleadapter;
	Map<String, Object> data = new HashMap<String, Object>();
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> infosource;
	List<Map<String, Object>> source;
	ListView left_listview;
	HorizontalScrollView view;
	GestureDetector gesture;
	RelativeLayout relativemore;
	RelativeLayout relativegrid;
	GridView moreList;
	ListAdapter listadapter;
	ImageView imageview, image, imagetitle;
	TextView titledelte, textview;
	RelativeLayout lineartitle;
	LinearLayout linear;
	View viewzxing;
	/** -----------------左边布局的变量----------------- **/
	private int MAX_WIDTH = 0; // 右侧菜单的宽度，即最大滑动距离
	private static final int SPEED = 30; // 滑动速度，可调节滑动快慢程度
	private static final int sleep_time = 5; // 休眠时间，可调节滑动快慢程度
	private static final int select_test = 10; // 选择速度
	private int window_width; // 屏幕宽度
	private boolean hasMeasured = false; // 是否测量了最大侧滑距离，只需要测量最大侧滑距离一次
	private static final String FILENAME = "filename";
	// 清除缓存用的控件
	private Handler showController = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs on the main thread one second after the menu button and shows whatever
			// cachesize the package-stats observer has stored by then; a reply that arrives later
			// leaves the previous value on screen.
			titledelte.setText("清除缓存(" + formateFileSize(cachesize) + ")");
		}
	};

	// 设置菜单的点击事件：0 关于，2 版本更新，1 以外的其他项打开二维码扫描
	public AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			if (pos == 2) {
				checkVersion("title");
			} else if (pos == 0) {
				Intent intent = new Intent(ZitianNewsActivity.this,
						GuanyuActivity.class);
				startActivity(intent);
			} else if (pos != 1) {
				Intent intent = new Intent(ZitianNewsActivity.this,
						CaptureActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the platform rejects window feature requests made after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Full screen width in pixels, passed to the title page builder, which splits it across
		// four tabs.
		int screenWidth = dm.widthPixels;
		setContentView(R.layout.main);
		ShareSDK.initSDK(this);
		apps_id = getResources().getString(R.string.appsid);
		getintent = getIntent();
		// Order matters: getdata binds the right menu and starts width measuring, getSet binds the
		// pagers and title bar that everything below uses.
		initeViews();
		getdata();
		getSet();
		Log.d("是否影响呢？", "3333333");
		// Title pages hold four tabs each, so arg rounds up: 10 columns give arg 3 and pos 2,
		// while 8 columns give arg 2 and leave pos at 0.
		if (infosorts.size() % 4 == 0) {
			arg = infosorts.size() / 4;
		} else {
			arg = infosorts.size() / 4 + 1;
			pos = infosorts.size() % 4;
		}
		// Each page appends four tab views to titlelist, so its size is arg * 4, at least the
		// column count, and tab i lines up with column i.
		for (int i = 0; i < arg; i++) {
			menuViews.add(getSlideMenuLinerLayout(infosorts, screenWidth));
		}
		Log.d("是否影响呢？", "444444444");
		titleviewpager.setAdapter(new ViewPagerAdapter(menuViews));

		// Needs titleviewpager's adapter set first, because the setitem(0) call inside turns the
		// title strip.
		initPagerChild();
		// Only the first infosorts.size() tabs get a name and listener; padding tabs on the last
		// title page stay blank and inert.
		for (int i = 0; i < infosorts.size(); i++) {
			// Final copy of the loop index so the click listeners below capture this column.
			final int num = i;
			RelativeLayout relative = (RelativeLayout) titlelist.get(i)
					.findViewById(R.id.relative);
			TextView tv = (TextView) titlelist.get(i)
					.findViewById(R.id.textview);
			tv.setText(infosorts.get(i).getName());
			relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tel columns open the dialer with the column's weburl as the number instead
					// of switching pages.
					if (infosorts.get(num).getType().equalsIgnoreCase("tel")) {
						String callname = infosorts.get(num).getWeburl();
						Intent delintent = new Intent(Intent.ACTION_VIEW);
						delintent.setData(Uri.parse("tel:" + callname));
						startActivity(delintent);
					} else {
						viewpager.setCurrentItem(num);
					}

				}
			});
			// A UserManage column reveals relativelayout; tapping it opens that column's page and
			// slides the right menu shut with a positive step. loginnum keeps the last such index.
			if (infosorts.get(i).getType().equalsIgnoreCase("UserManage")) {
				relativelayout.setVisibility(View.VISIBLE);
				loginnum = i;
				relativelayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewpager.setCurrentItem(num);
						new AsynMove().execute(SPEED);

					}
				});
			}
		}
		Log.d("是否影响呢？", "5555555555");
		startService(new Intent(this, NetworkStateService.class));
		// 为已登录过的应用增加读取获取用户相关信息的语句 开始
		receiveDate = CollectCach.getCache(null);
		// With no cached login, userid and telephone keep their earlier values; onResume then
		// shows the login prompt when telephone is empty.
		if (receiveDate == null || receiveDate.size() == 0) {
		} else {
			userid = receiveDate.get(0).get("userid");
			telephone = receiveDate.get(0).get("telephone");
			SentCost = receiveDate.get(0).get("SentCost");
			SentTime = receiveDate.get(0).get("SentTime");
		}
		// 为已登录过的应用增加读取获取用户相关信息的语句 结束
		// -----------设置全部栏目显示的样式-------------------//
		listadapter = new ListAdapter();
		moreList.setAdapter(listadapter);
		moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				if (infosorts.get(position).getType().equalsIgnoreCase("tel")) {
					String callname = infosorts.get(position).getWeburl();
					Intent delintent = new Intent(Intent.ACTION_VIEW);
					delintent.setData(Uri.parse("tel:" + callname));
					startActivity(delintent);
				} else {
					relativemore.setVisibility(View.GONE);
					imageview.setImageResource(R.drawable.e);
					image.setVisibility(View.VISIBLE);
					relativegrid.setVisibility(View.VISIBLE);
					lineartitle.setVisibility(View.GONE);
					// positions is set before the page change. If position is already the current
					// page, ViewPager fires no onPageSelected, so setitem does not run again.
					positions = position;
					viewpager.setCurrentItem(position);
				}
			}
		});
		// imageview toggles the grid, image_set logs out and imageView retries loading; all three
		// go through onClick.
		imageview.setOnClickListener(this);
		image_set.setOnClickListener(this);
		imageView.setOnClickListener(this);
		// Second carries a page index, written by the logout restart in onClick from the current
		// position. A non-numeric value makes Integer.parseInt throw NumberFormatException here.
		if (getintent.hasExtra("Second")) {
			int pos = Integer.parseInt(getintent.getStringExtra("Second"));
			if (getintent.hasExtra("detail")) {
				News_id = getintent.getStringExtra("id");
				detail = getintent.getStringExtra("detail");
			}
			// Moving to any page other than the current one fires onPageSelected, which runs
			// setitem for it; column 0 is already loaded by initPagerChild.
			viewpager.setCurrentItem(pos);
		}
		// Mirrors onKeyDown for the on-screen back button, with differences in the onepage branch:
		// a null web URL goes straight to the first-page and exit checks, and a null
		// AboutActivity.webView makes the tap do nothing.
		back_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An open all-columns grid is closed first and nothing else happens on this tap.
				if (moreList.isShown()) {
					relativemore.setVisibility(View.GONE);
					imageview.setImageResource(R.drawable.e);
					image.setVisibility(View.VISIBLE);
					relativegrid.setVisibility(View.VISIBLE);
					lineartitle.setVisibility(View.GONE);
				} else {
					if (infosorts.get(positions).getType()
							.equalsIgnoreCase("onepage")) {
						if (AboutActivity.webView == null) {
						} else {
							// AboutActivity keeps a static web view for the current onepage
							// column; its URL picks the action below.
							String url = AboutActivity.webView.getUrl();
							if (url != null) {
								// A URL ending in api counts as the column's start page, so
								// history is dropped and the page is reloaded.
								if (url.endsWith("api")) {
									AboutActivity.webView.clearHistory();
									AboutActivity.load();
								} else {
									// A plugin page carrying an appid returns to the first column
									// instead of stepping back through web history.
									if (url.contains("appid")
											&& url.contains("site.appvendor.example/plugins")) {
										positions = 0;
										viewpager.setCurrentItem(0);
									} else {
										if (AboutActivity.webView.canGoBack()) {
											AboutActivity.webView.goBack();
										} else {
											// On the first column, a press first closes an open
											// right menu; with the menu hidden it starts the
											// double-press exit.
											if (positions == 0) {
												if (layout_right.isShown()) {
													layout_right
															.setVisibility(View.INVISIBLE);
													new AsynMove()
															.execute(SPEED);
												} else {
													if (!isExit) {
														// 第一次按返回键，提示再按一次退出
														isExit = true;// 准备退出
														Toast.makeText(
																ZitianNewsActivity.this,
																"再按一次返回键退出程序！",
																Toast.LENGTH_SHORT)
																.show();
														tExit.postDelayed(task, 2000);
													} else {
														// Second press within the window:
														// SysApplication.exit runs, this activity finishes
														// and the process is killed.
														SysApplication
																.getInstance()
																.exit();
														finish();
														android.os.Process
																.killProcess(android.os.Process
																		.myPid());
														finish();
													}
												}
											} else {

												// Any other column sends the pager back to column 0,
												// which runs setitem for it.
												viewpager.setCurrentItem(0);
											}
										}
									}
								}
							} else {
								if (positions == 0) {
									if (layout_right.isShown()) {
										layout_right
												.setVisibility(View.INVISIBLE);
										new AsynMove().execute(SPEED);
									} else {
										if (!isExit) {
											// 第一次按返回键，提示再按一次退出
											isExit = true;// 准备退出
											Toast.makeText(
													ZitianNewsActivity.this,
													"再按一次返回键退出程序！",
													Toast.LENGTH_SHORT).show();
											tExit.postDelayed(task, 2000);
										} else {
											SysApplication.getInstance().exit();
											finish();
											android.os.Process
													.killProcess(android.os.Process
															.myPid());
											finish();
										}
									}
								} else {

									viewpager.setCurrentItem(0);
								}
							}
						}
					} else {
						// Id of the activity currently hosted by the LocalActivityManager; a match
						// with the first column's name means the home column is showing.
						String name = getLocalActivityManager()
								.getCurrentId();
						if (name != null) {
							if (name.equalsIgnoreCase(infosorts.get(0)
									.getName())) {
								if (layout_right.isShown()) {
									layout_right
											.setVisibility(View.INVISIBLE);
									new AsynMove().execute(SPEED);
								} else {
									if (!isExit) {
										// 第一次按返回键，提示再按一次退出
										isExit = true;// 准备退出
										Toast.makeText(
												ZitianNewsActivity.this,
												"再按一次返回键退出程序！",
												Toast.LENGTH_SHORT).show();
										tExit.postDelayed(task, 2000);
									} else {
										SysApplication.getInstance().exit();
										finish();
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										finish();
										System.exit(0);
									}
								}
							} else if (name.equalsIgnoreCase("TopicNew2")
									|| name.equalsIgnoreCase("ProduceActivity2")) {
								finish();
							} else {
								viewpager.setCurrentItem(0);
							}
						} else {
							// With no hosted activity, a non-null notice returns to column 0;
							// otherwise the activity finishes.
							if (notice != null) {
								viewpager.setCurrentItem(0);
							} else {
								finish();
							}
						}

					}

				}
			}
		});
		// An Init extra equal to init, with a network connection, starts the background version
		// and expiry check.
		if (getintent.hasExtra("Init")
				&& getintent.getStringExtra("Init").equalsIgnoreCase("init")) {
			if (NetUtil.isNetworkConnected(this)) {
				GetVersionTask gsk = new GetVersionTask();
				gsk.execute();
			}
		}

	}

	/**
	 * Binds the right slide menu and its overlay, applies the QR and clear-cache switches from
	 * string resources, and wires the menu button. Must run before any AsynMove, since the slide
	 * tasks read layout_middle and layout_middle_top.
	 */
	public void getdata() {
		layout_middle_top = (RelativeLayout) this
				.findViewById(R.id.layout_middle_top);
		imageset = (ImageView) findViewById(R.id.imageset);
		layout_right = (LinearLayout) this.findViewById(R.id.layout_right);
		/** ---------------初始化头像和名字------------- **/
		headimage = (CircularImage) this.findViewById(R.id.headimage);
		headimage.setImageResource(R.drawable.touxiang);
		// 用户按手机菜单按钮时，可以实现界面跟随偏移
		layout_middle = (RelativeLayout) this.findViewById(R.id.layout_middle);
		relativelayout = (RelativeLayout) this.findViewById(R.id.relativelayout);
		nick = (TextView) this.findViewById(R.id.nick);
		/** ---------------关于------------- **/
		releativeguanyu = (RelativeLayout) this
				.findViewById(R.id.releativeguanyu);
		/** ---------------版本更新------------- **/
		releativeupdate = (RelativeLayout) this
				.findViewById(R.id.releativeupdate);
		/** ---------------二维码------------- **/
		releativezxing = (RelativeLayout) this.findViewById(R.id.releativezxing);
		/** ---------------清除缓存------------- **/
		releativedelte = (RelativeLayout) this.findViewById(R.id.releativedelte);
		titledelte = (TextView) this.findViewById(R.id.titledelte);
		viewzxing = this.findViewById(R.id.viewzxing);
		// EnableQRCode set to 1 shows the QR row and its divider viewzxing; any other value hides
		// both.
		if (getResources().getString(R.string.EnableQRCode)
				.equalsIgnoreCase("1")) {
			releativezxing.setVisibility(View.VISIBLE);
			viewzxing.setVisibility(View.VISIBLE);
		} else {
			releativezxing.setVisibility(View.GONE);
			viewzxing.setVisibility(View.GONE);
		}
		// When clear cache is off the divider viewzxing is hidden too, even if the QR row was just
		// shown.
		if (getResources().getString(R.string.EnableClearCache)
				.equalsIgnoreCase("1")) {
			releativedelte.setVisibility(View.VISIBLE);

		} else {
			releativedelte.setVisibility(View.GONE);
			viewzxing.setVisibility(View.GONE);

		}
		//获取菜单栏控件的屏幕最大宽度
		getMAX_WIDTH();
		imageset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Asks for this package's cache size; the answer arrives later in
					// PkgSizeObserver, so the label is refreshed after a delay rather than here.
					queryPacakgeSize(MainActivity.packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 延迟刷新缓存大小的显示
				showController.sendEmptyMessageDelayed(0, 1000);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
						.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				// A leftMargin of 0 or more means the menu is closed: a negative step slides the
				// middle layout left by the menu width, and the menu rows get their click
				// listeners, which are set only on opening.
				if (layoutParams.leftMargin >= 0) {
					//如果菜单是闭合状态点击就打开
					new AsynMove().execute(-SPEED);
					releativedelte.setOnClickListener(ZitianNewsActivity.this);
					releativeguanyu.setOnClickListener(ZitianNewsActivity.this);
					releativeupdate.setOnClickListener(ZitianNewsActivity.this);
					releativezxing.setOnClickListener(ZitianNewsActivity.this);
				} else {
					//如果菜单是打开状态点击闭合
					new AsynMove().execute(SPEED);
				}
			}
		});
		// The overlay is visible while the menu is open; tapping it hides the menu. AsynMove1 with
		// a negative step clamps leftMargin at 0, so from the open position it snaps back on the
		// first step, e.g. -300 - 30 becomes 0.
		layout_middle_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_middle_top.setVisibility(View.GONE);
				new AsynMove1().execute(-SPEED);
				layout_right.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Only id 1 shows a dialog, a non-cancelable confirmation for clearing cache; any other id
	 * does nothing.
	 */
	public void showDialog(Context context, int id) {
		switch (id) {
		case 1:
			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setMessage("您确定清除缓存");
			build.setCancelable(false);
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The label is set to zero straight away, since the clear request's
							// completion callback does nothing.
							clearsize(MainActivity.packageName);
							titledelte.setText("清除缓存(0.00B)");
							dialog.dismiss();
						}
					});
			build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			build.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Calls PackageManager's hidden freeStorageAndNotify through reflection, asking the system to
	 * free almost the whole data partition, which makes it trim app caches. Reflection and
	 * invocation failures are printed and the method returns normally.
	 */
	public void clearsize(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			final Method method = pm.getClass().getMethod(
					"freeStorageAndNotify", long.class,
					IPackageDataObserver.class);
			// 请求释放几乎整个数据分区大小的空间，系统会借此清理各应用的缓存
			method.invoke(pm, getEnvironmentSize() - 1,
					new IPackageDataObserver.Stub() {
						@Override
						public void onRemoveCompleted(String packageName,
								boolean succeeded) throws RemoteException {
						}
					});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Total size of the data partition in bytes. blockSize is a long, so the product is computed
	 * in long: 1,000,000 blocks of 4096 bytes give 4,096,000,000, past the int range.
	 */
	private long getEnvironmentSize() {
		File file = Environment.getDataDirectory();
		String path = file.getPath();

		StatFs statFs = new StatFs(path);
		long blockSize = statFs.getBlockSize();
		long totalSize = statFs.getBlockCount() * blockSize;
		return totalSize;
	}

	/**
	 * Reads the package's size through the hidden getPackageSizeInfo by reflection; a null name
	 * does nothing, and lookup or invoke errors are printed rather than thrown.
	 */
	public void queryPacakgeSize(String pkgName) throws Exception {
		if (pkgName != null) {
			// 使用反射机制得到PackageManager类的隐藏函数getPackageSizeInfo
			PackageManager pm = getPackageManager(); // 获得PackageManager对象
			try {
				// 通过反射机制获得该隐藏函数
				Method getPackageSizeInfo = pm.getClass().getMethod(
						"getPackageSizeInfo", String.class,
						IPackageStatsObserver.class);
				// 调用该函数，并且给其分配参数
				getPackageSizeInfo.invoke(pm, pkgName, new PkgSizeObserver());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/***
	 * 格式化文件大小
	 * 
	 * @param cachesize
	 * @return 如：1.23MB
	 */
	private String formateFileSize(long cachesize) {
		return Formatter.formatFileSize(this, cachesize);
	}

	/**
	 * Receives the package stats reply from the system on a binder thread; it only stores the
	 * cache size for showController to read later on the main thread.
	 */
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			cachesize = pStats.cacheSize; // 缓存大小
		}
	}

	// 初始化最大侧滑距离
	public void getMAX_WIDTH() {
		// Measuring waits for the first pre-draw pass, when layout_right has a width. Until then
		// MAX_WIDTH stays 0, AsynMove computes 0 steps and the menu does not move.
		ViewTreeObserver viewTreeObserver = layout_middle.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// The listener stays registered and runs before every draw; hasMeasured
						// makes the measuring happen once.
						if (!hasMeasured) {
							window_width = getWindowManager()
									.getDefaultDisplay().getWidth(); // 获取屏幕宽度
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
									.getLayoutParams();
							layoutParams.width = window_width; // 中间布局宽度设为屏幕宽度
							layout_middle.setLayoutParams(layoutParams);

							MAX_WIDTH = layout_right.getWidth(); // 获取最大滑动距离，即右边菜单的宽度
							ViewGroup.LayoutParams params = layout_right
									.getLayoutParams();
							layoutParams.width = window_width;
							// The negative right margin lets the middle layout keep the full
							// screen width while its left margin shifts it over the menu.
							layoutParams.rightMargin = -MAX_WIDTH;
							layout_middle.setLayoutParams(layoutParams);

							params.width = MAX_WIDTH; // 给右边组件设置宽度
							layout_right.setLayoutParams(params);
							// 只需测量一次
							hasMeasured = true;
						}
						// Returning true lets the pending draw go ahead.
						return true;
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResume = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so a nickname or picture saved on another screen shows when the
		// user comes back.
		sharedPrefrences = getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE);
		nickName = sharedPrefrences.getString("name", "");
		userHeadImg = sharedPrefrences.getString("mypicPath", "");
		// A non-empty telephone, taken from the login cache, counts as logged in; the nickname
		// wins over the phone number for display.
		if (telephone != null && !telephone.equalsIgnoreCase("")) {
			if (nickName != null && !nickName.equalsIgnoreCase("")) {
				nick.setText(nickName);
			} else {
				nick.setText(telephone);
			}
			if (userHeadImg.equalsIgnoreCase("")) {
				headimage.setImageResource(R.drawable.touxiang);
			} else {
				// The default avatar stays until the image arrives; only paths ending in .png or
				// .jpg are loaded, any other path keeps the default.
				headimage.setImageResource(R.drawable.touxiang);
				String mypath = FileManager.getSaveFilePath();
				// A new BitmapUtils is built on each resume, with its disk cache under
				// FileManager's save path; decoding uses RGB_565 and caps the bitmap at screen
				// size.
				bitmapUtils = new BitmapUtils(this, mypath, 0.5f);
				bitmapUtils.configThreadPoolSize(10);
				bitmapUtils.configDiskCacheEnabled(true);
				bigPicDisplayConfig = new BitmapDisplayConfig();
				bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
				bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
						.getScreenSize(this));
				if (userHeadImg.endsWith(".png")
						|| userHeadImg.endsWith(".jpg")) {
					// 新方式展示大图
					BitmapLoadCallBack<ImageView> callback = new SimpleBitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadStarted(ImageView container, String uri,
								BitmapDisplayConfig config) {
							super.onLoadStarted(container, uri, config);
						}

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							super.onLoadCompleted(container, uri, bitmap,
									config, from);
						}
					};
					bitmapUtils.display(headimage, userHeadImg,
							bigPicDisplayConfig, callback);
				}
			}
		} else {
			headimage.setImageResource(R.drawable.touxiang);
			nick.setText("立即登录");
		}
	}

	/**
	 * 得到导航栏一页的菜单布局
	 * 
	 * @param infosorts
	 *            栏目信息
	 * @param lwidth
	 *            布局的宽度
	 * @return LinearLayout
	 */
	public View getSlideMenuLinerLayout(List<InfoSort> infosorts, int lwidth) {
		// 初始化菜单布局
		menuLinerLayout = new LinearLayout(this);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// 设置菜单资源布局的参数
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		// 每页固定显示4个item
		for (int i = 0; i < 4; i++) {
			// 得到即将插入菜单布局中的菜单资源
			View view = getLayoutInflater().inflate(R.layout.layout_mainitem,
					null);
			view.setLayoutParams(new ViewGroup.LayoutParams(lwidth / 4, 30));
			menuLinerLayout.addView(view, menuLinerLayoutParames);
			// titlelist grows by four per call, so the tab for column i sits at index i as long as
			// pages are built in order; menuLinerLayout is replaced on every call.
			titlelist.add(view);
		}
		return menuLinerLayout;
	}

	/**
	 * 初始化ViewPager子 Views
	 */
	public void initPagerChild() {
		// One page view per column; rlNewsMain ends on the last page here, and setitem(0) then
		// points it back at page 0.
		for (int i = 0; i < infosorts.size(); i++) {
			View view = getLayoutInflater()
					.inflate(R.layout.layout_viewpager, null);
			// 添加页卡视图
			rlNewsMain = (RelativeLayout) view
					.findViewById(R.id.layout_news_main);
			menuList.add(view);
		}
		final ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(menuList);
		viewpager.setAdapter(pagerAdapter);// 产生页卡
		// The page listener is attached only afterwards, so column 0 is loaded by this direct
		// call.
		setitem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Every page change, by swipe or by setCurrentItem, runs setitem for the new page.
				setitem(arg0);

			}
		});
	}
	/**
	 * Central selection step: records the index in positions, nums and num, highlights its tab,
	 * shows the title page holding it (i / 4, so column 6 is on page 1), then dials or loads the
	 * column. The index must be below infosorts.size().
	 */
	public void setitem(int i) {
		positions = i;
		nums = i;
		num = i;
		refreshShow();
		current = i / 4;
		titleviewpager.setCurrentItem(current);
		if (infosorts.get(i).getType().equalsIgnoreCase("tel")) {
			String callname = infosorts.get(i).getWeburl();
			Intent delintent = new Intent(Intent.ACTION_VIEW);
			delintent.setData(Uri.parse("tel:" + callname));
			startActivity(delintent);
		} else {
			// rlNewsMain must point at this page's container before jumpToPage, which loads the
			// column into it.
			rlNewsMain = (RelativeLayout) menuList.get(i).findViewById(
					R.id.layout_news_main);
			jumpToPage(infosorts.get(i).getName(), infosorts.get(i).getType(),
					infosorts.get(i).getBid(), infosorts.get(i).getPptid(),
					infosorts.get(i).getWeburl());

		}
	}
	/**
	 * Walks every tab, blank padding tabs included, giving only the selected one the highlight
	 * color and its marker image.
	 */
	private void refreshShow() {
		for (int pos = 0; pos < titlelist.size(); pos++) {
			ImageView image = (ImageView) titlelist.get(pos).findViewById(
					R.id.imagetitle);
			TextView textview = (TextView) titlelist.get(pos).findViewById(
					R.id.textview);
			if (nums == pos) {
				textview.setTextColor(getResources().getColor(R.color.right));
				image.setVisibility(View.VISIBLE);
			} else {
				textview.setTextColor(getResources().getColor(R.color.black));
				image.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds the title bar, both pagers and the loading indicator. The static progress_zz and
	 * imageView it fills are what getimage, setimage and image toggle, so those must not run
	 * before it.
	 */
	public void getSet() {
		// 标题布局
		layout_top = (RelativeLayout) this.findViewById(R.id.layout_top);
		back_image = (ImageView) this.findViewById(R.id.back_image);
		image = (ImageView) this.findViewById(R.id.image);
		image_set = (ImageView) this.findViewById(R.id.image_set);
		imageview = (ImageView) this.findViewById(R.id.imageview);
		moreList = (GridView) this.findViewById(R.id.moreList);
		linear = (LinearLayout) this.findViewById(R.id.linear);
		relativemore = (RelativeLayout) this.findViewById(R.id.relativemore);
		relativegrid = (RelativeLayout) this.findViewById(R.id.relativegrid);
		lineartitle = (RelativeLayout) this.findViewById(R.id.lineartitle);
		layout_bottom = (RelativeLayout) this
				.findViewById(R.id.layout_bottom);
		iv_title = (ImageView) this.findViewById(R.id.iv_title);
		title = (TextView) this.findViewById(R.id.title);
		viewpager = (ChildViewPager) this.findViewById(R.id.viewpager);
		titleviewpager = (ViewPager) this.findViewById(R.id.titleviewpager);
		progress_zz = (LinearLayout) this.findViewById(R.id.progress);
		imageView = (ImageView) this.findViewById(R.id.imageView);
		imageview.setImageResource(R.drawable.e);
		share_app = (ImageView) this.findViewById(R.id.share_app);
		share_app.setOnClickListener(this);
	}

	/** ---------------显示加载的背景------------- **/
	public static void getimage() {
		// Loading finished: progress hidden and the tappable retry image shown.
		progress_zz.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}

	/** ---------------显示加载的背景------------- **/
	public static void setimage() {
		// Loading in progress: progress shown, retry image hidden.
		progress_zz.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
	}

	/** ---------------显示加载的背景------------- **/
	public static void image() {
		// Hides both the progress indicator and the retry image.
		progress_zz.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
	}

	/**
	 * Blocking network fetch of this app's version record, so onClick runs it off the main thread.
	 * It reads version from the first row of the Table array; a null response or any exception
	 * falls back to the local version and a null download URL, so checkVersion then shows no
	 * dialog.
	 */
	public void getVersion(int id) {
		JSONArray jsonArray;
		try {
			String jsonData = HttpDataUtils
					.getJsonData("http://api.appvendor.example:8181/Default.aspx?type=app&id="
							+ id);
			if (jsonData != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				jsonArray = new JSONArray(jsonObject.getString("Table"));
				JSONObject json_data = (JSONObject) jsonArray.get(0);
				app_version_name = json_data.getString("version");
				// app_version and low_version come from the same string, e.g. "1.3" gives
				// 1030000.0 for both, so a newer server version is caught by the first check in
				// checkVersion.
				app_version = ToVersion(json_data.getString("version"));
				low_version = ToVersion(json_data.getString("version"));
				app_update_url = "http://portal.appvendor.example/DownLoad/"
						+ apps_id + "/apk";
			} else {
				app_version = MainActivity.local_version;
				low_version = MainActivity.local_version;
				app_update_url = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			app_version = MainActivity.local_version;
			low_version = MainActivity.local_version;
			app_update_url = null;
		}

	}

	/**
	 * Compares MainActivity.local_version with the stored floats, so a query must have set them
	 * first. A non-null title means the user asked, and an up-to-date result gets a toast; null
	 * keeps the automatic check silent.
	 */
	public void checkVersion(String title) {
		Log.i("app_version", "app_version" + app_version);
		if (MainActivity.local_version < low_version) {

			AlertDialog upgradeDialog = new AlertDialog.Builder(this)
					.setTitle("软件升级")
					.setMessage("您的软件低于最新版本，请及时升级")
					.setPositiveButton("升级",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Opens the download URL with ACTION_VIEW in whatever app
									// handles it.
									Uri uri = Uri.parse(app_update_url);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
									dialog.dismiss();
								}
							})
					.setNegativeButton("下次提醒",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else {
			Log.i("app_version", "" + app_version);
			if (MainActivity.local_version < app_version) {

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("软件升级")
						.setMessage("发现新版本,建议立即更新使用.")
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 用浏览器打开更新地址
										Uri uri = Uri.parse(app_update_url);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(intent);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				alert.create().show();
			} else if (title != null) {
				Toast.makeText(this, R.string.isnewversion, Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Acts on Back only; other keys reach the final return false. Returns true just when the web
	 * view handled the press (reload, plugin exit or history step); every other path acts and then
	 * returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (moreList.isShown()) {
				relativemore.setVisibility(View.GONE);
				imageview.setImageResource(R.drawable.e);
				image.setVisibility(View.VISIBLE);
				relativegrid.setVisibility(View.VISIBLE);
				lineartitle.setVisibility(View.GONE);
			} else {
				// In an onepage column the web view gets the press first; when none of its three
				// cases applies, control falls through to the hosted-activity checks below.
				if (infosorts.get(positions).getType()
						.equalsIgnoreCase("onepage")) {
					if (AboutActivity.webView == null) {
					} else {
						String url = AboutActivity.webView.getUrl();
						if (url != null) {
							if (url.endsWith("api")) {
								AboutActivity.webView.clearHistory();
								AboutActivity.load();
								return true;
							} else {
								if (url.contains("appid")
										&& url.contains("site.appvendor.example/plugins")) {

									positions = 0;
									viewpager.setCurrentItem(0);
									return true;
								} else {
									if (AboutActivity.webView.canGoBack()) {
										AboutActivity.webView.goBack();
										return true;
									}
								}
							}
						}
					}
				}
				// Same hosted-activity checks as the back button listener in onCreate.
				String name = getLocalActivityManager().getCurrentId();
				if (name != null) {
					if (name.equalsIgnoreCase(infosorts.get(0).getName())) {
						if (layout_right.isShown()) {
							layout_right.setVisibility(View.INVISIBLE);
							new AsynMove().execute(SPEED);
						} else {
							if (!isExit) {
								// 第一次按返回键，提示再按一次退出
								isExit = true;// 准备退出
								Toast.makeText(ZitianNewsActivity.this,
										"再按一次返回键退出程序！", Toast.LENGTH_SHORT)
										.show();
								tExit.postDelayed(task, 2000);
							} else {
								SysApplication.getInstance().exit();
								finish();
								android.os.Process.killProcess(android.os.Process.myPid());
								finish();
								System.exit(0);
							}
						}
					} else if (name.equalsIgnoreCase("TopicNew2")
							|| name.equalsIgnoreCase("ProduceActivity2")) {
						finish();
					} else {
						viewpager.setCurrentItem(0);
					}
				} else {
					if (notice != null) {
						viewpager.setCurrentItem(0);
					} else {
						finish();

					}
				}

			}

		}
		return false;
	}

	// 自定义Adapter
	public class ViewPagerAdapter extends PagerAdapter {

		/**
		 * The page views from the caller's list; the adapter adds them to the pager and removes
		 * them again as pages are created and destroyed.
		 */
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View arg0, int position) {
			((ViewPager) arg0).addView(views.get(position));
			// The view itself is the page key, matched by identity in isViewFromObject.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_set:// 退出登录，清除已保存的用户信息
			// Clears both preference files and the cached login rows, then restarts this activity
			// on the same column through Second and finishes the current instance.
			dataBase = getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
			receiveDate = CollectCach.getCache(null);
			dataBases = getSharedPreferences("producename",
					Context.MODE_PRIVATE);
			dataBase.edit().clear().commit();
			dataBases.edit().clear().commit();
			receiveDate.clear();
			Intent intent = new Intent();
			// 先传个登录的标记 过去
			intent.putExtra("First", "login");
			intent.putExtra("Second", positions + "");
			intent.setClass(this, ZitianNewsActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.releativeguanyu:
			Intent in = new Intent(this, GuanyuActivity.class);
			startActivity(in);
			break;
		case R.id.releativeupdate:
			// 先在后台向服务器取最新版本，再比较
			new Thread() {
				@Override
				public void run() {
					// getVersion blocks on the network, so it runs on this thread; checkVersion
					// shows dialogs and is posted back to the UI thread.
					getVersion(Integer.parseInt(apps_id));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							checkVersion("title");
						}
					});
				}
			}.start();
			break;

		case R.id.releativezxing:
			Intent in1 = new Intent(this, CaptureActivity.class);
			startActivity(in1);
			break;
		case R.id.releativedelte:
			showDialog(ZitianNewsActivity.this,1);
			break;
		case R.id.imageview:
			// A shown all-columns grid gives way to the title strip; else the grid shows.
			if (relativemore.getVisibility() == View.VISIBLE) {
				imageview.setImageResource(R.drawable.e);
				image.setVisibility(View.VISIBLE);
				relativegrid.setVisibility(View.VISIBLE);
				lineartitle.setVisibility(View.GONE);
				relativemore.setVisibility(View.GONE);
			} else {
				imageview.setImageResource(R.drawable.f);
				relativemore.setVisibility(View.VISIBLE);
				relativegrid.setVisibility(View.GONE);
				lineartitle.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
			}
			break;
		// Retry: show progress and ask AboutActivity to reload its web view.
		case R.id.imageView:
			progress_zz.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			AboutActivity.getwebview();
			break;
		case R.id.share_app:
			// Sharing needs the current page title; without one the tap does nothing.
			if (AboutActivity.myPageTitle != null) {
				showShare(false, null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Startup check: fetches the version record in the background, then on the UI thread reads
	 * version and isTimeOut. An expired app gets a non-cancelable dialog that exits; otherwise,
	 * when EnableIntelligentUpgrade is 1, checkVersion(null) offers an update without toasting
	 * when current.
	 */
	class GetVersionTask extends AsyncTask<Integer, Integer, String> {
		private String jsonData;

		private JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Only the network call runs here; parsing waits for onPostExecute on the main thread.
			jsonData = HttpDataUtils
					.getJsonData("http://api.appvendor.example:8181/Default.aspx?type=app&id="
							+ Integer.parseInt(apps_id));

			return jsonData;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				jsonData = result;
				if (jsonData != null) {
					jsonObject = new JSONObject(jsonData);
					JSONArray infosort = new JSONArray(
							jsonObject.getString("Table"));
					JSONObject json_data = (JSONObject) infosort.get(0);
					app_version = ToVersion(json_data.getString("version"));
					isTimeOut = json_data.getString("isTimeOut");
					low_version = ToVersion((json_data.getString("version")));
					app_update_url = "http://portal.appvendor.example/DownLoad/" + apps_id
							+ "/apk";
				} else {
					// A null response resets app_version to the local value but leaves low_version
					// as it was.
					app_version = MainActivity.local_version;
					app_update_url = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				app_version = MainActivity.local_version;
				app_update_url = null;
			}
			// isTimeOut keeps its previous value when parsing fails, "0" unless an earlier
			// response set it.
			if (isTimeOut.equalsIgnoreCase("1")) {
				AlertDialog.Builder build = new AlertDialog.Builder(
						ZitianNewsActivity.this);
				build.setMessage("您的应用已过期，请登录网站后台进行续费！");
				build.setCancelable(false);
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								SysApplication.getInstance().exit();
								finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});
				build.show();
			} else {
				if (getResources().getString(R.string.EnableIntelligentUpgrade)
						.equalsIgnoreCase("1")) {
					checkVersion(null);
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Slides the middle layout and its overlay by a fixed step: negative opens the right menu,
	 * positive closes it. doInBackground only counts and paces the steps; each publishProgress
	 * moves the layout on the UI thread.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			// Step count is MAX_WIDTH / |step| rounded up: with MAX_WIDTH 310 and SPEED 30, 310 %
			// 30 is 10, so 11 steps run 5 ms apart and the clamp stops the last one from
			// overshooting. A step of 0 would divide by zero.
			if (MAX_WIDTH % Math.abs(params[0]) == 0){
				times = MAX_WIDTH / Math.abs(params[0]); // 计算在规定休眠时间内完成需要滑动的次数
			}
			else{
				times = MAX_WIDTH / Math.abs(params[0]) + 1; // 计算在规定休眠时间内完成需要滑动的次数
			}
			
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]); 
												
				try {
					Thread.sleep(sleep_time); 
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
					.getLayoutParams();
			// 正值向右滑动收起菜单，负值向左滑动展开右侧菜单
			if (values[0] > 0) {
				// Closing stops at leftMargin 0; opening stops at -MAX_WIDTH.
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], 0);
				// 菜单收起时去掉遮罩，下一次点击才能落到页面上
				layout_middle_top.setVisibility(View.GONE);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], -MAX_WIDTH);
				layout_middle_top.setVisibility(View.VISIBLE);
			}
			layout_middle.setLayoutParams(layoutParams);
			// The overlay gets the same parameters so it moves with the middle layout and covers
			// it while the menu is open.
			layout_middle_top.setLayoutParams(layoutParams);

		}
	}

	/**
	 * Same stepping as AsynMove with other bounds: positive steps push the layout right to at most
	 * MAX_WIDTH / 2, negative steps clamp at 0, so from the open position (-MAX_WIDTH) a negative
	 * step lands on 0 at once.
	 */
	class AsynMove1 extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			if (MAX_WIDTH % Math.abs(params[0]) == 0){
				times = MAX_WIDTH / Math.abs(params[0]); // 计算在规定休眠时间内完成需要滑动的次数
			}
			else{
				times = MAX_WIDTH / Math.abs(params[0]) + 1; // 计算在规定休眠时间内完成需要滑动的次数
			}
			
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]); 
												
				try {
					Thread.sleep(sleep_time); 
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle
					.getLayoutParams();

			// 正值最多滑到菜单宽度的一半，负值滑回到左边距为0
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], MAX_WIDTH / 2);
				layout_middle_top.setVisibility(View.VISIBLE);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0],0);
			}
			layout_middle.setLayoutParams(layoutParams);
			layout_middle_top.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a OnekeyShare from the current page in AboutActivity: its URL is the title link, the
	 * shared link and the tail of the text, and its title heads the text. The only caller passes
	 * silent false and no platform, so the user picks a platform in the share screen.
	 */
	private void showShare(boolean silent, String platform) {
		// Requires AboutActivity.webView to be set when sharing starts.
		String info = AboutActivity.webView.getUrl();
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.appname));
		// address是接收短信的地址
		oks.setAddress("12345678901");
		// title标题
		oks.setTitle(AboutActivity.myPageTitle);
		// 标题链接
		oks.setTitleUrl(info);
		// text是分享文本
		oks.setText(AboutActivity.myPageTitle + "-"
				+ getString(R.string.appname) + info);
		// 分享链接
		oks.setUrl(info);
		// comment是对这条分享的评论
		oks.setComment(getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.appname));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://portal.appvendor.example");
		oks.setVenueName("portal.appvendor.example");
		oks.setVenueDescription("portal.appvendor.example");
		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 设置分享事件回调
		oks.setCallback(new OneKeyShareCallback());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Feeds the all-columns grid from infosorts, one cell per column; grid position equals column
	 * index, which the grid's click listener in onCreate relies on.
	 */
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infosorts.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call, showing only the column name.
			View view = LayoutInflater.from(ZitianNewsActivity.this).inflate(
					R.layout.layout_listmainitem, null);
			TextView textview = (TextView) view.findViewById(R.id.text);
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.relativeitem);
			textview.setText(infosorts.get(position).getName());
			return view;
		}

	}
}
