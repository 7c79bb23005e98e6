/*
 * Shows a news screen: a slideshow pager sits in the list header, with a paged list of news items
 * below it. onCreate first fills both from the local SQLite cache through readSqliteNewInfo. If
 * the network is up, it then runs DownloadTaskMain, which fetches the slideshow and the first news
 * page with getJson (rewriting the cache) and swaps them in on the UI thread. Scrolling to the
 * last row starts a worker that fetches the next page and posts it to MyHandler as message "4";
 * pull-to-refresh runs MyThreadTou, which posts message "3". A scheduled executor created in
 * onStart and shut down in onStop advances the slideshow through mhandler, while mData, page,
 * loadfinish, imgNews and currentItem are shared between those threads and the UI thread.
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
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request URLs and cache queries built below splice apps_id, the block ids, page and the
 * screen size straight into strings, so those values must already be in the form the server and
 * the SQLite tables expect.
 */
public class TopicNews1 extends BaseActivity {

    /**
     * Written by getVersion; after a null response or an error, app_version falls back to
     * MainActivity.local_version and app_update_url becomes null, while app_version_name and
     * low_version keep their earlier values.
     */
    public static float app_version;
    public static float low_version;
    public static String app_version_name;
    public static String app_update_url;
    /**
     * Read from R.string.appsid in onCreate, then used by every getJson call, including those made
     * on background threads.
     */
    static String apps_id;
    ArrayList<View> pageViews;
    ViewPager viewPager;
    ViewGroup indicator;
    int picIndex = 0;
    /**
     * Seconds between automatic slide changes; onStart uses it as both the initial delay and the
     * fixed delay.
     */
    int autoTime = 5;
    /**
     * Slideshow and slide hold the same block id; getJson compares against Slideshow to pick the
     * slideshow table, and listing is the block id of the news list.
     */
    String Slideshow = TopicNews1.Slide_Blocks_id;
    String listing = TopicNews1.News_Blocks_id;
    String slide = TopicNews1.Slide_Blocks_id;
    /**
     * Page of the news list fetched last; the load-more worker increments it before each fetch, so
     * the first load-more requests page 2.
     */
    private int page = 1;
    // 获取消息的标记
    private final boolean msgFlag = true;
    /**
     * Page size, parsed from R.string.newscount in onCreate, so a non-numeric resource makes
     * Integer.parseInt throw there.
     */
    private int number;
    List<News> nextnewses = new ArrayList<News>();
    private Thread loadMoreThread;
    private int maxPage;
    private MyListView mListView;
    boolean isBack;
    /**
     * Gate for load-more: true lets the next scroll to the bottom start a fetch, message "4" sets
     * it back to true, and a short or null page clears it again, which stops further load-more
     * calls.
     */
    private boolean loadfinish = true;
    private TextView tvSlideTitle;
    private boolean flag;
    private String TAG = "TopicNews1";
    public MyHandler myHandler;
    List<News> newses = new ArrayList<News>();
    /**
     * imgNew holds the latest slideshow read or fetch, and may be null or empty; imgNews is the
     * list bound to the pager, assigned only non-empty lists, and is what autoShow and setposition
     * index.
     */
    List<News> imgNew;
    List<News> imgNews;
    View linear;
    LinearLayout linear_1;
    FrameLayout frameLayout;
    RelativeLayout back_layout;
    News news = null;
    // 用于切换图片
    private ScheduledExecutorService scheduledExecutorService;
    private Timer timer;
    private ImageView imageView_1, imageView_2, imageView_3;
    private AsyncImageLoader asyncImageLoader;
    private List<Map<String, Object>> newsList = new ArrayList<Map<String, Object>>();
    HashMap<String, Object> list = null;
    /**
     * Backing list for MyAdapter, which reads this field directly; it is replaced by message "3"
     * and by onPostExecute, and appended to by message "4".
     */
    private List<News> mData = new ArrayList<News>();
    private List<News> newData = new ArrayList<News>();
    public MyAdapter adapter;
    /**
     * First visible list position, recorded when scrolling stops and restored after a page is
     * appended.
     */
    int ListPos;

    public List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    public int counter = 0;

    /**
     * This field and title, count_discuss, info, imagelurl, gid and media hold the current slide's
     * details, written by setposition and read by the slide click listener when a slide is tapped.
     */
    String conabstract;
    String title;// 网页标题
    String count_discuss;
    String info;// 详情链接

    String imagelurl;
    String gid;
    ImageView imageview;
    List<ImageView> logos;
    Bitmap mDefautBitmap;
    List<News> FData = new ArrayList<News>();

    /**
     * True from onPreExecute until onPostExecute or onCancelled, so onResume does not start a
     * second DownloadTaskMain while one is running.
     */
    private boolean isread = false;// 是否正在加载
    String resolution;
    String media;
    int nums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_topic_news);
        // Made to follow "width=" in the detail URL, so a 720 by 1280 screen yields
        // "720&height=1280" and the query reads width=720&height=1280.
        resolution = String.valueOf(getScreenWidth()) + "&height="
                + String.valueOf(getScreenHeight());
        apps_id = this.getResources().getString(R.string.appsid);
        number = Integer.parseInt(this.getResources().getString(
                R.string.newscount));
        SysApplication.getInstance().addActivity(this);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);

        // 主界面底部的加载提示
        linear_1 = (LinearLayout) LayoutInflater.from(TopicNews1.this).inflate(
                R.layout.main_foot, null);
        linear = LayoutInflater.from(TopicNews1.this).inflate(
                R.layout.list_main, null);
        frameLayout = (FrameLayout) linear.findViewById(R.id.fl_main);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The slideshow header takes a third of the screen height at full width; for a
        // 1280-pixel-tall screen, integer division gives 426.
        layoutParams.height = getScreenHeight() / 3;
        layoutParams.width = getScreenWidth();
        frameLayout.setLayoutParams(layoutParams);
        myHandler = new MyHandler();
        mListView = (MyListView) findViewById(R.id.myListView);

        mListView.setonRefreshListener(refreshListener);
        mListView.setOnItemClickListener(listener);
        mListView.setOnScrollListener(new ScrollListener());

        // The header is added before setAdapter below, since older ListView versions reject
        // addHeaderView after an adapter is set; onItemClick assumes two header views come before
        // the data rows.
        mListView.addHeaderView(linear);
        viewPager = (ViewPager) linear.findViewById(R.id.viewpager);
        indicator = (ViewGroup) linear.findViewById(R.id.indicator);
        tvSlideTitle = (TextView) linear.findViewById(R.id.tvSlideTitle);
        mListView.setViewPager(viewPager);

        // Cached slideshow rows where blocks_id equals slide and flag is 0, newest first;
        // readSqliteNewInfo returns null when no row matches, hence the null and size check.
        imgNew = readSqliteNewInfo("slideshow", slide, 0, number, null,
                "blocks_id", 0);

        if (imgNew != null && imgNew.size() != 0) {
            imgNews = imgNew;
            initPagerChild();
        } else {
            // With nothing cached, a single placeholder page is shown, and imgNews stays null, so
            // autoShow does not advance it.
            NonePic(R.drawable.gallery_default_img);
        }
        // Cached news is looked up by prent_id with flag 1 first; if nothing matches, it falls
        // back to blocks_id with flag 0.
        newData = readSqliteNewInfo("news", listing, 1, 10, null, "prent_id", 1);// 读取缓存资讯
        if (newData == null || newData.size() == 0) {
            newData = readSqliteNewInfo("news", listing, 1, 10, null,
                    "blocks_id", 0);
        }
        mData = newData;

        // Because the adapter reads mData through the outer field, a later reassignment of mData
        // followed by notifyDataSetChanged is enough to refresh the list.
        adapter = new MyAdapter(TopicNews1.this);
        mListView.setAdapter(adapter);

        // Offline, the screen keeps whatever the cache supplied and starts no download.
        if (!NetUtil.isNetworkConnected(TopicNews1.this)) {
            Toast.makeText(this, "请检查网络连接状态", Toast.LENGTH_LONG).show();
        } else {
            back_layout.setVisibility(View.VISIBLE);
            // execute calls onPreExecute synchronously, so isread is already true when onResume
            // runs next and no second task starts.
            dsk = new DownloadTaskMain();
            dsk.execute();// 启动加载任务

            // 8秒后没有显示图片，就消失圆形进度条
            handler.postDelayed(runnable, 8000); // 启动倒计时8秒
        }

    }

    /**
     * 没有图片的默认显示
     *
     * @param img_R
     */
    private void NonePic(int img_R) {
        // Builds a one-page pager showing img_R and a single indicator dot; arrayList and logos
        // are assigned here too, so refreshShow has a list to walk.
        logos = new ArrayList<ImageView>();
        arrayList = new ArrayList<View>();
        View view = getLayoutInflater().inflate(R.layout.page_view, null);
        imageview = (ImageView) view.findViewById(R.id.iv);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        imageview.setBackgroundDrawable(getResources().getDrawable(img_R));
        arrayList.add(view);
        ImageView image = new ImageView(TopicNews1.this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setPadding(10, 10, 10, 10);
        indicator.addView(image);
        logos.add(image);
        viewPager.setAdapter(new ViewPagerAdapter(arrayList));

    }

    // 用于延时隐藏加载进度
    private Handler handler = new Handler();

    /**
     * Runs on the executor's thread, so it only computes the index and lets mhandler, created on
     * the UI thread, move the pager.
     */
    public Runnable autoShow = new Runnable() {

        @Override
        public void run() {
            // 还没有幻灯片时先不切换，任务继续按时运行
            if (imgNews != null) {
                // With 3 slides and currentItem 2, (2 + 1) % 3 wraps to 0; imgNews is assigned
                // only non-empty lists, so the divisor is at least 1.
                currentItem = (currentItem + 1) % imgNews.size();
                // 发送消息
                mhandler.obtainMessage().sendToTarget();
            }
        }
    };

    @Override
    protected void onResume() {
        // Retries the download when no slideshow has been shown yet and no task is running; after
        // onCreate's task has finished or been cancelled, isread is false again.
        super.onResume();
        if (imgNews == null) {
            if (!isread) {
                dsk = new DownloadTaskMain();
                dsk.execute();// 启动加载任务
                // 8秒后没有显示图片，就消失圆形进度条
                handler.postDelayed(runnable, 8000); // 启动倒计时8秒
            }
        }
    }

    @Override
    protected void onStart() {
        // The executor is tied to visibility: started here and shut down in onStop, so slides do
        // not advance while the activity is hidden.
        super.onStart();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 当Activity显示出来后，每五秒中切换一次图片显示
        scheduledExecutorService.scheduleWithFixedDelay(autoShow, autoTime, autoTime,
                TimeUnit.SECONDS);
    }

    @Override
    protected void onStop() {
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Fires 8 seconds after a task starts, whether or not it has finished: it hides the
            // loading overlay and cancels dsk, which is assigned before this runnable is posted.
            back_layout.setVisibility(View.GONE);
            dsk.cancel(true);
        }

    };
    private DownloadTaskMain dsk;

    // 获取一屏的宽和高
    @Override
    public int getScreenWidth() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Raw width of the default display in pixels, and getScreenHeight below gives its height;
        // both feed resolution and the header size.
        return display.getWidth();
    }

    @Override
    public int getScreenHeight() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight();
    }

    private List<News> getJson(String apps_id, int page, int pagesize,
                               String blocks_id, String nowDateTime, boolean insert,
                               String type)

    {
        // Type "new" sends only apps_id and blocks_id; any other type also sends page, an optional
        // URL-encoded st timestamp and pagesize. The result is null when no response comes back,
        // empty when the JSON has no "Table", and holds the rows parsed before any exception.
        List<News> newses = new ArrayList<News>();
        try {

            String response = null;
            String newsapi = "";
            if (type.equalsIgnoreCase("new")) {
                newsapi = "http://api.newsapp.example:8181/Default.aspx?type=new&apps_id="
                        + apps_id
                        + "&blocks_id=" + blocks_id;
            } else {
                newsapi = "http://api.newsapp.example:8181/Default.aspx?type=AppNewBlocks&apps_id="
                        + apps_id
                        + "&blocks_id=" + blocks_id;
                newsapi += "&page=" + page;
                if (nowDateTime != null) {
                    // URLEncoder.encode(String) uses the platform default charset.
                    newsapi += "&st="
                            + URLEncoder.encode(nowDateTime);
                }
                newsapi += "&pagesize=" + pagesize;
            }

            response = HttpDataUtils.getJsonData(newsapi);

            if (response != null) {
                JSONObject jsonObj = new JSONObject(response);

                if (jsonObj.has("Table")) {
                    JSONArray jsonArray = new JSONArray(jsonObj.getString(
                            "Table"));
                    // With insert set, old cache rows are deleted before the new ones are written:
                    // slideshow rows by blocks_id, or for news, rows by prent_id and by blocks_id,
                    // but only on page 1 so that later pages add to the cache.
                    if (insert) {
                        // Both ids go through Integer.parseInt, so a non-numeric id throws before
                        // any row is parsed and the catch below returns an empty list.
                        if (Integer.parseInt(blocks_id) == Integer
                                .parseInt(Slideshow)) {
                            delSqliteNewInfo("slideshow", "blocks_id",
                                    blocks_id);
                        } else {
                            if (page == 1) {
                                delSqliteNewInfo("news", "prent_id", blocks_id);
                                delSqliteNewInfo("news", "blocks_id", blocks_id);
                            }

                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = (JSONObject) jsonArray
                                .get(i);
                        // The cache row is built from the raw JSON before the News object, so a
                        // row can be written to SQLite even when parsing it into News then throws.
                        String[] newsInfo = getNewsInfo(json_data);

                        // 只有 insert 为真时写入缓存，每一行都解析
                        if (insert && Integer.parseInt(blocks_id) == Integer
                                .parseInt(Slideshow)) {
                            addSqliteNewInfo("slideshow", newsInfo);
                        } else if (insert) {
                            addSqliteNewInfo("news", newsInfo);
                        }

                        News news = new News();
                        news.set_id(json_data.getInt("id"));
                        news.setTitle(json_data.getString("title"));

                        // Detail link made from the screen size in resolution and the item id;
                        // getNewsInfo builds the same link for the cache.
                        news.setCrawl_url("http://api.newsapp.example:8282/163/NewsDetail.aspx?width="
                                + resolution
                                + "&nid="
                                + json_data.getString("id"));
                        // An empty abstract is stored as "", so getView can take its length
                        // without a null check.
                        if (json_data.getString("abstract") != null
                                && !"".equalsIgnoreCase(json_data
                                .getString("abstract"))) {
                            news.setCon_abstract(json_data
                                    .getString("abstract"));
                        } else {
                            news.setCon_abstract("");
                        }

                        // An empty updatetime falls back to createtime; both go through
                        // ToDateTime, turning slash-separated dates into dash-separated ones.
                        if (json_data.getString("updatetime") != null
                                && !"".equalsIgnoreCase(json_data
                                .getString("updatetime"))) {
                            news.setUpdatetime(ToDateTime(json_data
                                    .getString("updatetime")));
                        } else {
                            news.setUpdatetime(ToDateTime(json_data
                                    .getString("createtime")));
                        }

                        news.setCreatetime(ToDateTime(json_data
                                .getString("createtime")));
                        if (json_data.getString("imageurl") != null) {
                            news.setImageurl(json_data.getString("imageurl"));
                        }
                        // An empty kindid becomes 0; any other value must parse as an int, or the
                        // row throws.
                        if (!"".equalsIgnoreCase(json_data
                                .getString("kindid"))
                                && json_data.getString("kindid") != null) {
                            news.setKindid(Integer.parseInt(json_data
                                    .getString("kindid")));
                        } else {
                            news.setKindid(0);
                        }
                        if (!"".equalsIgnoreCase(json_data
                                .getString("block_name"))
                                && json_data.getString("block_name") != null) {
                            news.setBlock_name(json_data
                                    .getString("block_name"));
                        } else {
                            news.setBlock_name("");
                        }

                        news.setPrent_id(json_data.getString("prent_id"));
                        news.setFlag(json_data.getString("flag"));
                        news.setMediaState(json_data.getString("mediastate"));
                        news.setIstop(json_data.getString("IsTop"));
                        newses.add(news);
                    }
                }
            } else
                newses = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newses;

    }

    // 获取版本号
    public void getVersion(int id) {
        // Reads the app record with the given id and takes the first row of "Table"; app_version
        // and low_version are both derived from the same "version" string through ToVersion, and
        // the download URL is built from apps_id.
        try {

            String response = null;
            String newsapi = "";

            newsapi = "http://api.newsapp.example:8181/Default.aspx?type=app&id="
                    + id;

            response = HttpDataUtils.getJsonData(newsapi);

            if (response != null) {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = new JSONArray(jsonObj.getString("Table"));
                JSONObject json_data = (JSONObject) jsonArray.get(0);
                app_version_name = json_data.getString("version");
                app_version = ToVersion(json_data.getString("version"));
                low_version = ToVersion(json_data.getString("version"));
                app_update_url = "http://download.newsapp.example/DownLoad/" + apps_id
                        + "/apk";
            } else {
                app_version = MainActivity.local_version;
                app_update_url = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            app_version = MainActivity.local_version;
            app_update_url = null;
        }

    }

    // 获取页码数
    public static String getNewsCount(String type, String my_apps_id,
                                      String my_blocks_id, String my_updatetime) {
        // Adds each query parameter only when its argument is non-null. For type "AppNewBlocks",
        // apps_id 5 and block 12, the query is type=AppNewBlocks&apps_id=5&st=...&blocks_id=12.
        // The result is the "pagecount" of the first "Table1" row as a string, or "0" when there
        // is no response or anything fails.
        String default_url = "http://api.newsapp.example:8181/Default.aspx?";
        if (type != null) {
            default_url += "type=" + type;
        }

        if (my_apps_id != null) {
            default_url += "&apps_id=" + my_apps_id;
        }

        if (my_updatetime != null) {
            default_url += "&st=" + URLEncoder.encode(my_updatetime);
        }
        if (my_blocks_id != null) {
            default_url += "&blocks_id=" + my_blocks_id;
        }

        String newscount = "0";
        try {

            String response = null;

            response = HttpDataUtils.getJsonData(default_url);

            if (response != null) {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = new JSONArray(jsonObj.getString("Table1"));
                JSONObject json_data = (JSONObject) jsonArray.get(0);
                newscount = json_data.getString("pagecount");
            }

        } catch (Exception e) {
            newscount = "0";
            e.printStackTrace();
        }

        return newscount;
    }

    public String[] getNewsInfo(JSONObject json_data) {
        // Slot order matches the column list in addSqliteNewInfo's insert, from _id at index 0 to
        // istop at index 15; a JSONException leaves the remaining slots null.
        String[] newsInfo = new String[16];

        try {
            newsInfo[0] = json_data.getString("id");
            newsInfo[1] = json_data.getString("apps_id");
            newsInfo[2] = json_data.getString("blocks_id");
            newsInfo[3] = json_data.getString("block_name");
            newsInfo[4] = json_data.getString("title");
            newsInfo[5] = json_data.getString("abstract");
            newsInfo[6] = ToDateTime(json_data.getString("createtime"));

            // Same rule as in getJson: an empty updatetime falls back to createtime, so the
            // cache's updatetime ordering has a value to sort on.
            if (json_data.getString("updatetime") != null
                    && !"".equalsIgnoreCase(json_data.getString("updatetime"))) {
                newsInfo[7] = ToDateTime(json_data.getString("updatetime"));
            } else {
                newsInfo[7] = ToDateTime(json_data.getString("createtime"));
            }

            Log.i("updatetime", json_data.getString("updatetime"));
            if (json_data.getString("clicknumber") == null) {
                newsInfo[8] = "0";
            } else {
                newsInfo[8] = json_data.getString("clicknumber");
            }
            newsInfo[9] = json_data.getString("imageurl");
            // Index 10 is the crawl_url column, filled with the same detail link that getJson
            // builds.
            newsInfo[10] = "http://api.newsapp.example:8282/163/NewsDetail.aspx?width="
                    + resolution + "&nid="
                    + json_data.getString("id");
            if (!"".equalsIgnoreCase(json_data.getString("kindid"))
                    && json_data.getString("kindid") != null) {
                newsInfo[11] = json_data.getString("kindid");
            } else {
                newsInfo[11] = "0";
            }
            newsInfo[12] = json_data.getString("prent_id");
            newsInfo[13] = json_data.getString("flag");
            newsInfo[14] = json_data.getString("mediastate");
            newsInfo[15] = json_data.getString("IsTop");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newsInfo;
    }

    public void addSqliteNewInfo(String table, String[] newsInfo) {
        DataHelper dbHelper = new DataHelper(this);
        try {
            // The table name is concatenated in, while the 16 values are bound to the 16
            // placeholders, so newsInfo must keep exactly that length and order.
            dbHelper.saveNewsInfo(
                    "insert into  " + table + "(_id,apps_id,blocks_id,block_name,title,abstract,createtime,updatetime,clicknumber,imageurl,crawl_url,kindid,prent_id,flag,media,istop) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    newsInfo);
            Log.i("addSqliteNewInfo", "添加成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper is closed in finally, so it is released whether or not the insert throws.
            dbHelper.close();
        }

    }

    public void delSqliteNewInfo(String table, String mode, String blocks_id) {
        try {
            DataHelper dbHelper = new DataHelper(this);

            // Column and value are concatenated unquoted, so blocks_id is expected to be numeric,
            // as the block ids used here are.
            dbHelper.deleteNews("delete from  " + table + "  where  " + mode
                    + "=" + blocks_id);

            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<News> readSqliteNewInfo(String table, String blocks_id,
                                        int first, int last, String[] newsInfo, String modem, int flag)

    {
        DataHelper dbHelper = new DataHelper(this);

        List<News> newses = new ArrayList<News>();
        Cursor cursor = null;

        News news = new News();
        try {
            // Selects rows where column modem equals blocks_id and flag equals flag, ordered by
            // updatetime, newest first; newsInfo is passed as selection arguments and is null in
            // every call here.
            String mysql = "select * from  " + table + "  where  " + modem
                    + "=" + blocks_id + "   and  flag=" + flag
                    + "  order by  updatetime desc";
            cursor = dbHelper.getNewsInfo(mysql, newsInfo);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    news = new News();
                    // _id, apps_id, blocks_id and kindid go through Integer.parseInt, so one
                    // non-numeric value makes the catch below return null for the whole read.
                    news.set_id(Integer.parseInt(cursor
                            .getString(cursor.getColumnIndex("_id"))));
                    news.setApps_id(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("apps_id"))));
                    news.setBlocks_id(Integer.parseInt(cursor
                            .getString(cursor.getColumnIndex("blocks_id"))));
                    news.setBlock_name(cursor.getString(cursor
                            .getColumnIndex("block_name")));
                    news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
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
                    news.setKindid(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("kindid"))));
                    news.setPrent_id(cursor.getString(cursor
                            .getColumnIndex("prent_id")));
                    news.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                    news.setMediaState(cursor.getString(cursor
                            .getColumnIndex("media")));
                    news.setIstop(cursor.getString(cursor
                            .getColumnIndex("istop")));
                    newses.add(news);
                    cursor.moveToNext();
                }
            } else {
                // No matching rows yields null rather than an empty list, which callers test for.
                newses = null;
            }
        } catch (Exception e) {
            newses = null;
        }
        // The cursor and helper are closed after both the success and the failure path.
        if (cursor != null) {
            cursor.close();
        }
        dbHelper.close();
        return newses;
    }

    public static String ToDateTime(String datetime) {
        // Rewrites "yyyy/MM/dd HH:mm:ss" as "yyyy-MM-dd HH:mm:ss"; if parsing fails, now stays
        // null and format throws, so the error reaches the caller's catch instead of returning a
        // string.
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 发布时间格式
        SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 显示时间格式

        Date now = null;
        try {
            now = sdfFrom.parse(datetime);// 获得发布时间Date对象
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdfTo.format(now);// 以sdfTo时间格式转换 发布时间对象
    }

    /**
     * 监听mListView滑动，获取滑动的项id
     */

    private class ScrollListener implements AbsListView.OnScrollListener {
        /**
         * When the network is up and the last row is visible, a worker is started if loadfinish
         * allows. It waits 1 second, advances page and fetches that page with insert set, so pages
         * after the first are added to the cache. It then sends the rows to myHandler as message
         * "4".
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (NetUtil.isNetworkConnected(TopicNews1.this)) {
                Log.i(TAG, "onScroll(" + firstVisibleItem + ", "
                        + visibleItemCount + ", " + totalItemCount + ")");
                // Publishes the first visible index through MyListView's static firstItemIndex.
                MyListView.firstItemIndex = firstVisibleItem;
                int lastItemid = mListView.getLastVisiblePosition();
                // totalItemCount counts header and footer views too; with 12 rows in total, the
                // last row is visible when getLastVisiblePosition returns 11.
                if (lastItemid + 1 == totalItemCount) {
                    if (totalItemCount > 0) {
                        int pageCount = 0;
                        if (totalItemCount % number == 0) {
                            pageCount = totalItemCount / number;
                        } else {
                            pageCount = totalItemCount / number + 1;
                        }

                        Log.i("getJson", " no  ScrollListener  number" + number);

                        if (loadfinish) {
                            // Cleared before the worker starts, because onScroll fires repeatedly
                            // while the last row stays visible and would otherwise start several
                            // fetches.
                            loadfinish = false;
                            mListView.addFooterView(linear_1);
                            loadMoreThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        Thread.sleep(1000);

                                        // page changes on the worker thread and only after the
                                        // 1-second pause; a null result is sent unchanged, and the
                                        // handler treats null as the end of the list.
                                        page = page + 1;
                                        Log.i("getJson", "ScrollListener");
                                        nextnewses = getJson(
                                                TopicNews1.apps_id, page, number,
                                                listing, null, true,
                                                "AppNewBlocks");
                                        Message msg = new Message();
                                        Bundle b = new Bundle();
                                        b.putString("rmsg", "4");
                                        b.putSerializable("datalist",
                                                (ArrayList<News>) nextnewses);
                                        msg.setData(b);

                                        myHandler.sendMessage(msg);
                                        Log.i(TAG, "finish:" + nextnewses.size());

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
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.i("onScrollStateChanged", "onScrollStateChanged(" + scrollState
                    + ")");
            // Records the position only when scrolling settles, so message "4" restores where the
            // user stopped.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                ListPos = mListView.getFirstVisiblePosition();
            }
        }
    }

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the UI thread's
     * looper; that is where mData and the adapter may be changed. The "rmsg" value selects the
     * action: "1" does nothing, "2" refreshes after a pause, "3" takes a pull-to-refresh result,
     * and "4" appends a page. Every message ends with notifyDataSetChanged.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {

            super(L);

        }

        @Override
        public void handleMessage(Message msg) {
            Log.i("handleMessage", "handleMessage");
            super.handleMessage(msg);
            // 此处可以更新UI
            String rmsg = msg.getData().getString("rmsg");

            if ("1".equals(rmsg)) {
                // 无需处理

            } else if ("2".equals(rmsg)) {
                // 更新界面，数据已经及刷新结束，回复listview到初始到状态
                try {
                    // The 3-second sleep runs on the UI thread, before the list is refreshed.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();

            } else if ("3".equals(rmsg)) {
                Log.i("getJson", "rmsg");
                ArrayList<News> newslist = (ArrayList<News>) msg.getData()
                        .getSerializable("list");
                // 下拉刷新的结果在界面线程换上
                if (newslist != null && newslist.size() != 0) {
                    // A null or empty refresh result keeps the current list.
                    mData = newslist;
                }

                Log.i("mData", "3处的" + mData.size());
            } else if ("4".equals(rmsg)) {
                // 恢复ProgressBar背景
                if (mListView.getFooterViewsCount() > 0) {
                    // The footer is removed only when present, and back_layout is hidden along
                    // with it.
                    mListView.removeFooterView(linear_1);// 加载完成，把重新加载去掉
                    back_layout.setVisibility(View.GONE);
                }

                loadfinish = true;

                List<News> newList = (ArrayList<News>) msg.getData()
                        .getSerializable("datalist");
                if (newList != null) {
                    // 0 或 1 条视为最后一页，这一条仍然加入列表
                    if (newList.size() == 0 || newList.size() == 1) {
                        loadfinish = false;
                    }
                    if (newList.size() != 0) {
                        mData.addAll(mData.size(), newList);
                    }
                    adapter.notifyDataSetChanged();
                    // Jumps back to ListPos, the first visible row recorded when scrolling last
                    // stopped.
                    mListView.setSelection(ListPos + 0);// 0为偏移量
                } else {
                    // A null page, meaning no response, also stops further load-more calls.
                    loadfinish = false;
                }

            }
            // 通知listview刷新数据
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends "1" to myHandler at once and "2" five seconds later, from whatever thread runs it.
     */
    class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                // 发消息给UI Thread更新界面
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

    private MyThreadTou myThreadTou;

    /**
     * Pull-to-refresh worker. With an empty list it fetches page 1 without caching. Otherwise it
     * takes the updatetime of the first item whose istop is "0", or of item 0 if none matches, and
     * asks getNewsCount whether anything newer exists. If so, it fetches page 1 since that time
     * and appends it to a copy of mData; the result goes to myHandler as message "3".
     */
    class MyThreadTou implements Runnable {
        @Override
        public void run() {
            try {

                String msglist = "3";
                Message msg = myHandler.obtainMessage();
                Bundle b = new Bundle();
                List<News> refreshed = mData;
                if (mData.size() != 0) {
                    String nowDateTime = mData.get(0).getUpdatetime();
                    // 取第一条非置顶资讯的更新时间
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getIstop().equalsIgnoreCase("0")) {

                            nowDateTime = mData.get(i).getUpdatetime();
                            break;
                        }
                    }
                    // getNewsCount returns "0" on any failure, so the refresh then reports no new
                    // data instead of throwing here.
                    int newDateCount = Integer
                            .parseInt(getNewsCount(
                                    "AppNewBlocks",
                                    apps_id, String.valueOf(listing), nowDateTime));
                    if (newDateCount > 0) {
                        List<News> newdata = getJson(apps_id, 1, number,
                                listing, nowDateTime, false,
                                "AppNewBlocks");

                        // 新数据加在 mData 的副本后，由 Handler 在界面线程换上
                        refreshed = new ArrayList<News>(mData);
                        refreshed.addAll(newdata);

                    } else {
                        Log.i("Toast", "没有新的数据");
                    }
                    Log.i("newDateCount", "" + newDateCount);

                } else {
                    refreshed = getJson(apps_id, 1, number, listing, null,
                            false, "AppNewBlocks");
                }

                b.putSerializable("list", (ArrayList<News>) refreshed);
                b.putString("rmsg", msglist);
                msg.setData(b);

                myHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds mData rows to the main_list layout; while mBusy is true, remote images are not loaded
     * and the default image stays.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ImageLoader mImageLoader;
        private boolean mBusy = false;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            // 创建ImageLoader对象
            mImageLoader = new ImageLoader(context);
        }

        public void setFlagBusy(boolean busy) {
            this.mBusy = busy;
        }

        public ImageLoader getImageLoader() {
            return mImageLoader;
        }

        @Override
        public int getCount() {
            // A null mData shows an empty list instead of throwing.
            return null == mData ? 0 : mData.size(); // 返回数据的长度
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the News object, so click handling indexes mData itself.
            return position;// 返回索引
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder through the view tag, so findViewById runs once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.main_list, null);

                holder.img = (ImageView) convertView.findViewById(R.id.img);

                holder.title = (TextView) convertView
                        .findViewById(R.id.listtitle);
                holder.info = (TextView) convertView.findViewById(R.id.listtext);
                holder.music = (ImageView) convertView.findViewById(R.id.music);
                holder.tv = (ImageView) convertView.findViewById(R.id.tv);
                holder.istop_iv = (ImageView) convertView
                        .findViewById(R.id.istop_iv);
                convertView.setTag(holder);
            }
            else {

                holder = (ViewHolder) convertView.getTag();
            }

            // getIstop must be non-null, or equalsIgnoreCase throws.
            if (mData.get(position).getIstop().equalsIgnoreCase("0")) {
                // 不显示置顶图片
                holder.istop_iv.setVisibility(View.GONE);
            } else {
                // 显示置顶图片
                holder.istop_iv.setVisibility(View.VISIBLE);
            }

            // Flag 1 rows show the block name as the title and hide both media icons; getFlag must
            // parse as an int.
            if (Integer.parseInt(mData.get(position).getFlag()) == 1) {

                holder.title.setText(mData.get(position).getBlock_name());
                holder.music.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);

            } else {

                // For other rows, media state "0" or "" hides both icons; "1" shows tv with the
                // music drawable; "2" shows tv with the sxj drawable; any other value shows both
                // music and tv, with tv using sxj.
                if (mData.get(position).getMediaState().equalsIgnoreCase("0")
                        || mData.get(position).getMediaState()
                        .equalsIgnoreCase("")) {

                    holder.music.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                } else {
                    if (mData.get(position).getMediaState()
                            .equalsIgnoreCase("1")) {
                        holder.music.setVisibility(View.GONE);
                        holder.tv.setVisibility(View.VISIBLE);
                        holder.tv.setImageDrawable(getResources().getDrawable(
                                R.drawable.music));
                    } else {
                        if (mData.get(position).getMediaState()
                                .equalsIgnoreCase("2")) {
                            holder.music.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.VISIBLE);
                            holder.tv.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.sxj));
                        } else {
                            holder.music.setVisibility(View.VISIBLE);
                            holder.tv.setVisibility(View.VISIBLE);
                            holder.tv.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.sxj));
                        }
                    }
                }
                holder.title.setText(mData.get(position).getTitle());
            }

            String abstractText = mData.get(position).getCon_abstract();
            // Abstracts longer than 27 characters become their first 23 characters plus "...", 26
            // in all; an abstract of 24 to 27 characters is shown whole.
            if (abstractText.length() > 27) {
                abstractText = abstractText.substring(0, 23);
                abstractText += "...";
                holder.info.setText(abstractText);
            } else {
                holder.info.setText(abstractText);
            }

            // The default background is set first, so a recycled row does not keep showing the
            // previous row's image while its own loads.
            String myimageURL = mData.get(position).getImageurl().toString();
            // 异步加载图片
            holder.img.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.defalut_img_news));
            // 图片url为空时用drawable中的默认图片显示
            if (myimageURL != null && !myimageURL.equalsIgnoreCase("")) {

                if (!mBusy) {
                    mImageLoader.DisplayImage(myimageURL, holder.img, false);

                } else {
                    holder.img.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.defalut_img_news));
                    // 此处的图片利用logo空图
                }

            } else {
                // An empty URL gets defalut_img, while a row still loading has defalut_img_news.
                holder.img.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.defalut_img));
            }

            return convertView;
        }

    }

    /**
     * Startup download: onPreExecute marks isread; doInBackground fetches the slideshow and news
     * page 1 with insert set, which rewrites both caches, and assigns newData directly;
     * onPostExecute binds the results on the UI thread.
     */
    class DownloadTaskMain extends AsyncTask<Integer, Integer, List<News>> {

        @Override
        protected void onPreExecute() {

            // 标记正在加载
            isread = true;
            super.onPreExecute();
        }

        /**
         * 后台加载幻灯片数据
         */
        @Override
        protected List<News> doInBackground(Integer... params) {
            // Type "new" sends no page or size, so the server decides how many slides come back.
            imgNew = getJson(apps_id, 1, number, slide, null, true,
                    "new");

            // Empty results become null, so onPostExecute has one test for "nothing to show".
            if (imgNew == null || imgNew.size() == 0) {
                imgNew = null;
            }

            // 获取新闻资讯数据，也在后台线程
            newData = getJson(
                    apps_id, 1,
                    number, listing,
                    null, true,
                    "AppNewBlocks");

            return imgNew;
        }

        /**
         * 当任务被取消时，即调用cancel方法会回调这个方法
         */
        @Override
        protected void onCancelled() {
            // Resets isread so a later onResume can start a new task; a cancel after the task has
            // finished does not reach this method.
            isread = false;
            super.onCancelled();

        }

        /**
         * 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上
         */
        @Override
        protected void onPostExecute(List<News> result) {
            // Only non-empty results replace what is shown, so a failed fetch leaves the cached
            // slides and list in place.
            imgNew = result;

            if (imgNew != null && imgNew.size() != 0) {

                imgNews = imgNew;
                frameLayout.setVisibility(View.VISIBLE);
                initPagerChild();// 初始化幻灯片

            }

            if (newData != null && newData.size() != 0) {
                // 旧数据等于新数据，避免数据不能保持同步，导致类别列表变换时加载的读不出
                mData = newData;

                // A new adapter is set instead of calling notifyDataSetChanged; it reads the newly
                // assigned mData either way.
                adapter = new MyAdapter(TopicNews1.this);
                mListView.setAdapter(adapter);

                // The pull-to-refresh header is reset 2 seconds after the new list is bound.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        mListView.onRefreshComplete();// 调用mListView刷新

                    }

                }, 2000);

            }
            // Cleared after binding, so onResume can retry when no slideshow was obtained.
            isread = false;
            super.onPostExecute(result);
        }
    }

    public final class ViewHolder {

        public ImageView img, music, tv, istop_iv;// 描述图片
        public TextView title, discuss, info;// 标题、点击数量、描述信息
    }

    /**
     * Written by autoShow on the executor thread and by onPageSelected on the UI thread, so
     * automatic changes continue from a page the user picked.
     */
    int currentItem;

    /**
     * Created during field initialisation on the UI thread, so setCurrentItem runs there even
     * though autoShow posts from the executor.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);
        }
    };

    // ViewPager适配器
    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the caller's list of prebuilt page views; pages are not inflated on demand.
         */
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(views.get(position));
            return views.get(position);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so page selection is not restored from saved state.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    // 初始化图片
    private ArrayList<View> arrayList;

    public void initPagerChild() {
        // Rebuilds the pages and indicator dots from imgNews, one of each per slide; the indicator
        // is emptied first so that a second call, after cache then network, does not double the
        // dots.
        logos = new ArrayList<ImageView>();
        arrayList = new ArrayList<View>();
        indicator.removeAllViews();// 把指示器的孩子全部去掉
        if (imgNews != null && imgNews.size() != 0) {
            for (int i = 0; i < imgNews.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.page_view,
                        null);

                imageview = (ImageView) view.findViewById(R.id.iv);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸充满用fitxy

                // A separate ImageLoader is made for each slide; if decoding runs out of memory,
                // that slide keeps the default image.
                ImageLoader mImageLoader = new ImageLoader(this);

                imageview.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.defalut_img_news));
                String imagelurl = imgNews.get(i).getImageurl().toString();

                try {
                    mImageLoader.DisplayImage(imagelurl, imageview, false);
                } catch (OutOfMemoryError e) {
                    imageview.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.defalut_img_news));
                }

                arrayList.add(view);// 把所有孩子添加到幻灯片页面

                ImageView image = new ImageView(TopicNews1.this);

                image.setScaleType(ImageView.ScaleType.FIT_XY);

                image.setPadding(10, 10, 10, 10);
                indicator.addView(image);// ImageViews
                logos.add(image);
            }
            viewPager.setAdapter(new ViewPagerAdapter(arrayList));
            // Applies page 0's dot, title and click target once the adapter is set, so the first
            // slide is ready before any page change happens.
            setposition(0);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int i) {

                    setposition(i);
                    // Keeping currentItem in step means autoShow's next step follows the page the
                    // user swiped to.
                    currentItem = i;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }

    }

    public void setposition(int i) {

        // nums is set before refreshShow, which marks the dot at that index. imgNews, arrayList
        // and logos must all hold at least i + 1 entries, as they do after initPagerChild.
        nums = i;

        refreshShow();
        tvSlideTitle.setText(imgNews.get(i).getTitle());
        info = imgNews.get(i).getCrawl_url();

        title = imgNews.get(i).getTitle();// 采集标题
        // The kindid value is what is passed on as "discuss" to the detail screen.
        count_discuss = imgNews.get(i).getKindid().toString();
        gid = imgNews.get(i).get_id().toString();
        imagelurl = imgNews.get(i).getImageurl();// 采集图片
        conabstract = imgNews.get(i).getCon_abstract();
        media = imgNews.get(i).getMediaState();
        // The listener reads the shared slide fields at click time, so it uses whatever
        // setposition stored for the slide now selected.
        arrayList.get(i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The shared cache is cleared and refilled with this item, so the detail screen
                // finds this slide's data in NewsProColInfoCach.
                NewsProColInfoCach.clearAll();
                HashMap<String, String> map;
                map = new HashMap<String, String>();
                map.put("id", gid);
                map.put("info", info);
                map.put("title", title);
                map.put("discuss", count_discuss);
                map.put("imagelurl", imagelurl);
                map.put("conabstract", conabstract);
                map.put("mykind", "news");
                map.put("media", media);
                NewsProColInfoCach.setCache(map);
                Intent intent = new Intent();
                intent.putExtra("First", "detail");
                intent.putExtra("info", info);
                intent.putExtra("title", title);
                intent.putExtra("discuss", count_discuss);
                intent.putExtra("id", gid);
                intent.putExtra("mykind", "First");
                intent.putExtra("Second", "0");
                intent.putExtra("imagelurl", imagelurl);
                intent.putExtra("conabstract", conabstract);
                intent.setClass(TopicNews1.this, WebActivity.class);
                startActivity(intent);
            }
        });
    }

    // 设置刷新图片显示
    private void refreshShow() {
        // The selected dot gets drawable j and the others get k; with 3 dots and nums 1, dot 1
        // shows j, and dots 0 and 2 show k.
        for (int i = 0; i < logos.size(); i++)

        {
            ImageView v = logos.get(i);
            if (nums == i) {
                v.setImageResource(R.drawable.j);
            } else {
                v.setImageResource(R.drawable.k);
            }
        }
    }

    private float ToVersion(String VersionString) {
        // Delegates to ZitianNewsActivity.ToVersion, so both screens turn version strings into the
        // same float.
        return ZitianNewsActivity.ToVersion(VersionString);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long rowId) {
            // 列表前有两个头部视图，position - 2 为数据下标
            if (position >= 2 && position <= mData.size() + 1) {

                String flag = mData.get(position - 2).getFlag().toString();
                String info = mData.get(position - 2).getCrawl_url().toString();

                String count_discuss = mData.get(position - 2).getKindid()
                        .toString();
                String id = mData.get(position - 2).get_id().toString();
                String imagelurl = mData.get(position - 2).getImageurl()
                        .toString();
                String conabstract = mData.get(position - 2).getCon_abstract();

                String block_name = mData.get(position - 2).getBlock_name();
                String media = mData.get(position - 2).getMediaState();
                Intent intent = new Intent();
                // Flag 0 opens the item in WebActivity after caching its details; any other flag
                // opens TopicNewActivity, passing ZitianNewsActivity.positions as "Second".
                if ((Integer.parseInt(flag)) == 0) {
                    // 跳转到WebActivity显示新闻
                    String title;
                    // A null or empty title is replaced by the literal "title" before it is cached
                    // and sent.
                    if (mData.get(position - 2).getTitle() != null
                            && !"".equalsIgnoreCase(mData.get(position - 2)
                            .getTitle()))
                        title = mData.get(position - 2).getTitle();
                    else
                        title = "title";
                    NewsProColInfoCach.clearAll();
                    HashMap<String, String> map;
                    map = new HashMap<String, String>();
                    map.put("id", id);
                    map.put("info", info);
                    map.put("title", title);
                    map.put("discuss", count_discuss);
                    map.put("imagelurl", imagelurl);
                    map.put("conabstract", conabstract);
                    map.put("mykind", "news");
                    map.put("media", media);
                    NewsProColInfoCach.setCache(map);
                    intent.putExtra("First", "detail");
                    intent.putExtra("info", info);
                    intent.putExtra("title", title);
                    intent.putExtra("discuss", count_discuss);
                    intent.putExtra("id", id);
                    intent.putExtra("mykind", "First");
                    intent.putExtra("Second", "0");
                    intent.putExtra("imagelurl", imagelurl);
                    intent.putExtra("conabstract", conabstract);
                    intent.putExtra("name", block_name);
                    intent.setClass(TopicNews1.this, WebActivity.class);
                    startActivity(intent);

                } else {
                    intent.putExtra("First", "new2");
                    intent.putExtra("detail", "detail");
                    intent.putExtra("info", info);
                    intent.putExtra("title", mData.get(position - 2).getTitle());

                    intent.putExtra("discuss", count_discuss);
                    intent.putExtra("id", id);
                    intent.putExtra("mykind", "news");
                    intent.putExtra("Second", ZitianNewsActivity.positions + "");

                    intent.putExtra("imagelurl", imagelurl);
                    intent.putExtra("conabstract", conabstract);
                    intent.putExtra("name", block_name);

                    intent.setClass(TopicNews1.this, TopicNewActivity.class);

                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides ZitianNewsActivity.imageView only when AboutActivity.webView is non-null.
     */
    private Handler showController = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AboutActivity.webView != null) {
                ZitianNewsActivity.imageView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Waits 1 second in the background, then starts MyThreadTou on a new thread and resets the
     * refresh header at once; the list changes later, when message "3" reaches myHandler.
     */
    private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // 模拟等待
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    myThreadTou = new MyThreadTou();
                    // 在后台线程联网，结果由 myHandler 交回界面线程
                    new Thread(myThreadTou).start();
                    adapter.notifyDataSetChanged();// 重新加载数据，并没有改变listview的数量
                    mListView.onRefreshComplete();
                }
            }.execute();

        }
    };

}
