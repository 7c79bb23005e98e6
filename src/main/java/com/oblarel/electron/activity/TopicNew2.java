/*
 * Shows one news column as a pull-to-refresh list, fetched page by page from an HTTP JSON service,
 * and opens the chosen story in another activity. onResume starts readTask when the list is empty
 * and the network is up, and its first page becomes mData. Scrolling to the last row starts a
 * thread that fetches the next page, and a pull refresh runs MyThreadTou to fetch newer rows. Both
 * threads send their lists to MyHandler, which replaces or extends mData on the main thread under
 * the "rmsg" keys "3" and "4". MyAdapter and the click listener read mData directly. getNewsInfo
 * and the SQLite helpers map the same JSON fields to a sixteen-column table row.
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

public class TopicNew2 extends BaseActivity{
	

	String Slideshow = "2";
	static String apps_id;
	Bitmap bitmap;
	String info;
	String title;
	String count_discuss;

	/**
	 * First visible position, saved when scrolling stops and passed to setSelection after a page
	 * is appended, so the list keeps its place.
	 */
	int ListPos;

	/**
	 * Width and height joined as "W&height=H" and placed after "width=" in detail URLs; for
	 * example, 480 and 800 give "width=480&height=800".
	 */
	String resolution;

	List<News> FData = new ArrayList<News>();

	public static String app_update_url;
	public static float low_version;
	public static float app_version;
	public MyHandler myHandler;
	public MyAdapter adapter;
	private ArrayList<View> arrayList;
	private AsyncImageLoader asyncImageLoader;
	private List<Map<String, Object>> newsList = new ArrayList<Map<String, Object>>();
	RelativeLayout back_layout;
	private MyThreadTou touThread; 
	private boolean flag;
	String gid;
	List<News> imgNews;
	Bitmap mDefautBitmap;
	ArrayList<View> pageViews;
	int totalnum;
	int state = 2;
	int picIndex = 0;
	int autoTime = 5;

	
   
    private Thread loadMoreThread;
    private final boolean msgFlag=true;
    /**
     * Number of the last page requested. readTask loads page 1, and the load-more thread adds one
     * before each request, so the first scroll to the end asks for page 2.
     */
    private int page = 1;
	/**
	 * Page size, parsed in onCreate from a string resource. It is sent as pagesize and is also the
	 * divisor in onScroll.
	 */
	private int number;
    List<News> nextnewses = new ArrayList<News>();
    // 下一页
	LinearLayout linear_1;
	View linear;
	/**
	 * True while a next-page request may start. onScroll sets it false before starting the thread,
	 * and MyHandler sets it true again when a page of two or more rows arrives.
	 */
	private boolean loadfinish = true;
	FrameLayout frameLayout;
	/**
	 * Column id sent as blocks_id in every list and count request.
	 */
	String listing = News_Blocks_id;
	 private TextView first_title;
	 private String TAG ="TopicNew2";
	 ImageView news_main_iv;
	 List<News> newses = new ArrayList<News>();
	 News news = null;
	 private TextView tvSlideTitle = null;
	 HashMap<String, Object> list = null;
	 public int a = 0;
	 int pos = 0;
	 
     @Override
     protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
		setContentView(R.layout.page_topic_news);
		

		SysApplication.getInstance().addActivity(this);
		
		apps_id = getResources().getString(R.string.appsid);
		// Computed once here, so every crawl URL built later carries the size the screen had at
		// creation.
		resolution=String.valueOf(getScreenWidth())+"&height="+String.valueOf(getScreenHeight());
		number = Integer.parseInt(getResources().getString(R.string.newscount));
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		
		// Footer view inflated once. It is added while a next page loads and removed by MyHandler
		// when the page arrives.
		linear_1 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.main_foot, null);
		
		 // Created on the main thread with no Looper argument, so handleMessage runs there and may
		 // touch the list and adapter.
		 myHandler = new MyHandler();
        mListView = (MyListView) findViewById(R.id.myListView);
        mListView.setonRefreshListener(refreshListener);
        mListView.setOnItemClickListener(listener);
        mListView.setOnScrollListener(new ScrollListener());
        
       Intent intent = getIntent();
     
       intent.getStringExtra("First");

       // Without a "Fresh" extra the header is put in its refreshing state. The delayed call below
       // closes it after two seconds in either case.
       if(!intent.hasExtra("Fresh")){
    	   mListView.changeHeaderViewByState(MyListView.REFRESHING);
       }
       
    	   try {
			    /*
			     * 延迟两秒收起下拉刷新
			     */
				    new Handler().postDelayed(new Runnable(){
				        public void run() {
				        	mListView.onRefreshComplete();
				        }
				     }, 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
     }
     
   //根据apps_id(公司唯一标识)blocks_id (栏目唯一标识),page (页码),pagesize (页大小)st (更新时间)
     private List<News> getJson(String apps_id,int page,int pagesize,String blocks_id,String st,boolean flag){
  		// Builds the URL from the arguments, fetches it, and maps each row of the "Table" array to
  		// a News. It returns null only when the HTTP helper returns null. It returns an empty list
  		// when there is no "Table" key. If an exception occurs partway, the rows parsed so far are
  		// returned.
  		List<News> newses = new ArrayList<News>();
        try {
        	String news_url="http://api3.newsfeed.example:8181/Default.aspx?type=AppNewBlocks&apps_id="+apps_id+"&blocks_id="+blocks_id+"&page="+page+"";
        	
        	// st is added only when given, URL-encoded, so a pull refresh asks for rows newer than
        	// that time, while first and next-page loads omit it.
        	if(st!=null)
					news_url=news_url+"&st="+URLEncoder.encode(st);
				
				news_url=news_url+"&pagesize="+pagesize+"";
        	
        	Log.i("ipaddress", news_url);
            String result = HttpDataUtils.getJsonData(news_url);
            if(result!=null){
            	
            	JSONObject jb = new JSONObject(result);
                
            	if(jb.has("Table")){
            		
            		JSONArray ja = new JSONArray(jb.getString("Table"));
                	
                	// Every row becomes a News object, whatever flag says.
                		for(int i=0;i<ja.length();i++){
                		
                		JSONObject jsonData = (JSONObject) ja.get(i);
                		
                		News news= new News();
                		
                		news.set_id(jsonData.getInt("id"));
                				
                		news.setTitle(jsonData.getString("title"));
                		
                		// The detail link is built here from the screen size and the row id, not
                		// read from the response.
                		news.setCrawl_url("http://api3.newsfeed.example:8282/163/NewsDetail.aspx?width="+resolution+"&nid="+jsonData.getString("id"));
                		
						if(jsonData.getString("abstract")!=null&&!"".equalsIgnoreCase(jsonData.getString("abstract")))
                			news.setCon_abstract(jsonData.getString("abstract"));
                		else
                			news.setCon_abstract("");
                		
						// When updatetime is empty, createtime is used, so sorting and later
						// refreshes always have a time. ToDateTime turns "yyyy/MM/dd HH:mm:ss"
						// into "yyyy-MM-dd HH:mm:ss".
						if(jsonData.getString("updatetime")!=null&&!"".equalsIgnoreCase(jsonData.getString("updatetime")))
							news.setUpdatetime(ToDateTime(jsonData.getString("updatetime")));
						else
							news.setUpdatetime(ToDateTime(jsonData.getString("createtime")));
						
						news.setCreatetime(ToDateTime(jsonData.getString("createtime")));
						
						if(jsonData.getString("imageurl")!=null)
                			news.setImageurl(jsonData.getString("imageurl"));
						
						// An empty kindid becomes 0. Any other value must parse as an int, or the
						// exception ends the loop.
						if("".equalsIgnoreCase(jsonData.getString("kindid"))||jsonData.getString("kindid")==null)
							news.setKindid(0);
						else
							news.setKindid(Integer.parseInt(jsonData.getString("kindid")));
								
						if("".equalsIgnoreCase(jsonData.getString("block_name"))||jsonData.getString("block_name")==null)
							news.setBlock_name("");
						else	
							news.setBlock_name(jsonData.getString("block_name"));
						news.setPrent_id(jsonData.getString("prent_id"));
                		
						news.setFlag(jsonData.getString("flag"));
						
						news.setMediaState(jsonData.getString("mediastate"));
						
						news.setIstop(jsonData.getString("IsTop"));
						newses.add(news);
                	}
            	}
	                		
            }
            else 
            	newses=null;
           
		} 
        catch (Exception e) {
			e.printStackTrace();
			}
			return newses;
		  }
	/**
	 * @return 获取未更新的通知数量
	 */
	public static String getNewsCount(String type,String my_apps_id,String my_blocks_id,String my_updatetime){
		// Starts at "0" and keeps it when the response is null. Any exception, such as a missing
		// "Table1" key or an empty array, also resets it to "0". The caller passes the result to
		// Integer.parseInt.
		String newsCount ="0";
		String default_url = "http://api3.newsfeed.example:8181/Default.aspx?";
		
		// type is appended without a leading "&" and every later parameter with one, so type comes
		// first in the query.
		if (type != null)
			default_url = default_url + "type=" + type;
		
		if (my_apps_id != null)
			default_url = default_url + "&apps_id=" + my_apps_id;
		
		if (my_blocks_id != null)
			default_url = default_url + "&blocks_id=" + my_blocks_id;
		
		
		if (my_updatetime != null)
			default_url = default_url + "&st="+URLEncoder.encode(my_updatetime);
		
		Log.i("newDateCount", "default_url:"+default_url);
			
		try {
			String jsonData = HttpDataUtils.getJsonData(default_url);
			Log.i("jsonData", "jsonData:"+jsonData);
			if (jsonData != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONArray jsonArray;
				// The count is read from "pagecount" in the first row of "Table1".
				jsonArray = new JSONArray(jsonObject.getString("Table1"));
			
				JSONObject table = (JSONObject) jsonArray.get(0);
				newsCount = table.getString("pagecount");	
			}
			Log.i("newDateCount", "newsCount:"+newsCount);
		} catch (Exception e) {
			newsCount="0";
			e.printStackTrace();
		}
		return newsCount;
		
	}
	//设置分辨率
		@Override
		public int getScreenWidth() {//返回当前手机屏幕的宽
			// Pixel width of the default display, used in resolution.
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			return display.getWidth();
		}
		@Override
		public int getScreenHeight() {//返回当前手机屏幕的高
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			return display.getHeight();
			}
		public String[] getNewsInfo(JSONObject jsonData) {
			// Slot order matches the insert in addSqliteNewInfo: _id, apps_id, blocks_id,
			// block_name, title, abstract, createtime, updatetime, clicknumber, imageurl,
			// crawl_url, kindid, prent_id, flag, media, istop. A JSONException leaves every later
			// slot null.
			String[] newsInfo = new String[16];
			/*
			 * 写入数据库
			 */
			try {
				newsInfo[0] = jsonData.getString("id");
				newsInfo[1] = jsonData.getString("apps_id");
				newsInfo[2] = jsonData.getString("blocks_id");
				newsInfo[3] = jsonData.getString("block_name");
				newsInfo[4] = jsonData.getString("title");
				newsInfo[5] = jsonData.getString("abstract");
				newsInfo[6] = ToDateTime(jsonData.getString("createtime"));
				
				if(jsonData.getString("updatetime")!=null&&!"".equalsIgnoreCase(jsonData.getString("updatetime")))
					newsInfo[7]= ToDateTime(jsonData.getString("updatetime"));
				else
					newsInfo[7]= ToDateTime(jsonData.getString("createtime"));
				
				Log.i("updatetime", jsonData.getString("updatetime"));
				if(jsonData.getString("clicknumber")==null)
					newsInfo[8] = "0";
				else
					newsInfo[8] = jsonData.getString("clicknumber");
				
				newsInfo[9] = jsonData.getString("imageurl");
				
				// Slot 10 holds the same detail link that getJson builds, so a stored row opens
				// the same page.
				newsInfo[10]="http://api3.newsfeed.example:8282/163/NewsDetail.aspx?width="+resolution+"&nid="+jsonData.getString("id");
				if("".equalsIgnoreCase(jsonData.getString("kindid"))||jsonData.getString("kindid")==null)
					newsInfo[11]="0";
				else
					newsInfo[11]=jsonData.getString("kindid");
				newsInfo[12] = jsonData.getString("prent_id");
				newsInfo[13] = jsonData.getString("flag");
				newsInfo[14] = jsonData.getString("mediastate");
				newsInfo[15] =jsonData.getString("IsTop");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return newsInfo;

		}
		
		/*
		 * 插入单条数据
		 */
		public void addSqliteNewInfo(String Tablename,String[] newsInfo) {
			// The table name is joined into the SQL, while the sixteen values are bound to the
			// placeholders in array order. The helper is closed in finally whether or not the save
			// succeeds.
			DataHelper dataHelper=new DataHelper(this);
			try {
				String sql ="insert into  "+Tablename+"(_id,apps_id,blocks_id,block_name,title,abstract,createtime,updatetime,clicknumber,imageurl,crawl_url,kindid,prent_id,flag,media,istop) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			    dataHelper.saveNewsInfo(sql, newsInfo);
				Log.i("addSqliteNewInfo", "添加成功");
				
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				dataHelper.close();
			}
		}
		/*
		 * 删除数据
		 */
		public void delSqliteNewInfo(String Tablename,String blocks_id) {
			try {
			  	 DataHelper dataHelper=new DataHelper(this);
				// Removes every row of the given column, not a single story.
				String sql ="delete from  "+Tablename+"  where  blocks_id="+blocks_id;
			    dataHelper.deleteNews(sql);
				Log.i("addSqliteNewInfo", "删除成功");
				dataHelper.close();
				
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		/**
		 * 读取数据库中的新闻列表
		 */
		public List<News> readSqliteNewInfo(String Tablename,String blocks_id,int pagesize, int page,String[] newsInfo,String type,int flag) {
			// Reads rows where column "type" equals blocks_id and flag equals flag, newest
			// updatetime first. It returns null when there are no rows or when any step throws.
			// The cursor and the helper are closed before returning in every case.
			DataHelper dataHelper=new DataHelper(this);
			 List<News> newses = new ArrayList<News>();
			 News news = new News();
			 Cursor cu = null;
			 try {
				 	String mysql ="select * from  "+Tablename+"  where  "+type+"="+blocks_id+"   and  flag="+flag+"  order by  updatetime desc";
					cu = dataHelper.getNewsInfo(mysql,newsInfo);
					if (cu!=null&&cu.getCount()>0) {
							for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext()) {
								   news = new News();
									// _id, apps_id, blocks_id and kindid are read as strings and
									// parsed. A non-numeric value throws, and the whole result
									// becomes null.
									news.set_id(Integer.parseInt(cu.getString(cu.getColumnIndex("_id"))));
									news.setApps_id(Integer.parseInt(cu.getString(cu.getColumnIndex("apps_id"))));
									news.setBlocks_id(Integer.parseInt(cu.getString(cu.getColumnIndex("blocks_id"))));
									news.setBlock_name(cu.getString(cu.getColumnIndex("block_name")));
									news.setTitle(cu.getString(cu.getColumnIndex("title")));
									news.setCreatetime(cu.getString(cu.getColumnIndex("createtime")));
									news.setUpdatetime(cu.getString(cu.getColumnIndex("updatetime")));
									news.setClicknumber(cu.getInt(cu.getColumnIndex("clicknumber")));
									news.setImageurl(cu.getString(cu.getColumnIndex("imageurl")));
									news.setCrawl_url(cu.getString(cu.getColumnIndex("crawl_url")));
									news.setCon_abstract(cu.getString(cu.getColumnIndex("abstract")));
									news.setKindid(Integer.parseInt(cu.getString(cu.getColumnIndex("kindid"))));
									news.setPrent_id(cu.getString(cu.getColumnIndex("prent_id")));
									news.setFlag(cu.getString(cu.getColumnIndex("flag")));
									news.setMediaState(cu.getString(cu.getColumnIndex("media")));
									news.setIstop(cu.getString(cu.getColumnIndex("istop")));
									newses.add(news);
								}
								
						} else
							newses=null;
			     	} catch (Exception e) {
			newses=null;
			     	}
			     if (cu != null)
			    	 cu.close();
			     dataHelper.close();
			     return newses;
		}
		/**
		 * 时间格式
		 */
		public static String ToDateTime(String datetime) {
			// A string that does not match the source pattern leaves now null, so format throws to
			// the caller. In getJson that ends row parsing.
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
			
			/*
			 * 首次打开加载
			 */
			if(mData==null||mData.size()==0)
				if(!NetUtil.isNetworkConnected(this)){
					Toast.makeText(this, "请检查网络连接状态", Toast.LENGTH_LONG).show();	
				}
				else{
					// back_layout acts as the loading view. readTask hides it when done, and the
					// first next page that arrives hides it too.
					back_layout.setVisibility(View.VISIBLE);
					new readTask().execute(this);
				}
		}
		/**
		 * 
		 * @Description：添加滚动事件的监听器
		 */
		private class ScrollListener implements AbsListView.OnScrollListener {

			/**
			 * 页面第一次打开会加载，此时状态改变，(visibleItemCount、totalItemCount参数值相同)
			 */
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				if(NetUtil.isNetworkConnected(TopicNew2.this)) {
					int posision=0;
					// Passes the first visible index to MyListView on every scroll event.
					MyListView.firstItemIndex = firstVisibleItem;
					int lastItemid = mListView.getLastVisiblePosition();
					// 在线加载下一页
					if ((lastItemid + 1) == totalItemCount && totalItemCount > 0) {
						// Rounds totalItemCount / number up. For example, 21 items with number 10
						// give 2 + 1 = 3, and 20 items give exactly 2.
						if (totalItemCount % number == 0) {
							posision = totalItemCount / number;
						} else {
							posision = (totalItemCount / number) + 1;
						}

						// onScroll fires many times while the end is in view. This flag lets only
						// one fetch thread run until MyHandler handles its "4" message.
						if (loadfinish) {
							loadfinish = false;
							mListView.addFooterView(linear_1);
							loadMoreThread = new Thread(new Runnable() {
								public void run() {
									try {
										
										// Waits a second before the request so the footer is
										// visible.
										Thread.sleep(1000);
										

											page =page+ 1;
											nextnewses = getJson(apps_id, page, number,listing,null,true);
											Message msg=new Message();
											Bundle b=new Bundle();
											b.putString("rmsg", "4");
											// The page, or null if the request failed, travels in
											// the Bundle. MyHandler then appends it on the main
											// thread.
											b.putSerializable("datalist", (ArrayList)nextnewses);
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
			// 滚动停止时记录第一个可见项的位置
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ListPos = mListView.getFirstVisiblePosition();
				}
			}

		}
        
  /**
  * 
  * @Description：下拉刷新的监听器，
  * @explain：下拉刷新则检查并获取更新的新闻，并且更新ListView
  */
	private MyListView.OnRefreshListener refreshListener=new MyListView.OnRefreshListener() {

	public void onRefresh() {
			// doInBackground only sleeps for a second so the header animation can show.
			// onPostExecute then runs on the main thread.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... arg0) {
					try {
						//休眠1秒，为下拉更新提供动画帧
					Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
	        		
				@Override
				protected void onPostExecute(Void result) {
					// touThread runs on a thread of its own and hands its list to myHandler, so
					// the list changes on the main thread.
					touThread = new MyThreadTou();
					new Thread(touThread).start();
					// Redraws only the rows already present. The refreshed list comes later,
					// through message "3", and the header is closed before it arrives.
					if (adapter != null)
						adapter.notifyDataSetChanged();
					mListView.onRefreshComplete();

				}


			}.execute();
	}

	};      
	/**
	    * 
	    * @Description：用于listview的单击点击调用函数
	    */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

	public void onItemClick(AdapterView<?> parent, View view, int position,
	long rowId) {
		// 位置0为下拉刷新的头部
		if(position>=1&&position<=mData.size()){
			// Each value is read from the row the adapter drew, offset by one for the header. A
			// flag of "0" opens WebActivity, and any other number opens ZitianNewsActivity.
			String flag = mData.get(position-1).getFlag().toString();
			
			String info = mData.get(position-1).getCrawl_url().toString();
			String count_discuss= mData.get(position-1).getKindid().toString();
			String id = mData.get(position-1).get_id().toString();
			String imageurl= mData.get(position-1).getImageurl().toString();
			String conabstract=mData.get(position-1).getCon_abstract();
			String name=mData.get(position-1).getBlock_name();
			String media=mData.get(position-1).getMediaState();
			Intent intent = new Intent();
				
				if (Integer.parseInt(flag)==0) {
					
					  String title;
					  // A null or empty title is replaced by the literal "title" for both the
					  // cache and the intent.
					  if(mData.get(position-1).getTitle()==null||"".equalsIgnoreCase(mData.get(position-1).getTitle()))
					  title="title";
					  else
					  title=mData.get(position-1).getTitle();
					  
					  
					  HashMap<String, String> map=new HashMap<String, String>();
					  map.put("id", id);
					  map.put("info", info);
					  map.put("title", title);
					  map.put("discuss", count_discuss);
					  map.put("imagelurl", imageurl);
					  map.put("conabstract", conabstract);
					  map.put("mykind", "news");
					  map.put("media",media);
					  // Cleared first, so the cache holds only this row's map when WebActivity
					  // starts.
					  NewsProColInfoCach.clearAll();
					  NewsProColInfoCach.setCache(map);
					  
					  intent.putExtra("First", "detail");
					  intent.putExtra("info", info);
					  intent.putExtra("title", title);
					  intent.putExtra("discuss", count_discuss);
					  intent.putExtra("id", id);
					  intent.putExtra("mykind", "First");
					  intent.putExtra("Second", "0");
					  intent.putExtra("imagelurl", imageurl);
					  intent.putExtra("conabstract", conabstract);
					  intent.putExtra("name", name);
					  intent.setClass(TopicNew2.this, WebActivity.class);
					  TopicNew2.this.startActivity(intent);
				}
				    
			    else
				{
					intent.putExtra("First", "new2");
					intent.putExtra("detail", "detail");
					intent.putExtra("info", info);
					intent.putExtra("title", mData.get(position-1).getTitle());
					intent.putExtra("discuss", count_discuss);
					intent.putExtra("id", id);
					intent.putExtra("mykind", "news");
					// Passes ZitianNewsActivity.positions as text.
					intent.putExtra("Second", ZitianNewsActivity.positions+"");
					intent.putExtra("imagelurl", imageurl);
					intent.putExtra("conabstract", conabstract);
					intent.putExtra("name", name);
					intent.setClass(TopicNew2.this, ZitianNewsActivity.class);
					startActivity(intent);
				}}
			}
	};
	/**
	* 
	* @Description：消息Handler处理类
	* @explain：获取到应答消息的字符串标识，针对不同的标识做处理
	*/
	class MyHandler extends Handler {

	public MyHandler() {
	}

	public MyHandler(Looper L) {
	super(L);
	}

	// 子类必须重写此方法，接受数据
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Dispatches on the "rmsg" string. "1" does nothing, "2" waits three seconds and redraws,
		// "3" swaps in a refreshed list, and "4" appends a next page.
		Log.i("handleMessage", "handleMessage");
		super.handleMessage(msg);
		// 此处可以更新UI
		String rmsg = msg.getData().getString("rmsg");
		
		if ("1".equals(rmsg)) {
			// 无需处理
		} else if ("2".equals(rmsg)) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		} 
 
	   else if("3".equals(rmsg)){
			Log.i("getJson", "rmsg");
			// A null or empty list leaves mData unchanged, so a failed refresh keeps the rows
			// already shown.
			ArrayList<News> list = (ArrayList<News>)msg.getData().getSerializable("list");
			// 下拉刷新得到的列表在界面线程换上，第一次有数据时建 adapter
			if(list!=null&&list.size()!=0){
				mData = list;
				if(adapter==null){
					adapter = new MyAdapter(TopicNew2.this);
					mListView.setAdapter(adapter);}
			}
			Log.i("mData", "3处的"+mData.size());
		}
	   else if ("4".equals(rmsg)) {
			// 下一页结束
				 if (mListView.getFooterViewsCount() > 0) {
							mListView.removeFooterView(linear_1);
							back_layout.setVisibility(View.GONE);
						}

						
						{

							loadfinish = true;
								
							List<News> datalist=(ArrayList<News>)msg.getData().getSerializable("datalist"); 	
							if(datalist!=null){
							// A page with zero or one row counts as the end of the list, so
							// loadfinish stays false and scrolling asks for no more pages; a single
							// row is still shown. A null page, from a failed request, does the same.
							if(datalist.size()==0||datalist.size()==1)
								loadfinish = false;
							// New rows go after the existing ones, and setSelection then restores
							// the position saved when scrolling last stopped.
							mData.addAll(mData.size(), datalist);

							adapter.notifyDataSetChanged();
							mListView.setSelection(ListPos);
							}
							else	
								loadfinish = false;

						}
					
				} 

			// Every message ends with a redraw once an adapter exists.
			if (adapter != null)
				adapter.notifyDataSetChanged();

		}


	}


	/**
	* 
	* @Description：刷新
	* @explain：先发送标识为1的消息，5秒后发送标识为2的消息刷新adapter
	*/
	class MyThread implements Runnable {

		public MyThread() {
		}

		public void run() {
			try {
				String msglist = "1";
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("rmsg", msglist);
				msg.setData(b);
				myHandler.sendMessage(msg);
				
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
				myHandler.sendMessage(msg1);
				
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}
//	下拉线程获取新闻列表
	class MyThreadTou implements Runnable {
	MyThreadTou() {
	}

	/**
	 * Builds message "3" with the list the screen should show next. If an exception occurs before
	 * sending, nothing is sent and MyHandler keeps the old list.
	 */
	public void run() {
	try {	 
	
		String msglist = "3";
		Message msg = myHandler.obtainMessage();
		Bundle b = new Bundle();
		int newdataCount = 0;
		List<News> datalist =null;
		// Defaults to mData itself, so when no newer rows exist the same list is sent back and "3"
		// reassigns it unchanged.
		List<News> refreshed = mData;
		String nowDateTime = null;
	
			
		// The reference time is the updatetime of the first row whose istop is "0", or of row 0
		// when every row is pinned. For example, with istop values "1", "1", "0" the third row's
		// time is used.
		if(mData.size()!=0){
			nowDateTime =mData.get(0).getUpdatetime();
			for (int i = 0; i < mData.size(); i++) {
				if(mData.get(i).getIstop().equalsIgnoreCase("0")){
					nowDateTime =mData.get(i).getUpdatetime();
					break;
					}
				}
			// Asks the count endpoint how many rows are newer than that time, and the list is
			// fetched only when the answer is above zero.
			newdataCount = Integer.parseInt(getNewsCount("AppNewBlocks",apps_id,listing+"",nowDateTime));
			if(newdataCount>0){	
				 datalist =getJson(apps_id,1,number,listing,nowDateTime,false);
				 // Works on a copy so mData is not changed off the main thread. The new rows are
				 // placed after the existing ones.
				 refreshed = new ArrayList<News>(mData);
				 // If getJson returned null, addAll throws, the catch below logs it, and no
				 // message is sent.
				 refreshed.addAll(datalist);
				}
			else
				Log.i("Toast", "没有新的数据");
			Log.i("newDateCount", newdataCount+"");
			}
		else{
			// With an empty list, page 1 is fetched without st. A null result is sent as null, and
			// MyHandler then keeps mData.
			refreshed = getJson(apps_id,1,number,listing,null,false);
		}
	
	b.putSerializable("list", (ArrayList<News>)refreshed);
	b.putString("rmsg", msglist);
	msg.setData(b);
	myHandler.sendMessage(msg);

	} catch (Exception e) {
	e.printStackTrace();	
	}
	}
	}
	
	public class MyAdapter extends BaseAdapter {
        
		BitmapCache1 mBCache;
		private boolean mBusy=false;
		private LayoutInflater mInflater;

		private ImageLoader mImageLoader;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
						
			 mImageLoader = new ImageLoader(context);
		}

		/**
		 * When true, getView shows the placeholder background instead of starting an image load.
		 */
		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}

		public BitmapCache1 getBitmapCache1() {
			return mBCache;
		}

		public ImageLoader getImageLoader() {
			return mImageLoader;
		}

		public int getCount() {
			// Counts mData at call time, so each change to mData must be followed by
			// notifyDataSetChanged.
			return mData == null ? 0 : mData.size();
		}

		public Object getItem(int arg0) {
			// Returns the position itself, not the News. The click listener reads mData directly.
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered. Recycled views carry
			// their ViewHolder as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.main_list, null);
				holder.img= (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.listtitle);
				holder.info= (TextView) convertView.findViewById(R.id.listtext);
 	            holder.music = (ImageView) convertView.findViewById(R.id.music);
		    	holder.tv = (ImageView) convertView.findViewById(R.id.tv);
		    	holder.istop_iv = (ImageView)convertView.findViewById(R.id.istop_iv);	    	
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

		          /**
		           * 置顶标志
		           */
			     if(mData.get(position).getIstop().equalsIgnoreCase("0")){
				  holder.istop_iv.setVisibility(View.GONE);
				  }
			     else{
				  holder.istop_iv.setVisibility(View.VISIBLE);
				  }
		     
			// Rows with flag 1 show the column name as their title, with both media icons hidden.
			if(Integer.parseInt(mData.get(position).getFlag())==1){
				holder.title.setText(mData.get(position).getBlock_name());
				holder.music.setVisibility(View.GONE);
				holder.tv.setVisibility(View.GONE);
			}
			else {
				
				// mediastate "0" or empty shows no icon, "1" shows the tv icon with the music
				// drawable, "2" shows the tv icon with the sxj drawable, and any other value shows
				// both icons.
				if(mData.get(position).getMediaState().equalsIgnoreCase("0")||mData.get(position).getMediaState().equalsIgnoreCase("")){
					holder.music.setVisibility(View.GONE);
 					holder.tv.setVisibility(View.GONE);}
				else if(mData.get(position).getMediaState().equalsIgnoreCase("1")){
					holder.music.setVisibility(View.GONE);
 					holder.tv.setVisibility(View.VISIBLE);
					holder.tv.setImageDrawable(getResources().getDrawable(R.drawable.music));}
				else if(mData.get(position).getMediaState().equalsIgnoreCase("2")){
					holder.music.setVisibility(View.GONE);
 					holder.tv.setVisibility(View.VISIBLE);
					holder.tv.setImageDrawable(getResources().getDrawable(R.drawable.sxj));}
				else{
					holder.music.setVisibility(View.VISIBLE);
 					holder.tv.setVisibility(View.VISIBLE);
					holder.tv.setImageDrawable(getResources().getDrawable(R.drawable.sxj));}
	 			
				holder.title.setText(mData.get(position).getTitle());

			
			}	
				if(mData.get(position).getCon_abstract()==null||"".equalsIgnoreCase(mData.get(position).getCon_abstract())){
					  holder.info.setText("");
					}
				else
				{
					String str=mData.get(position).getCon_abstract();
		    		// Abstracts longer than 27 characters are cut to 23 plus "...". A 30-character
		    		// abstract shows 26 characters, and one of 24 to 27 characters shows whole.
		    		if(str.length()>27){
		    			str = str.substring(0, 23);
		    			str=str+"...";
		    			holder.info.setText(str);
		    		}
		    		else
		    			holder.info.setText(str);
					}
				
			
			String myimageURL = mData.get(position).getImageurl().toString();
						
			// Reset to the placeholder first, so a recycled row does not keep the previous row's
			// image background.
			holder.img.setBackgroundDrawable(getResources().getDrawable(R.drawable.defalut_img_news));

			// An empty image URL gets a different placeholder drawable from the one used while an
			// image loads.
			if (myimageURL!= null&&!myimageURL.equalsIgnoreCase(""))
			{
				
				if (!mBusy){
			         mImageLoader.DisplayImage(myimageURL, holder.img, false);

			         }
				else
					holder.img.setBackgroundDrawable(getResources().getDrawable(R.drawable.defalut_img_news));

			}
			else
				holder.img.setBackgroundDrawable(getResources().getDrawable(R.drawable.defalut_img));

		return convertView;
		}

	
		}
	/**
	 * Holds a row's child views so findViewById runs only when the row is first inflated.
	 */
	public final class ViewHolder {
		
		public ImageView img;
		public TextView title;
		public TextView info;
		public TextView discuss;
		public TextView discuss_tv;
		public ImageView rightbiao;
		public ImageView music;
		public ImageView tv;
		public ImageView istop_iv;
	}
	
	public class readTask extends AsyncTask<Object,Void,Void>{
		@Override
		protected Void doInBackground(Object... arg0) {
			// First load. It fetches page 1 without a reference time, off the main thread, into
			// newData.
			newData = getJson(apps_id,1,number,listing,null,true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			back_layout.setVisibility(View.GONE);
			// null from getJson means the request failed, and an empty list means there is nothing
			// to show. The adapter is made and attached only when rows exist, here or in a pull
			// refresh, so adapter stays null until then.
			if(newData!=null&&newData.size()!=0){
				mData = newData;
				adapter = new MyAdapter(TopicNew2.this);
				mListView.setAdapter(adapter);}
			else if(newData==null)
				Toast.makeText(TopicNew2.this, "网速不给力，加载数据失败", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(TopicNew2.this, "暂无数据", Toast.LENGTH_SHORT).show();
			
		}
		
	}
	/**
	 * Result of readTask, copied into mData only when it has rows.
	 */
	private List<News> newData = new ArrayList<News>();
	/**
	 * Rows the adapter draws and the click listener reads. Only MyHandler and
	 * readTask.onPostExecute replace or extend it, both on the main thread.
	 */
	private List<News> mData = new ArrayList<News>();

	public List<HashMap<String, String>> data=new ArrayList<HashMap<String,String>>(); 
	private MyListView mListView;

}
