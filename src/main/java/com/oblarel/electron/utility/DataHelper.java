/*
 * SQLite helper for news.db at version 1. onCreate makes news and slideshow with the same sixteen
 * text columns, plus collectinfo for collected items. The three public methods run caller-supplied
 * SQL on the writable or readable database.
 */
package com.oblarel.electron.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存：资讯 news、幻灯片 slideshow、收藏 collectinfo。列都是 text，
 * 所以 flag=1 这样的条件和绑定的字符串值都能比较
 */
public class DataHelper extends SQLiteOpenHelper {
	private static final String NEWS_COLUMNS = "(_id text, apps_id text, blocks_id text, block_name text, title text, abstract text, createtime text, updatetime text, clicknumber text, imageurl text, crawl_url text, kindid text, prent_id text, flag text, media text, istop text)";

	public DataHelper(Context context) {
		super(context, "news.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table news" + NEWS_COLUMNS);
		db.execSQL("create table slideshow" + NEWS_COLUMNS);
		db.execSQL("create table collectinfo (server_id text, phone_number text, flag text, title text, con_abstract text, media text, imageurl text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveNewsInfo(String sql, String[] args) {
		getWritableDatabase().execSQL(sql, args);
	}

	public void deleteNews(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/**
	 * The caller owns the returned cursor and must close it; PersonCenterActivity does so before
	 * closing the helper.
	 */
	public Cursor getNewsInfo(String sql, String[] args) {
		return getReadableDatabase().rawQuery(sql, args);
	}
}
