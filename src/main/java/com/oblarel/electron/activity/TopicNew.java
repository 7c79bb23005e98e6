/*
 * Shows one news block as a paged list with pull-to-refresh. Rows cached in SQLite through
 * DataHelper are shown first. Then readTask fetches page 1 as JSON over HTTP, rewrites that cache
 * and replaces mData, the list behind MyAdapter. A pull on the list header runs MyThreadTou, which
 * checks for items newer than the first non-pinned row and hands a merged list to MyHandler as
 * message "3"; reaching the last row starts a thread that fetches the next page and sends it as
 * message "4". Worker threads post to myHandler instead of touching views, and tapping a row opens
 * a detail screen chosen by the row's flag.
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

public class TopicNew extends BaseActivity
{
	RelativeLayout back_layout;
	LinearLayout linear_1;

	/**
	 * Built in onCreate as width, then the text "&height=", then height, so a 720 by 1280 screen
	 * gives "720&height=1280"; placed after "width=" it adds a height parameter to each detail
	 * URL.
	 */
	String resolution;
	ImageView news_main_iv;
	View linear;
	private List<Map<String, Object>> newsList = new ArrayList<Map<String, Object>>();
	private MyListView mListView;
	/**
	 * Gate for loading more. It is cleared when a next-page load starts and set again by message
	 * "4". It is cleared for good when a page comes back null or with at most one row, and nothing
	 * else sets it back, so paging then stops.
	 */
	private boolean loadfinish = true;
	/**
	 * Rows the adapter shows. onCreate, readTask and message "3" replace it, and message "4" grows
	 * it; all of these run on the main thread, while MyThreadTou only reads it.
	 */
	private List<News> mData = new ArrayList<News>();
	/**
	 * Last result read from SQLite in onCreate or fetched by readTask; onResume checks it to
	 * decide whether to reload, and null stands for a failed or empty load.
	 */
	private List<News> newData = new ArrayList<News>();
	public List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	static String apps_id;
	private TextView tvSlideTitle;
	Bitmap mDefautBitmap;
	Bitmap bitmap;
	private boolean flag;
	private final boolean msgFlag = true;
	public MyHandler myHandler;
	private Thread loadMoreThread;
	ArrayList<View> pageViews;
	private TextView first_title;
	private MyThreadTou refreshTask;
	public MyAdapter adapter;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Page size taken from the newscount string resource; it feeds pagesize in requests and the
	 * page math on scroll, and a value that is not an integer makes onCreate throw before the try
	 * block.
	 */
	private int number;
	/**
	 * Number of the last page fetched; readTask sets it back to 1, and each load-more adds one
	 * before requesting.
	 */
	private int page = 1;
	List<News> imgNews;
	List<News> newses = new ArrayList<News>();
	List<News> nextnewses = new ArrayList<News>();
	News news;
	HashMap<String, Object> list;
	public int counter;
	String Slideshow = "2";
	int state = 2;
	int picIndex = 0;
	int autoTime = 5;
	public static float app_version;
	public static float low_version;
	public static String app_update_url;
	int totalnum;
	/**
	 * Block id put into every URL and SQL query of this screen; the SQL compares it unquoted, so
	 * it must be text SQLite reads as a literal.
	 */
	String listing = News_Blocks_id;
	String gid;
	int pos;
	/**
	 * First visible row, saved whenever scrolling stops; message "4" scrolls back to it after
	 * appending a page.
	 */
	int ListPos;
 
	List<News> FData = new ArrayList<News>();
	String title, info, count_discuss;
	private ArrayList<View> arrayList;
	FrameLayout frameLayout;

	private String TAG = "TopicNew";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_topic_news);
		SysApplication.getInstance().addActivity(this);

		apps_id = getResources().getString(R.string.appsid);
		resolution = String.valueOf(getScreenWidth()) + "&height=" + String.valueOf(getScreenHeight());
		number = Integer.parseInt(getResources().getString(R.string.newscount));

		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		// The footer is inflated once and reused: it is added while a next page loads and removed
		// by message "4".
		linear_1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.main_foot, null);

		myHandler = new MyHandler();
		mListView = (MyListView) findViewById(R.id.myListView);
		mListView.setonRefreshListener(refreshListener);
		mListView.setOnItemClickListener(listener);
		mListView.setOnScrollListener(new ScrollListener());

		Intent intent=getIntent();
		intent.getStringExtra("First");
		// Unless the "Fresh" extra is present, the list header is put into its refreshing state.
		if (!intent.hasExtra("Fresh")) {
			mListView.changeHeaderViewByState(MyListView.REFRESHING);
		}

		try
		{
			// Cached rows whose prent_id equals the block and whose flag is 1 are tried first;
			// when none match, rows of the block itself with flag 0 are tried. readSqliteNewInfo
			// gives null, not an empty list, when nothing matches.
			newData = readSqliteNewInfo("news", listing, 1, 10, null, "prent_id", 1);
			if (newData == null || newData.size() == 0)
			{
				newData = readSqliteNewInfo("news", listing, 1, 10, null, "blocks_id", 0);
			}
			if (newData == null || newData.size() == 0)
			{
			}
			else
			{
				// The adapter exists only once some data has arrived. MyHandler and the refresh
				// listener skip it until then, and handler "3" makes it for a refreshed list.
				mData = newData;
				adapter = new MyAdapter(TopicNew.this);
				mListView.setAdapter(adapter);
			}

			// Offline, only the cached rows, if any, are shown, and no fetch starts.
			if (!NetUtil.isNetworkConnected(TopicNew.this))
			{

				Toast.makeText(TopicNew.this, "请检查网络连接状态", Toast.LENGTH_LONG).show();

			}
			else
			{
				back_layout.setVisibility(View.VISIBLE);
				new readTask().execute(TopicNew.this);
			}
			// Takes the header out of its refreshing state after 2 s, whether or not readTask has
			// finished by then.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, 2000);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	/**
	 * Width of the default display in pixels, used with getScreenHeight to build resolution.
	 */
	public int getScreenWidth()
	{
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

	public int getScreenHeight()
	{
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Returns null only when the HTTP call gives null. Rows are always parsed, and cached only when
	 * flag is true. An exception partway through returns the items parsed so far.
	 */
	private List<News> getJson(String apps_id, int page, int number, String blocks_id, String nowDateTime, boolean flag)
	{
		List<News> newses = new ArrayList<News>();
		try
		{
			// Request for one page of the block. With blocks_id 5, page 2 and number 10 it carries
			// "&blocks_id=5&page=2", then an optional "&st=" cutoff, then "&pagesize=10".
			String ipaddress = "http://api3.newsfeed.example:8181/Default.aspx?type=AppNewBlocks&apps_id=" + apps_id + "&blocks_id="
					+ blocks_id
					+ "&page="
					+ page;
			if (nowDateTime != null) {
				// The one-argument URLEncoder.encode uses the platform default charset; in a
				// "yyyy-MM-dd HH:mm:ss" value the space becomes "+" and each colon "%3A".
				ipaddress += "&st=" + URLEncoder.encode(nowDateTime);
			}
			ipaddress += "&pagesize=" + number;
			Log.i("ipaddress", ipaddress);
			String jsonData = HttpDataUtils
					.getJsonData(ipaddress);

			if (jsonData != null)
			{

				JSONObject jobject = new JSONObject(jsonData);
				// A reply without "Table" yields an empty list, which readTask tells apart from
				// the null of a failed request.
				if (jobject.has("Table"))
				{

					JSONArray jsonarray = new JSONArray(jobject.getString("Table"));
					// Only page 1 with caching on clears the block's cached rows, under both the
					// prent_id and the blocks_id columns, so later pages add to the cache instead
					// of wiping it.
					if (flag && page == 1)
					{
						delSqliteNewInfo("news", "prent_id", blocks_id);
						delSqliteNewInfo("news", "blocks_id", blocks_id);
					}

					for (int i = 0; i < jsonarray.length(); i++)
					{
						JSONObject json_data = (JSONObject) jsonarray.get(i);
						String[] newsInfo = getNewsInfo(json_data);
						if (flag)
						{
							addSqliteNewInfo("news", newsInfo);
						}

						News news = new News();
						news.set_id(json_data.getInt("id"));
						news.setTitle(json_data.getString("title"));

						// Same detail URL that getNewsInfo stores in the cache: the screen size
						// from resolution plus the item id.
						news.setCrawl_url("http://api3.newsfeed.example:8282/163/NewsDetail.aspx?width="+resolution+"&nid="+json_data.getString("id"));
						if (json_data.getString("abstract") != null
								&& !"".equalsIgnoreCase(json_data.getString("abstract")))
						{
							news.setCon_abstract(json_data.getString("abstract"));
						}
						else
						{
							news.setCon_abstract("");
						}
						// An empty updatetime falls back to createtime, so both branches give the
						// row a time that MyThreadTou can use as a cutoff.
						if (json_data.getString("updatetime") != null
								&& !"".equalsIgnoreCase(json_data.getString("updatetime")))
						{
							news.setUpdatetime(ToDateTime(json_data.getString("updatetime")));
						}
						else
						{
							news.setUpdatetime(ToDateTime(json_data.getString("createtime")));
						}
						news.setCreatetime(ToDateTime(json_data.getString("createtime")));
						if (json_data.getString("imageurl") != null)
						{
							news.setImageurl(json_data.getString("imageurl"));
						}
						// An empty kindid becomes 0; any other text goes through Integer.parseInt,
						// and a non-number throws, which ends the loop.
						if (("".equalsIgnoreCase(json_data.getString("kindid")))
								|| json_data.getString("kindid") == null)
						{
							news.setKindid(0);
						}
						else
						{
							news.setKindid(Integer.parseInt(json_data.getString("kindid")));
						}

						if (("".equalsIgnoreCase(json_data.getString("block_name")))
								|| json_data.getString("block_name") == null)
						{
							news.setBlock_name("");
						}
						else
						{
							news.setBlock_name(json_data.getString("block_name"));
						}
						news.setPrent_id(json_data.getString("prent_id"));
						news.setFlag(json_data.getString("flag"));
						news.setMediaState(json_data.getString("mediastate"));
						news.setIstop(json_data.getString("IsTop"));
						newses.add(news);
					}

				}

			}
			else
			{
				newses = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return newses;
	}


	/**
	 * Reads "pagecount" from the first row of the "Table1" array the server returns for these
	 * parameters, each added only when it is non-null. A null reply or any exception, including a
	 * missing "Table1", gives "0", and MyThreadTou treats only values above 0 as new data.
	 */
	public static String getNewsCount(String type,String my_apps_id,String my_blocks_id, String my_updatetime){
		String default_url = "http://api3.newsfeed.example:8181/Default.aspx?";
		if(type!=null){
			default_url+="type="+type;
		}
		if(my_apps_id!=null){
			default_url+="&apps_id="+my_apps_id;
		}
		if(my_blocks_id!=null){
			default_url+="&blocks_id="+my_blocks_id;
		}			
		if(my_updatetime!=null){
			default_url+="&st="+ URLEncoder.encode(my_updatetime);
		}
		Log.i("newDateCount", "default_url:"+default_url);
		String newsCount="";
		try {
			String jsonData = HttpDataUtils.getJsonData(default_url);
			Log.i("jsonData", "jsonData:"+jsonData);
			if (jsonData != null) {
				JSONObject jobject = new JSONObject(jsonData);
				JSONArray jarray = new JSONArray(jobject.getString("Table1"));

				newsCount = ((JSONObject) jarray.get(0)).getString("pagecount");
			}else{
				newsCount="0";
			}
			Log.i("newDateCount", "newsCount:"+newsCount);
		} catch (Exception e) {
			newsCount="0";
			e.printStackTrace();
		}
		return newsCount;
	}

	/**
	 * Builds the 16 insert arguments in the column order of addSqliteNewInfo: id, apps_id,
	 * blocks_id, block_name, title, abstract, createtime, updatetime, clicknumber, imageurl,
	 * detail URL, kindid, prent_id, flag, mediastate and IsTop. A JSONException stops the filling,
	 * so later slots stay null and the partly filled array is still returned.
	 */
	public String[] getNewsInfo(JSONObject json_data)
	{
		String[] newsInfo = new String[16];
		try
		{
			newsInfo[0] = json_data.getString("id");
			newsInfo[1] = json_data.getString("apps_id");
			newsInfo[2] = json_data.getString("blocks_id");
			newsInfo[3] = json_data.getString("block_name");
			newsInfo[4] = json_data.getString("title");
			newsInfo[5] = json_data.getString("abstract");
			// Times are stored as "yyyy-MM-dd HH:mm:ss", whose text order matches time order, so
			// "order by updatetime desc" in readSqliteNewInfo puts the newest rows first.
			newsInfo[6] = ToDateTime(json_data.getString("createtime"));
			if (json_data.getString("updatetime") != null && !"".equalsIgnoreCase(json_data.getString("updatetime")))
			{
				newsInfo[7] = ToDateTime(json_data.getString("updatetime"));
			}
			else
			{
				newsInfo[7] = ToDateTime(json_data.getString("createtime"));
			}
			Log.i("updatetime", json_data.getString("updatetime"));
			if (json_data.getString("clicknumber") == null)
			{
				newsInfo[8] = "0";
			}
			else
			{
				newsInfo[8] = json_data.getString("clicknumber");
			}
			newsInfo[9] = json_data.getString("imageurl");
            newsInfo[10] = "http://api3.newsfeed.example:8282/163/NewsDetail.aspx?width="+resolution+"&nid="+json_data.getString("id");
			// An empty kindid is stored as "0"; otherwise the text is kept as it came.
			if (!"".equalsIgnoreCase(json_data.getString("kindid")) && json_data.getString("kindid") != null)
			{
				newsInfo[11] = json_data.getString("kindid");
			}
			else
			{
				newsInfo[11] = "0";
			}
			newsInfo[12] = json_data.getString("prent_id");
			newsInfo[13] = json_data.getString("flag");
			newsInfo[14] = json_data.getString("mediastate");
			newsInfo[15] = json_data.getString("IsTop");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return newsInfo;
	}

	/**
	 * Each call opens and closes its own DataHelper, also when the insert fails.
	 */
	public void addSqliteNewInfo(String table, String[] newsInfo)
	{
		DataHelper dbHelper = new DataHelper(TopicNew.this);
		try
		{
			// Sixteen placeholders are bound in order to newsInfo. The JSON key mediastate lands
			// in column media and IsTop in istop, and readSqliteNewInfo reads them back under
			// those column names.
			dbHelper.saveNewsInfo(
					"insert into  "
							+ table
							+ "(_id,apps_id,blocks_id,block_name,title,abstract,createtime,updatetime,clicknumber,imageurl,crawl_url,kindid,prent_id,flag,media,istop)"
							+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", newsInfo);
			Log.i("addSqliteNewInfo", "添加成功");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper.close();
		}
	}

	/**
	 * Deletes each row of table whose mode column equals blocks_id. Both are pasted into the SQL,
	 * so mode must be a column name and blocks_id a literal that SQLite reads unquoted. Failures
	 * are only printed.
	 */
	public void delSqliteNewInfo(String table, String mode, String blocks_id)
	{
		try
		{
			DataHelper dbHelper = new DataHelper(TopicNew.this);

			dbHelper.deleteNews("delete from  " + table + "  where  " + mode + "=" + blocks_id);
			dbHelper.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the table's rows where column modem equals blocks_id and the flag column equals
	 * flag, newest updatetime first. It returns null when nothing matches or when any step throws,
	 * such as Integer.parseInt on _id, apps_id, blocks_id or kindid.
	 */
	public List<News> readSqliteNewInfo(String table, String blocks_id, int first, int last, String[] newsInfo,
                                        String modem, int flag)
	{
		DataHelper dbHelper = new DataHelper(TopicNew.this);
		List<News> newses = new ArrayList<News>();

		Cursor cursor = null;
		News news = new News();
		String mysql;
		try
		{
			mysql = "select * from  " + table + "  where  " + modem + "=" + blocks_id + "   and  flag=" + flag
					+ "  order by  updatetime desc";
			cursor = dbHelper.getNewsInfo(mysql, newsInfo);
			// No rows gives null rather than an empty list, so callers check for both.
			if (cursor == null || cursor.getCount() <= 0)
			{
				newses = null;
			}
			else
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					news = new News();
					// One News is built per row from the columns written by addSqliteNewInfo, with
					// media going to mediaState.
					news.set_id(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
					news.setApps_id(Integer.parseInt(cursor.getString(cursor.getColumnIndex("apps_id"))));
					news.setBlocks_id(Integer.parseInt(cursor.getString(cursor.getColumnIndex("blocks_id"))));
					news.setBlock_name(cursor.getString(cursor.getColumnIndex("block_name")));
					news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					news.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
					news.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
					news.setClicknumber(cursor.getInt(cursor.getColumnIndex("clicknumber")));
					news.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
					news.setCrawl_url(cursor.getString(cursor.getColumnIndex("crawl_url")));
					news.setCon_abstract(cursor.getString(cursor.getColumnIndex("abstract")));
					news.setKindid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("kindid"))));
					news.setPrent_id(cursor.getString(cursor.getColumnIndex("prent_id")));
					news.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
					news.setMediaState(cursor.getString(cursor.getColumnIndex("media")));
					news.setIstop(cursor.getString(cursor.getColumnIndex("istop")));
					newses.add(news);
					cursor.moveToNext();
				}

			}
		}
		catch (Exception e)
		{
			newses = null;
		}

		cursor.close();
		dbHelper.close();
		return newses;
	}

	/**
	 * Turns "yyyy/MM/dd HH:mm:ss" text into the same fields joined by dashes, so only the
	 * separators change. Text that does not parse leaves d null, and format then throws a
	 * NullPointerException to the caller.
	 */
	public static String ToDateTime(String datetime)
	{
		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try
		{
			d = sdfFrom.parse(datetime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return sdfTo.format(d);
	}


	private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener()
	{
		public void onRefresh()
		{
			// Waits 1 s off the UI thread, then runs MyThreadTou on a thread of its own; it hands
			// its list to myHandler, whose looper is the main one because the handler is built
			// in onCreate.
			new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected Void doInBackground(Void... params)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(Void result)
				{
					refreshTask = new MyThreadTou();
					new Thread(refreshTask).start();
					// The refresh thread has only just started here, so this redraws the old rows;
					// the new ones appear when message "3" arrives.
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}

					// The header is released at once, before the refreshed rows arrive.
					mListView.onRefreshComplete();
				}

			}.execute();

		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long rowid)
		 {
			// Position 0 is taken as the header row, so item i of mData sits at position i+1 and
			// position-1 maps back to it; positions past the last item, such as the footer, are
			// ignored.
			if (position <= mData.size())
			 {
				String flag = mData.get(position - 1).getFlag().toString();
				String info = mData.get(position - 1).getCrawl_url().toString();
				String count_discuss = mData.get(position - 1).getKindid().toString();
				String id = mData.get(position - 1).get_id().toString();
				String imagelurl = mData.get(position - 1).getImageurl().toString();
				String conabstract= mData.get(position - 1).getCon_abstract();
				String block_name =mData.get(position - 1).getBlock_name();
				String media =mData.get(position - 1).getMediaState();
				
				
				Intent intent = new Intent();

				// A flag of 0 clears NewsProColInfoCach, fills it with the row's fields and opens
				// WebActivity on the detail URL; any other number opens ZitianNewsActivity. A flag
				// that is not a number makes parseInt throw.
				if (Integer.parseInt(flag) == 0)
				{
					String title;
					if( mData.get(position - 1).getTitle()!=null&&!"".equalsIgnoreCase( mData.get(position - 1).getTitle()))
					 {
						 title = mData.get(position - 1).getTitle();
					}else
					{
						// A null or empty title is sent as the text "title".
						title="title";
					}
					NewsProColInfoCach.clearAll();
					
					HashMap<String, String> hm=new HashMap<String, String>();
					hm.put("id", id);
					hm.put("info", info);
					hm.put("title", title);
					hm.put("discuss", count_discuss);
					hm.put("imagelurl", imagelurl);
					hm.put("conabstract", conabstract);
					hm.put("mykind", "news");
					hm.put("media", media);
					NewsProColInfoCach.setCache(hm);
					intent.putExtra("First", "detail");
					intent.putExtra("info", info);
					intent.putExtra("title", title);
					intent.putExtra("discuss", count_discuss);
					intent.putExtra("id", id);
					intent.putExtra("mykind", "First");
					intent.putExtra("Second", "" + 0);
					intent.putExtra("imagelurl", imagelurl);
					intent.putExtra("conabstract", conabstract);
					intent.putExtra("name", block_name);
					intent.setClass(TopicNew.this, WebActivity.class);
					startActivity(intent);

				}
				else
				{
					intent.putExtra("First", "new2");
					intent.putExtra("detail", "detail");
					intent.putExtra("info", info);
					intent.putExtra("title", mData.get(position - 1).getTitle());
					intent.putExtra("discuss", count_discuss);
					intent.putExtra("id", id);
					intent.putExtra("mykind", "news");
					// Here "Second" carries ZitianNewsActivity's static positions, while the
					// WebActivity branch sends "0".
					intent.putExtra("Second", "" + ZitianNewsActivity.positions);
					intent.putExtra("imagelurl", imagelurl);
					intent.putExtra("conabstract", conabstract);
					intent.putExtra("name", block_name);
					
					intent.setClass(TopicNew.this, ZitianNewsActivity.class);
					startActivity(intent);

				}
			}

		}
	};

	@Override
	protected void onDestroy()
	{

		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Only a non-null but empty newData skips the reload; null, from a failed fetch or an
		// empty read, tries again. Until the first readTask stores its result, newData holds
		// readSqliteNewInfo's null or non-empty list, so with a connection the first resume
		// normally starts a second readTask beside the one from onCreate.
		if (newData != null && newData.size() == 0)
		{
		}
		else
		{

			if (!NetUtil.isNetworkConnected(TopicNew.this))
			{
				Toast.makeText(TopicNew.this, "请检查网络连接状态", Toast.LENGTH_LONG).show();
			}
			else
			{
				back_layout.setVisibility(View.VISIBLE);
				new readTask().execute(TopicNew.this);
			}
		}

	}


	private class ScrollListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{

			if (NetUtil.isNetworkConnected(TopicNew.this))
			{
				// Stores the first visible index in MyListView's static firstItemIndex on every
				// scroll callback while connected.
				MyListView.firstItemIndex = firstVisibleItem;

				int lastItemid = mListView.getLastVisiblePosition();

				// The last visible position is the last row counted by the list, header and footer
				// included, so the bottom has been reached.
				if ((lastItemid + 1) == totalItemCount)
				{
					if (totalItemCount > 0)
					{
						int pageCount;
						// pageCount rounds up: 25 rows with number 10 give 25 / 10 + 1 = 3.
						if (totalItemCount % number == 0)
						{
							pageCount = totalItemCount / number;
						}
						else {
							pageCount = totalItemCount / number + 1;
						}
						// loadfinish lets only one next-page load run at a time, and the footer
						// shows while it runs.
						if(loadfinish) {
							loadfinish = false;
							mListView.addFooterView(linear_1);
							loadMoreThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										// page goes up on the worker thread before the request.
										// With caching on and page above 1, the rows are added to
										// the cache without clearing it.
										page += 1;
										nextnewses = getJson(apps_id, page, number, listing, null, true);

										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("rmsg", "4");
										// A failed request sends null, which message "4" reads as
										// the end of paging.
										b.putSerializable("datalist", (ArrayList<News>) nextnewses);

										msg.setData(b);
										myHandler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							loadMoreThread.start();
						}
					}
				}
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			{
				ListPos = mListView.getFirstVisiblePosition();
			}
		}
	}

	/**
	 * Message codes in "rmsg": "1" does nothing, "2" sleeps 3 s on this handler's thread then
	 * refreshes, "3" shows the refreshed list, "4" appends the next page. Every message ends with
	 * notifyDataSetChanged once an adapter exists.
	 */
	class MyHandler extends Handler
	{
		public MyHandler()
		{
		}

		public MyHandler(Looper L)
		{
			super(L);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			Log.i("handleMessage", "handleMessage");
			super.handleMessage(msg);
			// A message without a known rmsg matches no branch and only triggers the final notify.
			String rmsg = msg.getData().getString("rmsg");
			if ("1".equals(rmsg))
			{
			}
			else if ("2".equals(rmsg))
			{
				try
				{
					Thread.sleep(3000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}

			else if ("3".equals(rmsg))
			{
				Log.i("getJson", "rmsg");
				List<News> refreshed = (ArrayList<News>) msg.getData().getSerializable("list");
				// A null or empty refresh keeps the rows already shown; the adapter is created
				// here when none exists yet.
				if (refreshed != null && refreshed.size() != 0)
				{
					mData = refreshed;
					if (adapter == null)
					{
						adapter = new MyAdapter(TopicNew.this);
						mListView.setAdapter(adapter);
					}
				}
				Log.i("mData", "3处的" + mData.size());
			}
			else if ("4".equals(rmsg))
			{
				if(mListView.getFooterViewsCount() > 0)
				{
					// Removing the footer ends the loading indicator, and back_layout is hidden
					// with it.
					mListView.removeFooterView(linear_1);
					back_layout.setVisibility(View.GONE);
				}
				loadfinish = true;
				List<News> dataList = (ArrayList<News>) msg.getData().getSerializable("datalist");
				if (dataList != null)
				{
					// A page of 0 or 1 rows is treated as the end; a single row is still appended.
					if (dataList.size() == 0 || dataList.size() == 1)
					{
						loadfinish = false;
					}
					// New rows go after the existing ones, then the list moves back to ListPos,
					// saved when scrolling last stopped.
					mData.addAll(mData.size(), dataList);
					adapter.notifyDataSetChanged();
					mListView.setSelection(ListPos);

				}
				else
				{
					loadfinish = false;
				}
			}
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sends message "1" at once and message "2" after a 5 s sleep on whichever thread runs it.
	 */
	class MyThread implements Runnable
	{
		public MyThread()
		{
		}

		@Override
		public void run()
		{
			try
			{
				String msglist = "1";
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("rmsg", msglist);
				msg.setData(b);
				myHandler.sendMessage(msg);

				try
				{
					Thread.sleep(5000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				msglist = "2";
				msg = new Message();
				b = new Bundle();
				b.putString("rmsg", msglist);
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pull-to-refresh load, run off the UI thread. It asks the server for the count after the
	 * cutoff and hands handler "3" mData, or a copy with any new items at its end. With nothing
	 * loaded yet, it hands on page 1, which can be null.
	 */
	class MyThreadTou implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				String msglist = "3";

				Message msg = myHandler.obtainMessage();
				Bundle b = new Bundle();
				// refreshed is mData itself until new items arrive, so when nothing is new the
				// handler puts back the same list.
				List<News> refreshed = mData;
				if (mData.size() != 0)
				{
					// Use the update time of the first non-pinned item as the cutoff for new data
					String nowDateTime = mData.get(0).getUpdatetime();
					for (int i = 0; i < mData.size(); i++)
					{
						if (mData.get(i).getIstop().equalsIgnoreCase("0"))
						{
							nowDateTime = mData.get(i).getUpdatetime();
							break;
						}
					}
					// getNewsCount gives "0" on any failure, so a failed count looks like no new
					// data; a count that is not an integer throws here, and no message is sent.
					int newDateCount = Integer.parseInt(getNewsCount("AppNewBlocks",apps_id,String.valueOf(listing), nowDateTime));
					if(newDateCount>0){
						// Caching is off for these rows, so the SQLite copy keeps only what
						// readTask and load-more wrote.
						List<News> dataList = getJson(apps_id, 1, number, listing, nowDateTime, false);
						// Copying leaves mData untouched on this worker thread, and message "3"
						// swaps the copy in on the main thread; the new rows land after the
						// existing ones.
						refreshed = new ArrayList<News>(mData);
						refreshed.addAll(dataList);
					}else{
						Log.i("Toast", "没有新的数据");
					}
					Log.i("newDateCount", newDateCount+"");
				}
				else
				{
					refreshed = getJson(apps_id, 1, number, listing, null, false);
				}
				b.putSerializable("list", (ArrayList<News>) refreshed);
				b.putString("rmsg", msglist);
				msg.setData(b);
				myHandler.sendMessage(msg);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws mData rows into main_list views, keeping each row's ViewHolder in the view tag so a
	 * reused view skips the findViewById lookups.
	 */
	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private ImageLoader mImageLoader;
		/**
		 * While true, getView leaves the placeholder instead of asking mImageLoader for the
		 * picture; setFlagBusy changes it.
		 */
		private boolean mBusy = false;
		BitmapCache1 mBCache;

		public MyAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
			mImageLoader = new ImageLoader(context);
		}

		public void setFlagBusy(boolean busy)
		{
			this.mBusy = busy;
		}

		public BitmapCache1 getBitmapCache1()
		{
			return mBCache;
		}

		public ImageLoader getImageLoader()
		{
			return mImageLoader;
		}

		@Override
		public int getCount()
		{
			return mData == null ? 0 : mData.size();
		}


		/**
		 * Returns the position itself, not the News at that position.
		 */
		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.main_list, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.listtitle);
				holder.info = (TextView) convertView.findViewById(R.id.listtext);
				holder.music = (ImageView) convertView.findViewById(R.id.music);
				holder.tv = (ImageView) convertView.findViewById(R.id.tv);
				holder.istop_iv = (ImageView) convertView.findViewById(R.id.istop_iv);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();

			}
			// An IsTop of "0" hides the pinned icon; any other value shows it.
			if(mData.get(position).getIstop().equalsIgnoreCase("0"))
			{
				holder.istop_iv.setVisibility(View.GONE); 
			}else {
				holder.istop_iv.setVisibility(View.VISIBLE);
			}
			// Rows with flag 1 show the block name and no media icons. For other rows, a
			// mediastate of "0" or empty hides both icons; "1" shows tv with the music drawable;
			// "2" shows tv with the sxj drawable; any other value shows both views, with tv set to
			// sxj.
			if (Integer.parseInt(mData.get(position).getFlag()) == 1)
			{
				holder.title.setText(mData.get(position).getBlock_name());
				holder.music.setVisibility(View.GONE);
				holder.tv.setVisibility(View.GONE);
			}
			else
			{
				if (mData.get(position).getMediaState().equalsIgnoreCase("0")|| 
						mData.get(position).getMediaState().equalsIgnoreCase("")) {
					holder.music.setVisibility(View.GONE);
					holder.tv.setVisibility(View.GONE);
				}else 
				{
					if (mData.get(position).getMediaState().equalsIgnoreCase("1"))
					{
						holder.music.setVisibility(View.GONE);
						holder.tv.setVisibility(View.VISIBLE);
						holder.tv.setImageDrawable(getResources().getDrawable(R.drawable.music));
					}
					else if (mData.get(position).getMediaState().equalsIgnoreCase("2"))
					{
						holder.music.setVisibility(View.GONE);
						holder.tv.setVisibility(View.VISIBLE);
						holder.tv.setImageDrawable(getResources().getDrawable(R.drawable.sxj));
					} else {
						holder.music.setVisibility(View.VISIBLE);
						holder.tv.setVisibility(View.VISIBLE);
						holder.tv.setImageDrawable(getResources().getDrawable(R.drawable.sxj));
					}
				}
				holder.title.setText(mData.get(position).getTitle());
			}
			if (mData.get(position).getCon_abstract() != null && !"".equalsIgnoreCase(mData.get(position).getCon_abstract()))
			{
				String str = mData.get(position).getCon_abstract();
				// Abstracts over 27 characters are cut to 23 plus "...", so a 30-character
				// abstract shows as 26 characters, while one of exactly 27 is shown whole.
				if (str.length() > 27)
				{
					str = str.substring(0, 23);
					str += "...";
					holder.info.setText(str);

				}
				else
				{
					holder.info.setText(str);
				}
			}
			else
			{
				holder.info.setText("");
			}

			final String myimageURL = mData.get(position).getImageurl().toString();
			// The placeholder is set first, so a reused row starts without the previous row's
			// picture; an empty URL gets defalut_img instead.
			holder.img.setBackgroundDrawable(getResources().getDrawable(R.drawable.defalut_img_news));
			if (myimageURL != null && !myimageURL.equalsIgnoreCase(""))
			{
				if (!mBusy)
				{
					mImageLoader.DisplayImage(myimageURL, holder.img, false);
				}
				else
				{
					holder.img.setBackgroundDrawable(getResources().getDrawable(R.drawable.defalut_img_news));
				}
			}
			else
			{
				holder.img.setBackgroundDrawable(getResources().getDrawable(R.drawable.defalut_img));
			}
			return convertView;
		}

	}

	/**
	 * Row views looked up once in getView and kept as the row view's tag.
	 */
	public final class ViewHolder
	{

		public ImageView music;
		public ImageView tv;
		public ImageView img;
		public ImageView rightbiao;
		public ImageView istop_iv;
		public TextView title;
		public TextView discuss;
		public TextView info;
		public TextView discuss_tv;

	}

	/**
	 * Reloads page 1 with caching on. null means the request failed and empty means the block has
	 * no items; both keep the current list. Success replaces mData and sets a new adapter, which
	 * scrolls back to the top, and paging starts again after page 1.
	 */
	public class readTask extends AsyncTask<Object, Void, Void>
	{

		@Override
		protected Void doInBackground(Object... arg0)
		{
			// Runs on a background thread and writes newData, which onPostExecute and onResume
			// then read.
			newData = getJson(apps_id, 1, number, listing, null, true);
			return null;

		}

		@Override
		protected void onPostExecute(Void result)
		{
			// The loading layout shown before execute is hidden whatever the result.
			back_layout.setVisibility(View.GONE);
			if (newData == null || newData.size() == 0)
			{
				if(newData == null)
				{
					Toast.makeText(TopicNew.this, "网速不给力，加载数据失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(TopicNew.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				mData = newData;
				page = 1;
				adapter = new MyAdapter(TopicNew.this);
				mListView.setAdapter(adapter);

			}

		}
	}

}
