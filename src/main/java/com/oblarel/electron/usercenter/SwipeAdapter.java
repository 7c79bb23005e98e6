/*
 * List adapter for saved news and product entries, in which a horizontal swipe on a row toggles
 * that row's delete button. Tapping the button removes the entry from the collectinfo table for
 * this phone number and from the list. getView reuses rows through ViewHolder and attaches
 * mTouchListener once per new row. The listener records the touched row's button in BtnDelete and
 * flips IsShowButton, and the delete handler acts only once BtnDelete is set. setFlagBusy lets the
 * caller stop image loading while the list scrolls.
 */
package com.oblarel.electron.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.electron.ansyimage.ImageLoader;
import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.CollecNewProInfo;
import com.oblarel.electron.utility.DataHelper;

import java.util.List;

/**
 * 划出删除用的适配器
 */
@SuppressLint("ClickableViewAccessibility")
public class SwipeAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so the delete handler's removals change it directly.
	 */
	private List<CollecNewProInfo> collecNewProInfoes;// 数据
	private ImageLoader mImageLoader;// 图片加载类
	private LayoutInflater mInflater;
	private String telephone;
	private Context mContext = null; // 上下文
	/**
	 * While true, getView shows the placeholder instead of starting an image load.
	 */
	private boolean mBusy = false;// 用于滚动控制

	private float mDownX;// 手指按下去的坐标
	private float mUpX;// 手指从屏幕上抬起时的坐标
	/**
	 * A single flag for the whole adapter, not one per row: after showing row A's button, a swipe
	 * on row B hides B's button instead of showing it.
	 */
	private boolean IsShowButton;// 用户标识当前是否已经滑动出删除按钮
	private Button BtnDelete;// 删除按钮

	@SuppressWarnings("deprecation")
	public SwipeAdapter(Context context, List<CollecNewProInfo> collecNewProInfoes, String telephoneString ) {
		this.mContext = context;
		this.collecNewProInfoes = collecNewProInfoes;
		mImageLoader = new ImageLoader(context);
		mInflater = LayoutInflater.from(context);
		this.telephone = telephoneString;
	}

	public void setFlagBusy(boolean busy) {// 设置是否正在滚动
		mBusy = busy;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if (collecNewProInfoes != null && collecNewProInfoes.size() != 0) {
			return collecNewProInfoes.size();
		} else {
			return 0;
		}
	}

	/**
	 ** Object类型的getItem()方法
	 ** 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the stored entry.
		return position;
	}

	/**
	 ** 以行号作为id
	 ** 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ViewHolder {
		public TextView news_title, sale,newprice, listtext,produce_title,about,price;
		public ImageView img, music, tv;
		public RelativeLayout news_item_layout, produce_item_layout;

		public Button delete;// 删除按钮
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row gets a holder, a tag and the touch listener; recycled rows keep both.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_item, null);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.listtext = (TextView) convertView
					.findViewById(R.id.listtext);
			holder.produce_title = (TextView) convertView.findViewById(R.id.produce_title);
			holder.about = (TextView) convertView.findViewById(R.id.about);
			holder.newprice = (TextView) convertView.findViewById(R.id.newprice);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.produce_item_layout = (RelativeLayout) convertView.findViewById(R.id.produce_item_layout);
			holder.news_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.news_item_layout);
			holder.sale = (TextView) convertView.findViewById(R.id.sale);
			holder.music = (ImageView) convertView.findViewById(R.id.music);
			holder.tv = (ImageView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
			convertView.setOnTouchListener(mTouchListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind, so its captured position always matches the
		// entry shown in this row.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// BtnDelete is set only by the touch listener, so nothing is deleted until some
				// row has been touched.
				if (BtnDelete != null) {
					BtnDelete.setVisibility(View.GONE);
					// 直接在表里删除
					String id = collecNewProInfoes.get(position).get_id();
					// sqlEscapeString quotes both values, so the statement deletes only rows
					// matching this entry's server id and this phone number.
					String mysql = "delete  from  collectinfo where server_id="+ DatabaseUtils.sqlEscapeString(id) + "  and  phone_number="+ DatabaseUtils.sqlEscapeString(String.valueOf(telephone));
					DataHelper dbHelper = new DataHelper(mContext);
					dbHelper.deleteNews(mysql);
					// The entry is removed from the list before notifyDataSetChanged, so positions
					// shift down for the rows after it.
					collecNewProInfoes.remove(position);
					// 重新绑定数据
					notifyDataSetChanged();
				}
			}
		});
		// 判断是新闻还是商品如果flag 是true是新闻
		if (collecNewProInfoes.get(position).getFlag()
				.equalsIgnoreCase("true")) {
			holder.produce_item_layout.setVisibility(View.GONE);
			holder.news_item_layout.setVisibility(View.VISIBLE);
			holder.news_title.setText(collecNewProInfoes.get(position)
					.getTitle());
			holder.listtext.setText(collecNewProInfoes.get(position)
					.getCon_abstract());
			// Media states: "0" or empty hides both icons, "1" shows tv with the music drawable,
			// "2" shows tv with sxj, and any other value shows both icons.
			if (collecNewProInfoes.get(position).getMediaState()
					.equalsIgnoreCase("0")
					|| collecNewProInfoes.get(position).getMediaState()
							.equalsIgnoreCase("")) {
				holder.music.setVisibility(View.GONE);
				holder.tv.setVisibility(View.GONE);
			} else if (collecNewProInfoes.get(position).getMediaState()
					.equalsIgnoreCase("1")) {
				holder.music.setVisibility(View.GONE);
				holder.tv.setVisibility(View.VISIBLE);
				holder.tv.setImageResource(R.drawable.music);

			} else if (collecNewProInfoes.get(position).getMediaState()
					.equalsIgnoreCase("2")) {
				holder.music.setVisibility(View.GONE);
				holder.tv.setVisibility(View.VISIBLE);
				holder.tv.setImageResource(R.drawable.sxj);
			} else {
				holder.music.setVisibility(View.VISIBLE);
				holder.tv.setVisibility(View.VISIBLE);
				holder.tv.setImageResource(R.drawable.sxj);
			}
		} else {
			holder.produce_item_layout.setVisibility(View.VISIBLE);
			holder.news_item_layout.setVisibility(View.GONE);

			holder.produce_title.setText(collecNewProInfoes.get(position).getTitle());
			String about = collecNewProInfoes.get(position).getCon_abstract();
			// Text over 27 chars is cut to 23 plus "...", giving 26; for example, a 30-char
			// abstract shows its first 23 chars. A 27-char abstract is shown whole.
			if(about.length() > 27){
				about = about.substring(0, 23);
				about = about+ "...";
				holder.about.setText(about);
			}else{
				holder.about.setText(about);
			}
		}
		String myimageURL =collecNewProInfoes.get(position).getImageurl();
		// The placeholder is set first, so a recycled row does not keep the previous entry's
		// picture.
		holder.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.defalut_img_news));
		if (myimageURL != null && !myimageURL.equalsIgnoreCase("")) {
			// Only URLs ending in ".png" or ".jpg" (case-sensitive) are loaded; other non-empty
			// URLs get default_pic.
			if (myimageURL.endsWith(".png") || myimageURL.endsWith(".jpg")) {
				if (!mBusy) {
					mImageLoader.DisplayImage(myimageURL, holder.img, false);
				} else {
					holder.img.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.defalut_img_news));
				}
			} else {
				holder.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.default_pic));
			}
		} else {
			holder.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.default_pic));
		} 

		return convertView;
	}

	View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View mView, MotionEvent mEvent) {
			// The row's holder comes from its tag, which getView sets before attaching this
			// listener.
			ViewHolder mHolder = (ViewHolder) mView.getTag();
			BtnDelete = mHolder.delete;
			switch (mEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: // 当手指按下去的时候，得到按下时的X坐标
				mDownX = mEvent.getX();
				break;
			case MotionEvent.ACTION_UP: // 当手指抬起的时候，得到当前的X坐标
				mUpX = mEvent.getX();
				if (BtnDelete != null) {
					// The threshold applies in either direction: a press at 300 and a release at
					// 150 differ by 150 and toggle the button, while 300 to 250 differs by 50 and
					// does nothing.
					if (Math.abs(mDownX - mUpX) > 100) // 滑动距离足够时切换删除按钮的显示
					{
						if (IsShowButton) {
							HideAnimation(mHolder.delete);
							mHolder.delete.setVisibility(View.GONE);
							IsShowButton = false;
						} else {
							ShowAnimation(mHolder.delete);
							mHolder.delete.setVisibility(View.VISIBLE);
							IsShowButton = true;
						}
						BtnDelete = mHolder.delete;
					}
				}
				break;
			}
			// Returning true on ACTION_DOWN is what keeps the row receiving this gesture up to
			// ACTION_UP.
			return true;
		}
	};

	// 显示按钮的动画效果
	public void ShowAnimation(View v) {
		// Attaches a one-second fade from 0.1 to full opacity; HideAnimation attaches the reverse
		// fade.
		Animation Ani_Alpha = new AlphaAnimation(0.1f, 1f);
		Ani_Alpha.setDuration(1000);
		v.setAnimation(Ani_Alpha);
	}

	// 隐藏按钮的动画效果
	public void HideAnimation(View v) {
		Animation Ani_Alpha = new AlphaAnimation(1f, 0.1f);
		Ani_Alpha.setDuration(1000);
		v.setAnimation(Ani_Alpha);
	}
}
