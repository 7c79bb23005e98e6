/* Stand-in for the camera QR-code scanner (a device, not rebuilt): a plain screen that says so. */
package com.zf.myzxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("二维码扫描（此处无摄像头）");
		setContentView(text);
	}
}
