/*
 * Started service that listens for connectivity-change broadcasts for as long as it exists.
 * Whenever a change leaves no connected network, it shows a long toast with the notnetworkenabled
 * string. Binding returns null, so it is only used by starting it.
 */
package com.oblarel.electron.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.Toast;

import com.oblarel.electron.appbywta.R;
import com.oblarel.electron.utility.NetUtil;

/**
 * 监听网络变化，断网时提示用户
 */
public class NetworkStateService extends Service {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!NetUtil.isNetworkConnected(context)) {
				Toast.makeText(context, R.string.notnetworkenabled, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		// This pairs with the registration in onCreate; because the receiver is a field, both
		// calls use the same instance.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
