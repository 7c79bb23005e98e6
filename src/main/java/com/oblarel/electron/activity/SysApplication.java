/*
 * Process-wide singleton list of activities that registered themselves; exit() finishes each one
 * in order and then empties the list. Entries are only removed by exit().
 */
package com.oblarel.electron.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的界面，退出程序时统一 finish
 */
public class SysApplication {
	private static SysApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
