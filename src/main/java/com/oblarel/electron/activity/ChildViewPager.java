/*
 * A plain ViewPager subclass that adds no behavior; it only supplies the constructor that layout
 * inflation calls.
 */
package com.oblarel.electron.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面的内容 ViewPager，每个栏目一页
 */
public class ChildViewPager extends ViewPager {
	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
