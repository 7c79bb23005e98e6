/*
 * Launch screen that stores the package name and installed version in static fields, opens
 * ZitianNewsActivity with the "Init" extra, and finishes itself so Back does not return here.
 */
package com.oblarel.electron.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 启动页：读出本地版本，打开主界面并做一次版本和到期检查
 */
public class MainActivity extends Activity {
	public static float local_version;
	public static String local_version_name;
	public static String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageName = getPackageName();
		try {
			local_version_name = getPackageManager().getPackageInfo(packageName, 0).versionName;
			// The numeric form comes from ZitianNewsActivity.ToVersion; if the package lookup
			// throws, both version fields keep their previous values, which are null and 0 in a
			// fresh process.
			local_version = ZitianNewsActivity.ToVersion(local_version_name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, ZitianNewsActivity.class);
		intent.putExtra("Init", "init");
		startActivity(intent);
		finish();
	}
}
