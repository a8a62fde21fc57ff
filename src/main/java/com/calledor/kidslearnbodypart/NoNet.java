/*
 * Keeps a no-network message screen open until either Wi-Fi reports enabled or mobile data reports
 * connected, then closes with RESULT_OK through setSuccess. Cancel and the back key close it with
 * RESULT_CANCELED instead. Both watchers are started in onCreate and removed in finish, so no
 * further events arrive once the screen is closing; onDestroy covers a screen that goes away
 * without finish.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calledor.common.CustomizedExceptionHandler;

public class NoNet extends Activity {
	Activity activity;
	Button btn_exit;
	TextView msg;

	PhoneStateListener callStateListener;
	TelephonyManager tMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setText("Cancel");
		msg = (TextView) findViewById(R.id.label_netmsg);
		Bundle b = getIntent().getExtras();
		msg.setText(b.getString("msg"));
		activity = this;
		tMgr = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The phone listener needs tMgr, which is fetched just above.
		NetListener();
		registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	public void exit(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Setting receiver to null after unregistering keeps onDestroy from unregistering it a second
	 * time. Any exception from the removal is ignored, so closing always goes through.
	 */
	public void finish() {
		super.finish();
		try {
			tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * A screen destroyed without finish, as on rotation, still removes the listener and receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			unregisterReceiver(receiver);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only WIFI_STATE_ENABLED counts as success; an intent without the state extra reads as
	 * WIFI_STATE_UNKNOWN and is ignored like the other states.
	 */
	BroadcastReceiver receiver  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);
		
				switch (extraWifiState) {
				case WifiManager.WIFI_STATE_DISABLED:
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					setSuccess();
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					break;
				}
			}catch(Exception e){}
		}
	};

	public void NetListener() {
		callStateListener = new PhoneStateListener() {
			// Only DATA_CONNECTED leads to success; disconnected and connecting are ignored.
			public void onDataConnectionStateChanged(int state) {
				switch (state) {

				case TelephonyManager.DATA_CONNECTED:
					setSuccess();
					break;
				case TelephonyManager.DATA_DISCONNECTED:
					break;
				case TelephonyManager.DATA_CONNECTING:
					break;
				}
			}
		};
		tMgr.listen(callStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	/**
	 * The result intent carries no extras. finish also removes both watchers, so later network
	 * events do not set the result again.
	 */
	public void setSuccess() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
}
