/*
 * Shows the version name that MainActivity stored at startup behind a Chinese label, and closes
 * when the back image is tapped.
 */
package com.oblarel.electron.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblarel.electron.appbywta.R;

/**
 * 关于：应用名称和版本号
 */
public class GuanyuActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guanyu);
		TextView version = (TextView) findViewById(R.id.version);
		// If MainActivity has not run in this process, the static name is null and the text reads
		// 版本号：null.
		version.setText("版本号：" + MainActivity.local_version_name);
		findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
