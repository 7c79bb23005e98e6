/*
 * Shows a paged news list for one column, whose id arrives in the launching intent's "id" extra.
 * onResume loads page 1 through readTask when the list is empty, pull-to-refresh runs MyThreadTou
 * to fetch items newer than the newest non-top item, and reaching the last row starts a thread
 * that fetches the next page. Worker threads send their lists in Bundles to MyHandler, keyed by
 * "rmsg"; the handler replaces or appends to mData, which MyAdapter renders. The loadfinish flag
 * keeps page loads from overlapping. Helpers also map server JSON and SQLite rows to and from News
 * objects or 16-slot string arrays.
 */
package com.oblarel.electron.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.electron.ansyimage.BitmapCache1;
import com.oblarel.electron.ansyimage.ImageLoader;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.AsyncImageLoader;
import com.oblarel.electron.utility.DataHelper;
import com.oblarel.electron.utility.HttpDataUtils;
import com.oblarel.electron.utility.NetUtil;
import com.oblarel.electron.utility.News;
import com.oblarel.electron.utility.NewsProColInfoCach;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mData is the one list the adapter, the click listener and the refresh thread all read; readTask
 * and handler "3" replace it, and handler "4" appends to it.
 */
public class TopicNewActivity extends BaseActivity {  
	/**
	 * Set from R.string.appsid in onCreate and sent as apps_id in every request, including those
	 * made from worker threads.
	 */
	static String apps_id;
	public static float app_version;// 标示当前应用版本
	public static float low_version;// 标示当前支持的框架最低版
	public static String app_update_url;// 标示升级地址
	private ArrayList<View> arrayList;
	String title,info,count_discuss,gid,Slideshow = "2";
	/**
	 * Page size, parsed from R.string.newscount in onCreate; it is sent as pagesize and used in
	 * onScroll to count pages, so a non-numeric resource fails onCreate with
	 * NumberFormatException.
	 */
	private int number;
	public MyHandler myHandler;
	/**
	 * 这是 listview
	 */
	private MyListView mListView;
	public MyAdapter adapter;
	int state = 2, picIndex = 0, autoTime = 5;

	private Thread loadMoreThread;
	/**
	 * The News_Blocks_id start value is replaced in onCreate by the intent's "id" extra, which
	 * then serves as blocks_id in every request.
	 */
	String resolution,listing = News_Blocks_id;
	/**
	 * Page 1 comes from readTask; the load-more thread increments this before fetching, so the
	 * first scroll load asks for page 2.
	 */
	private int page = 1;
	private final boolean msgFlag = true;//初始化分页显示的信息

	List<News> newses = new ArrayList<News>(),nextnewses = new ArrayList<News>();// 初始化新闻数据类
	List<News> imgNews;
	News news = null;// 实例化数据类

	ArrayList<View> pageViews;

	ImageView news_main_iv;
	LinearLayout linear_1;// 分页 footer view

	HashMap<String, Object> list = null;
	View linear;

	int totalnum;
	private TextView first_title, tvSlideTitle = null;
	private List<Map<String, Object>> newsList = new ArrayList<Map<String, Object>>();// 初始化新闻数据类

	int ListPos;
	RelativeLayout back_layout;
	FrameLayout frameLayout;
	Bitmap mDefautBitmap, bitmap;
	private List<News> mData = new ArrayList(); // listview实际的数据类
	/**
	 * Written by readTask.doInBackground and read in its onPostExecute. There, null means the HTTP
	 * call returned nothing and empty means no rows.
	 */
	private List<News> newData = new ArrayList(); // listview实际的数据类
	public List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	public int index = 0;
	private AsyncImageLoader asyncImageLoader;
	private boolean flag;
	/**
	 * 下拉刷新时执行的线程
	 */
	private MyThreadTou threadTou;
	/**
	 * 标记是否加载完成
	 */
	private boolean loadfinish = true;
	List<News> FData = new ArrayList<News>();
	int pos = 0;

	private String TAG = "TopicNewActivity";

	/**
	 * Sleeps 1000 ms off the main thread, then starts MyThreadTou and closes the header at once,
	 * so the header is gone before any new rows arrive; the notify here only redraws the current
	 * mData.
	 */
	private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {

		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				/**
				 * 刷新成功之后的方法 在这个方法里做出你要对数据更新的操作！
				 */
				protected void onPostExecute(Void result) {
					threadTou = new MyThreadTou();
					// MyThreadTou runs on a thread of its own and hands its list to myHandler,
					// built on the main looper in onCreate.
					new Thread(threadTou).start();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					mListView.onRefreshComplete();
				};
			}.execute();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_topic_news);
		SysApplication.getInstance().addActivity(this);
		
		apps_id = getResources().getString(R.string.appsid);
		// A 720 x 1280 screen gives "720&height=1280", which
		// follows "width=" in the detail URL: "width=720&height=1280&nid=...".
		resolution = String.valueOf(getScreenWidth()) + "&height="+ String.valueOf(getScreenHeight());
		// Throws NumberFormatException if the resource is not an integer, ending onCreate.
		number = Integer.parseInt(getResources().getString(R.string.newscount));
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);

		// Inflated once and reused: onScroll adds it as a footer while a page loads, and handler
		// "4" removes it.
		linear_1 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.main_foot, null);
		
		myHandler = new MyHandler();

		/**
		 * 初始化组件
		 */
		mListView = (MyListView) findViewById(R.id.myListView);
		mListView.setonRefreshListener(refreshListener);
		mListView.setOnItemClickListener(listener);

		mListView.setOnScrollListener(new ScrollListener());

		Intent intent = getIntent();
		intent.getStringExtra("First");
		listing = intent.getStringExtra("id");
		// Only whether the extra is present matters; its value is never read.
		boolean status = intent.hasExtra("Fresh");// 带有 Fresh 时不显示刷新头

		if (!status) {
			mListView.changeHeaderViewByState(MyListView.REFRESHING);
		}

		try {
			// Closes the header after 2000 ms whether or not the first load started from onResume
			// has finished.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 屏幕宽度
	 * @return
	 */
	@Override
	public int getScreenWidth() {
		// Used once in onCreate to build resolution, which ends up in each item's detail URL.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}
	/**
	 * 屏幕高度
	 * @return
	 */
	@Override
	public int getScreenHeight() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	//这里的blocks_id 是栏目id
	private List<News> getJson(String apps_id, int page,
			int number, String blocks_id,String nowDateTime,boolean flag) {// 获取分类新闻
		
		// Returns null only when the HTTP response is null. It returns an empty list when there is
		// no "Table". If a row throws partway, the rows already parsed are kept and returned.
		List<News> newses = new ArrayList<News>();
		try {
			// Example: blocks_id 5, page 2 and number 10, with no time, give
			// "...&blocks_id=5&page=2&pagesize=10". Pull refresh passes the newest non-top item's
			// time as st, URL-encoded with the one-argument URLEncoder.encode.
			String ipaddress = "http://api3.newsservice.example:8181/Default.aspx?type=AppNewBlocks&apps_id="
					+ apps_id + "&blocks_id=" + blocks_id + "&page=" + page;
			if (nowDateTime !=null) {
				ipaddress += "&st="+ URLEncoder.encode(nowDateTime); //这里用来做上啦加载更多和下拉刷新用
			}

			ipaddress += "&pagesize=" + number;

			Log.i("ipaddress", ipaddress);

			String jsonData = HttpDataUtils.getJsonData(ipaddress); //返回数据
			if (jsonData != null) {
				// A body that is not a JSON object throws here, and the catch returns the empty
				// list.
				JSONObject jsonObject = new JSONObject(jsonData);
				
					if (jsonObject.has("Table")) {
						JSONArray array = new JSONArray(jsonObject.getString(
								"Table"));
						
						for (int i = 0; i < array.length(); i++) {
							JSONObject json_data = (JSONObject) array.get(i);

							// 临时对象存储每项数据
							News news = new News();
							news.set_id(json_data.getInt("id"));
							news.setTitle(json_data.getString("title"));

							// Builds the detail link from the screen size in resolution and the
							// item id; the click listener later passes it on as "info".
							news.setCrawl_url("http://api3.newsservice.example:8282/163/NewsDetail.aspx?width="
									+ resolution
									+ "&nid="
									+ json_data.getString("id"));

							// An empty abstract is stored as "" so the adapter shows a blank
							// second line.
							if (json_data.getString("abstract") != null&& !"".equalsIgnoreCase(json_data.getString("abstract"))) {
								news.setCon_abstract(json_data.getString("abstract"));
							}else {
								news.setCon_abstract("");
							}

							// Falls back to createtime when updatetime is empty. ToDateTime turns
							// the server's yyyy/MM/dd HH:mm:ss form into yyyy-MM-dd HH:mm:ss.
							if (json_data.getString("updatetime") != null&& !"".equalsIgnoreCase(json_data.getString("updatetime"))) {
								news.setUpdatetime(ToDateTime(json_data.getString("updatetime")));
							} else {
								news.setUpdatetime(ToDateTime(json_data.getString("createtime")));
							}

							news.setCreatetime(ToDateTime(json_data.getString("createtime")));
							
							if (json_data.getString("imageurl") != null) {
								news.setImageurl(json_data.getString("imageurl"));
							}

							// An empty kindid is stored as 0; a non-numeric one throws
							// NumberFormatException, which ends the loop through the outer catch.
							if (!"".equalsIgnoreCase(json_data.getString("kindid")) && json_data.getString("kindid") != null) {
								news.setKindid(Integer.parseInt(json_data.getString("kindid")));
							} else {
								news.setKindid(0);
							}
							if (!"".equalsIgnoreCase(json_data.getString("block_name")) && json_data.getString("block_name") != null) {
								news.setBlock_name(json_data.getString("block_name"));
							} else {
								news.setBlock_name("");
							}
							
							news.setPrent_id(json_data.getString("prent_id"));

							// flag, mediastate and IsTop stay strings; the adapter and the click
							// listener compare them with "0", "1" and "2".
							news.setFlag(json_data.getString("flag"));

							news.setMediaState(json_data.getString("mediastate"));

							news.setIstop(json_data.getString("IsTop"));
							
							// 加入数组
							newses.add(news);
						}
					}
				
			} else {
				newses = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newses;

	}
	
	// 自定义线程
	class MyThread implements Runnable {
		/**
		 * Sends rmsg "1" to myHandler at once and rmsg "2" after sleeping 5000 ms on its own
		 * thread. The handler does nothing for "1" and redraws the list for "2".
		 */
		public void run() {
			try {

				String msglist = "1";
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("rmsg", msglist);
				msg.setData(b);
				TopicNewActivity.this.myHandler.sendMessage(msg);

				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				msglist = "2";
				Message msg1 = new Message();
				Bundle b1 = new Bundle();
				b1.putString("rmsg", msglist);
				msg1.setData(b1);
				TopicNewActivity.this.myHandler.sendMessage(msg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class MyThreadTou implements Runnable {
        public void run() {
                try {  
                	String msglist = "3";
					// obtainMessage takes a pooled Message already targeted at myHandler.
					Message msg = myHandler.obtainMessage();// 生成一个消息
					Bundle b = new Bundle();// 建立一个Bundle 中用于传递信息
					// Defaults to mData itself, so when nothing is newer, handler "3" gets the
					// current list back and the rows do not change.
					List<News> refreshed = mData;
					if (mData.size() != 0) {
						
						// Starts with the first item's time, which is kept if every item is marked
						// top. Example: top, top, then a normal item with time T gives T.
						String nowDateTime = mData.get(0).getUpdatetime();
						// 取第一条非置顶新闻的更新时间
						for (int i = 0; i < mData.size(); i++) {
							News news_i = mData.get(i);
							if (news_i.getIstop().equalsIgnoreCase("0")) {// 如果istop=0（新闻），那么将nowDateTime=这个新闻的Updatetime
								nowDateTime = mData.get(i).getUpdatetime();// 获得最新的新闻（时间）
								break;
							}
						}

						// getNewsCount returns "0" on any failure, so a failed count request
						// counts as no update.
						int newDateCount = Integer.parseInt(getNewsCount("AppNewBlocks",apps_id, String.valueOf(listing), nowDateTime));
						
						if (newDateCount > 0) {// 判断是否有更新
							// 获取分类新闻
							List<News> dataList = getJson(apps_id, 1, number,listing, nowDateTime,false);
							// 将新的消息（list）放入已有消息（mData）的副本中，由 Handler 换上
							refreshed = new ArrayList<News>(mData);
							// New items go after the existing ones, so they appear below the rows
							// already shown.
							refreshed.addAll(dataList);
						}else{
							Log.i("Toast","没有新的数据");
						}
						Log.i("newDateCount", newDateCount+"");
					} else {
						// 获取分类新闻
						refreshed = getJson(apps_id, 1, number, listing,
								null, false);
					}
					// The ArrayList cast is needed because putSerializable takes a Serializable;
					// getJson, the copy above and the initial mData are all ArrayLists.
					b.putSerializable("list", (ArrayList) refreshed);
					b.putString("rmsg", msglist);
					msg.setData(b);
					myHandler.sendMessage(msg); // 向Handler发送消息,更新UI
				} catch (Exception e) {
					e.printStackTrace();
					
				}
        }  
  
    }  

	/**
	 * 滚动条监听
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {

		/**
		 * 滚动状态改变时调用
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Saved only when scrolling stops; handler "4" passes it to setSelection after
				// appending a page to keep the view in place.
				ListPos = mListView.getFirstVisiblePosition(); // 获取第一个视图
			}
		}

		/**
		 * 参数：view AbsListView firstVisibleItem int visibleItemCount int
		 * totalItemCount int
		 * 
		 * 在滚动时调用 firstVisibleItem 当前能看见的第一个列表项 的ID（从0开始） visibleItemCount
		 * 当前能看见的列表项个数（小半个也算） totalItemCount 列表项共数
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 有网络时判断是否滚动到最后一行
			if(NetUtil.isNetworkConnected(TopicNewActivity.this)){
				/**获取第一个视图的位置*/
				MyListView.firstItemIndex = firstVisibleItem;
				/**获得最后一个位置*/
				int lastItemid = mListView.getLastVisiblePosition(); 
				
				int pz = 0;
				// True only when the last row is on screen.
				if ((lastItemid + 1) == totalItemCount) {
					if (totalItemCount > 0) {
						// Rounds the page count up: 25 rows with 10 per page give 3 pages, and 20
						// rows give 2.
						if (totalItemCount % number == 0) {
							 pz = totalItemCount / number;// 计算总页数
						} else {
							 pz = (totalItemCount / number) + 1;
						}
						
						// 如果数据加载完成
						if (loadfinish) {
							// Cleared before the thread starts, so later scroll callbacks during
							// the load skip this block. Only handler "4" sets it back to true.
							loadfinish = false;
							mListView.addFooterView(linear_1);
							loadMoreThread = new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(1000);
										// page is changed on this worker thread, after a 1000 ms
										// wait.
										page++;
										// Null when the HTTP call returns nothing; handler "4"
										// then turns loading off for good.
										nextnewses = getJson(apps_id, page,
												number, listing, null,true);
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("rmsg", "4");
										b.putSerializable("datalist", (ArrayList) nextnewses);
										msg.setData(b);
										myHandler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							loadMoreThread.start(); //开启线程
						}
					}
				}
		}
			
		}

	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			if (position <= mData.size()) {
				// List positions are one ahead of mData: position 1 reads mData.get(0). The guard
				// above keeps position - 1 below mData.size().
				String flag = mData.get(position - 1).getFlag().toString();

				String info = mData.get(position - 1).getCrawl_url().toString();

				String count_discuss = mData.get(position - 1).getKindid()
						.toString();

				String id = mData.get(position - 1).get_id().toString();

				String imagelurl = mData.get(position - 1).getImageurl().toString();

				String conabstract = mData.get(position - 1).getCon_abstract();

				String block_name = mData.get(position - 1).getBlock_name();

				String media = mData.get(position - 1).getMediaState();

				Intent intent = new Intent();
				// A flag of "0" opens WebActivity and also caches the item's fields; any other
				// number opens ZitianNewsActivity. A non-numeric flag throws
				// NumberFormatException.
				if (Integer.parseInt(flag) == 0) {
					String title;
					// An empty or missing title is replaced by the literal "title" for both the
					// cache and the intent.
					if (mData.get(position-1).getTitle() != null && !"".equalsIgnoreCase(mData.get(position-1).getTitle())) {
						title = mData.get(position-1).getTitle();
					} else {
						title = "title";
					}

					// clearAll runs before setCache, so the cache is emptied before this item's
					// map is stored.
					NewsProColInfoCach.clearAll();
					HashMap<String, String> cacheMap = new HashMap<String, String>();
					cacheMap.put("id", id);
					cacheMap.put("info", info);
					cacheMap.put("title", title);
					cacheMap.put("discuss", count_discuss);
					cacheMap.put("imagelurl", imagelurl);
					cacheMap.put("conabstract", conabstract);
					cacheMap.put("mykind", "news");
					cacheMap.put("media", media);

					NewsProColInfoCach.setCache(cacheMap);

					intent.putExtra("First", "detail");
					intent.putExtra("info", info);
					intent.putExtra("title", title);
					intent.putExtra("discuss", count_discuss);
					intent.putExtra("id", id);
					// The intent carries mykind "First", while the cache map above stores "news"
					// under the same key.
					intent.putExtra("mykind", "First"); // 一级页面
					intent.putExtra("Second", "0"); // 二级页面
					intent.putExtra("imagelurl", imagelurl);
					intent.putExtra("conabstract", conabstract);
					intent.putExtra("name", block_name);
					intent.setClass(TopicNewActivity.this, WebActivity.class);

					startActivity(intent);

				} else {
					intent.putExtra("First", "new2");

					intent.putExtra("detail", "detail");

					intent.putExtra("info", info);

					intent.putExtra("title", mData.get(position - 1).getTitle());

					intent.putExtra("discuss", count_discuss);

					intent.putExtra("id", id);

					intent.putExtra("mykind", "news");

					// Second is read from ZitianNewsActivity's static positions field at click
					// time.
					intent.putExtra("Second", ZitianNewsActivity.positions
							+ "");

					intent.putExtra("imagelurl", imagelurl);

					intent.putExtra("conabstract", conabstract);

					intent.putExtra("name", block_name);

					intent.setClass(TopicNewActivity.this,
							ZitianNewsActivity.class);

					startActivity(intent);
				}
			}
		}
	};

	/**
	 * 获取新闻数量
	 */
	public static String getNewsCount(String type, String my_apps_id,String my_blocks_id, String my_updatetime) {
		// Every path below overwrites this: "pagecount" is read on success, and "0" is used for a
		// null response or any exception.
		String newsCount = "";
		String default_url = "http://api3.newsservice.example:8181/Default.aspx?";
		// Each null argument drops its own parameter. Example: type AppNewBlocks, apps 3 and
		// blocks 5 with no time give "type=AppNewBlocks&apps_id=3&blocks_id=5".
		if (type != null) {
			default_url += "type=" + type;
		}
		if (my_apps_id != null) {
			default_url += "&apps_id=" + my_apps_id;
		}
		if (my_blocks_id != null) {
			default_url += "&blocks_id=" + my_blocks_id;
		}
		if (my_updatetime != null) {
			default_url += "&st=" + URLEncoder.encode(my_updatetime);
		}
		Log.i("newDateCount", "default_url:" + default_url);
		try {
			String jsonData = HttpDataUtils.getJsonData(default_url);
			Log.i("jsonData", "jsonData:" + jsonData);
			if (jsonData != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONArray jsonArray = new JSONArray(
						jsonObject.getString("Table1"));
				// Only the first row of "Table1" is read; a missing key or an empty array throws
				// and yields "0".
				JSONObject jsonObject_i = (JSONObject) jsonArray.get(0);
				newsCount = jsonObject_i.getString("pagecount");
			} else {
				newsCount = "0";
			}
			Log.i("newDateCount", "newsCount:" + newsCount);

		} catch (Exception e) {
			newsCount = "0";
			e.printStackTrace();
		}
		return newsCount;
	}

	// 对应数据库的属性获取后的信息
	public String[] getNewsInfo(JSONObject jsonObject) {
		// Slots 0 to 15 follow the column order of the insert in addSqliteNewInfo. A JSONException
		// partway leaves later slots null.
		String[] newsInfo = new String[16];
		try {
			newsInfo[0] = jsonObject.getString("id");
			newsInfo[1] = jsonObject.getString("apps_id");
			newsInfo[2] = jsonObject.getString("blocks_id");
			newsInfo[3] = jsonObject.getString("block_name");
			newsInfo[4] = jsonObject.getString("title");
			newsInfo[5] = jsonObject.getString("abstract");
			newsInfo[6] = ToDateTime(jsonObject.getString("createtime"));

			if (jsonObject.getString("updatetime") != null
					&& !"".equalsIgnoreCase(jsonObject.getString("updatetime"))) {
				newsInfo[7] = ToDateTime(jsonObject.getString("updatetime"));
			} else {
				newsInfo[7] = ToDateTime(jsonObject.getString("createtime"));
			}
			Log.i("updatetime", jsonObject.getString("updatetime"));
			if (jsonObject.getString("clicknumber") == null) {
				newsInfo[8] = "0";
			} else {
				newsInfo[8] = jsonObject.getString("clicknumber");
			}
			newsInfo[9] = jsonObject.getString("imageurl");
			// Same detail-link form getJson builds, using the resolution set in onCreate.
			newsInfo[10] = "http://api3.newsservice.example:8282/163/NewsDetail.aspx?width="
					+ resolution + "&nid=" + jsonObject.getString("id");
			// An empty kindid is stored as "0", so the integer parse in readSqliteNewInfo gets a
			// number.
			if (!"".equalsIgnoreCase(jsonObject.getString("kindid"))
					&& jsonObject.getString("kindid") != null) {
				newsInfo[11] = jsonObject.getString("kindid");
			} else {
				newsInfo[11] = "0";
			}
			newsInfo[12] = jsonObject.getString("prent_id");
			newsInfo[13] = jsonObject.getString("flag");
			newsInfo[14] = jsonObject.getString("mediastate");
			newsInfo[15] = jsonObject.getString("IsTop");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsInfo;
	}

	/**
	 * 添加新闻信息
	 */
	public void addSqliteNewInfo(String table, String[] newsInfo) {
		DataHelper dbHelper = new DataHelper(this);
		try {
			// The sixteen placeholders bind newsInfo in order, so the array must hold sixteen
			// values in the column order listed here.
			dbHelper.saveNewsInfo("insert into  " + table
					+ "(_id,apps_id,blocks_id,block_name,title,abstract,createtime,"
					+ "updatetime,clicknumber,imageurl,crawl_url,kindid,prent_id,flag,media,istop) values "
					+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", newsInfo);
			Log.i("addSqliteNewInfo", "添加成功");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, the helper is closed whether or not the insert throws.
			dbHelper.close();
		}
	}

	/**
	 * 删除新闻信息
	 */
	public void delSqliteNewInfo(String table, String blocks_id) {
		try {
			DataHelper dbHelper = new DataHelper(this);
			// Deletes every row in the table whose blocks_id equals the value given.
			dbHelper.deleteNews("delete from  " + table + "  where  blocks_id="
					+ blocks_id);
			Log.i("addSqliteNewInfo", "删除成功");
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取新闻信息
	 */
	public List<News> readSqliteNewInfo(String table, String blocks_id,
			int first, int last, String[] newsInfo, String modem, int flag) {
		DataHelper dbHelper = new DataHelper(this);
		List<News> newses = new ArrayList<News>();
		Cursor cursor = null;
		News news = new News();
		try {
			// modem names the column compared with blocks_id; rows must also match flag, and the
			// newest updatetime comes first.
			String mysql = "select * from  " + table + "  where  " + modem
					+ "=" + blocks_id + "   and  flag=" + flag
					+ "  order by  updatetime desc";

			cursor = dbHelper.getNewsInfo(mysql, newsInfo);
			// No rows gives null, not an empty list; any exception while reading rows also gives
			// null.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					news = new News();
					news.set_id(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("_id"))));
					news.setApps_id(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("apps_id"))));
					news.setBlocks_id(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("blocks_id"))));
					news.setBlock_name(cursor.getString(cursor
							.getColumnIndex("block_name")));
					news.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					news.setCreatetime(cursor.getString(cursor
							.getColumnIndex("createtime")));
					news.setUpdatetime(cursor.getString(cursor
							.getColumnIndex("updatetime")));
					news.setClicknumber(cursor.getInt(cursor
							.getColumnIndex("clicknumber")));
					news.setImageurl(cursor.getString(cursor
							.getColumnIndex("imageurl")));
					news.setCrawl_url(cursor.getString(cursor
							.getColumnIndex("crawl_url")));
					news.setCon_abstract(cursor.getString(cursor
							.getColumnIndex("abstract")));
					// Columns are read back as strings and parsed, so a non-numeric _id, apps_id,
					// blocks_id or kindid sends control to the catch and returns null.
					news.setKindid(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("kindid"))));
					news.setPrent_id(cursor.getString(cursor
							.getColumnIndex("prent_id")));
					news.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
					news.setMediaState(cursor.getString(cursor
							.getColumnIndex("media")));
					news.setIstop(cursor.getString(cursor
							.getColumnIndex("istop")));
					newses.add(news); // 加入数组
					cursor.moveToNext();
				}
			} else {
				newses = null;
			}
		} catch (Exception e) {
			newses = null;
		}
		// The cursor and helper are closed after the try, on success and on failure alike.
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		return newses;
	}

	// 时间格式修改 yyyy/MM/dd HH:mm:ss -> yyyy-MM-dd HH:mm:ss
	public static String ToDateTime(String datetime) {
		// Both formatters are made on each call, since getJson calls this from worker threads.
		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = null;
		try {
			now = sdfFrom.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return sdfTo.format(now);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Loads only when nothing is shown, so returning to the activity keeps the current list
		// and scroll state.
		if ( mData == null || mData.size() == 0 ) {

			if (!NetUtil.isNetworkConnected(this)) {
				
				Toast.makeText(this,"请检查网络连接状态", Toast.LENGTH_LONG).show();
				
			}else {
				// back_layout stays visible while loading; readTask's onPostExecute or handler "4"
				// hides it.
				back_layout.setVisibility(View.VISIBLE);
				
				new readTask().execute(this);
			}
		}
	}  

	/**
	 * Dispatches on the "rmsg" code. "1" does nothing, "2" waits 3 s and redraws, "3" comes from
	 * the pull refresh and shows its list, and "4" appends a loaded page.
	 */
	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			Log.i("handleMessage", "handleMessage");
			// 此处可以更新UI
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String rmsg = b.getString("rmsg");

			if ("1".equals(rmsg)) {
				
			} else if ("2".equals(rmsg)) {
				
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			} else if ("3".equals(rmsg)) {
				Log.i("getJson", "rmsg");
				ArrayList<News> slist;
				slist = (ArrayList<News>)msg.getData().getSerializable("list");
				// A null or empty list leaves mData as it was. The adapter is created here if
				// readTask never made one.
				if (slist != null && slist.size() != 0) {
					mData = slist;
					if (adapter == null) {
						adapter = new MyAdapter(TopicNewActivity.this);
						mListView.setAdapter(adapter);
					}
				}
				Log.i("mData", "3处的" + mData.size());
			} else if ("4".equals(rmsg)) {
					// Removes the footer that onScroll added and hides the loading layout before
					// the page is handled.
					if (mListView.getFooterViewsCount() > 0) {//获取可见foot数量是否大于0
						mListView.removeFooterView(linear_1);
						back_layout.setVisibility(View.GONE);
					}
					// Set to true first so the next scroll can load again; the checks below clear
					// it when the page is null or nearly empty.
					loadfinish = true;
					/*** 新闻的data **/
					List<News> dataList;
					dataList = (ArrayList)msg.getData().getSerializable("datalist");
					if (dataList != null) {
						// A page of 0 or 1 items is treated as the end. Its item is still appended,
						// and loadfinish stays false, so onScroll never starts another load.
						if (dataList.size() == 0 || dataList.size() == 1) {
							loadfinish = false;
						}
						// Inserting at mData.size() appends the page after the rows already shown.
						mData.addAll(mData.size(), dataList);
						adapter.notifyDataSetChanged();
						// 恢复之前的滚动位置
						mListView.setSelection(ListPos);
					} else {
						loadfinish = false;
					}
			}
			// Runs after every code. It is skipped only before any adapter exists.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public class readTask extends AsyncTask<Object, Void, Void> {  //异步
		protected Void doInBackground(Object... arg0) {
			// Runs off the main thread; the three outcomes are told apart in onPostExecute: a
			// list, an empty list or null.
			newData = getJson(apps_id, 1, number, listing, null,true);
			return null;
		}  

		protected void onPostExecute(Void result) {
			back_layout.setVisibility(View.GONE);
			if (newData != null && newData.size() != 0) {
				mData = newData;
				// The adapter is created here, after the first successful load, or by handler "3"
				// for a refreshed list. Until then the refresh callback and the handler's last
				// notify skip it.
				adapter = new MyAdapter(TopicNewActivity.this);
				mListView.setAdapter(adapter);
			} else if (newData == null) {
				Toast.makeText(TopicNewActivity.this, "网速不给力，加载数据失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(TopicNewActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Reads mData from the activity on each call, so a replaced or appended list shows after
	 * notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ImageLoader mImageLoader ;
		BitmapCache1 mBCache;
		/**
		 * When true, getView leaves rows on the default image and starts no image loads.
		 */
		private boolean mBusy = false;
		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
		}
		
		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}
		
		public BitmapCache1 getBitmapCache1() {
			return mBCache;
		}
		
		public ImageLoader getImageLoader() {
			return mImageLoader;
		}

		@Override
		public int getCount() {
			return (mData == null) ? 0 : mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position, not the News item; callers that need the item read mData
			// directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Inflates main_list only for new rows and keeps its child views in a ViewHolder tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.main_list, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.listtitle);
				holder.info = (TextView) convertView.findViewById(R.id.listtext);
				holder.music = (ImageView) convertView.findViewById(R.id.music);
				holder.tv = (ImageView) convertView.findViewById(R.id.tv);
				holder.istop_iv=(ImageView) convertView.findViewById(R.id.istop_iv);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			/**
			 * 如果是置顶消息
			 */
			if (mData.get(position).getIstop().equalsIgnoreCase("0")) {
				holder.istop_iv.setVisibility(View.GONE);
			}else{
				holder.istop_iv.setVisibility(View.VISIBLE);
			}
			
			
			// 判断是否是 flag标识位
			if (Integer.parseInt(mData.get(position).getFlag()) == 1) {
				holder.title.setText(mData.get(position).getBlock_name());
				holder.music.setVisibility(View.GONE);
				holder.tv.setVisibility(View.GONE);
			} else {
				if ((mData.get(position).getMediaState()
						.equalsIgnoreCase("0"))
						|| mData.get(position).getMediaState()
								.equalsIgnoreCase("")) {
					holder.music.setVisibility(View.GONE);
					holder.tv.setVisibility(View.GONE);
				} else if (mData.get(position).getMediaState()
						.equalsIgnoreCase("1")) {
					holder.music.setVisibility(View.GONE);
					holder.tv.setVisibility(View.VISIBLE);
					holder.tv.setImageDrawable(getResources().getDrawable(
							R.drawable.music));
				} else if (mData.get(position).getMediaState()
						.equalsIgnoreCase("2")) {
					holder.music.setVisibility(View.GONE);
					holder.tv.setVisibility(View.VISIBLE);
					holder.tv.setImageDrawable(getResources().getDrawable(
							R.drawable.sxj));
				} else {
					holder.music.setVisibility(View.VISIBLE);
					holder.tv.setVisibility(View.VISIBLE);
					holder.tv.setImageDrawable(getResources().getDrawable(
							R.drawable.sxj));
				}

				holder.title.setText(mData.get(position).getTitle());
				
			}

			if ((mData.get(position).getCon_abstract() != null)
					&& (!"".equalsIgnoreCase(mData.get(position)
							.getCon_abstract()))) {
				String str = mData.get(position).getCon_abstract();
				// Abstracts over 27 characters are cut to 23 plus "...": a 30-character abstract
				// shows as 26 characters, and one of 27 or fewer is shown whole.
				if (str.length() > 27) {
					str = str.substring(0, 23);
					str += "...";
					holder.info.setText(str);
				} else {
					holder.info.setText(str);
				}

			} else {
				holder.info.setText("");
			}

			String myimageURL = mData.get(position).getImageurl().toString();

			// Resets the background first so a recycled row does not keep the previous row's
			// background.
			holder.img
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.defalut_img_news));
			
			
			if (myimageURL != null && !myimageURL.equalsIgnoreCase("")) { //判断加载图片是否为空
					if(!mBusy){
						mImageLoader.DisplayImage(myimageURL, holder.img,false);
					}else {
						holder.img
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.defalut_img_news));
					}
								
			} else {
				// An empty URL gets the defalut_img drawable instead of defalut_img_news.
				holder.img
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.defalut_img));
			}
			return convertView;
		}
	}
	
	/**
	 * getView sets only title, info, img, music, tv and istop_iv.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView info;
		public ImageView img;
		public TextView discuss;
		public TextView discuss_tv;
		public ImageView music;
		public ImageView tv;
		public ImageView rightbiao;
		public ImageView  istop_iv; 
	}	
}
