/*
 * User center: shows the phone number from the intent and lists that number's rows from the local
 * collectinfo table. The list is rebuilt in onResume, so items collected on other screens appear
 * on return.
 */
package com.oblarel.electron.usercenter;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.CollecNewProInfo;
import com.oblarel.electron.utility.DataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心：手机号和我的收藏，收藏可划出删除
 */
public class PersonCenterActivity extends Activity {
	String telephone;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_personcenter);
		// If the extra is missing, telephone is null.
		telephone = getIntent().getStringExtra("telephone");
		((TextView) findViewById(R.id.telephone)).setText(telephone);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<CollecNewProInfo> list = new ArrayList<CollecNewProInfo>();
		DataHelper dbHelper = new DataHelper(this);
		// Each row becomes a CollecNewProInfo, with server_id going to _id and media to
		// mediaState. All rows are read before the cursor and helper close, so the adapter holds
		// plain objects rather than the cursor.
		Cursor cursor = dbHelper.getNewsInfo(
				"select * from collectinfo where phone_number=?",
				new String[] { telephone });
		while (cursor.moveToNext()) {
			CollecNewProInfo info = new CollecNewProInfo();
			info.set_id(cursor.getString(cursor.getColumnIndex("server_id")));
			info.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			info.setCon_abstract(cursor.getString(cursor.getColumnIndex("con_abstract")));
			info.setMediaState(cursor.getString(cursor.getColumnIndex("media")));
			info.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
			list.add(info);
		}
		cursor.close();
		dbHelper.close();
		listview.setAdapter(new SwipeAdapter(this, list, telephone));
	}
}
