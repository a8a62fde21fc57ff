/*
 * Shows a one-button message screen whose text arrives in the "msg" extra, and records the
 * "msg_id" extra as seen in the database, opening and closing it within onCreate. Both the button
 * and the back key close the screen with RESULT_CANCELED.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calledor.common.CustomizedExceptionHandler;
import com.calledor.common.dbManager;

public class MsgDialog extends Activity {
	Activity activity;
	Button btn_exit;
	TextView msg;
	dbManager db;
	int msg_id;
	Bundle b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setText(" O K A Y  ");
		msg = (TextView) findViewById(R.id.label_netmsg);
		// The launching intent must carry extras, since both keys are read from them; a missing
		// msg_id reads as 0.
		b = getIntent().getExtras();
		msg.setText(b.getString("msg"));
		msg_id = b.getInt("msg_id");
		activity = this;
		db = new dbManager(this);
		db.open();
		if (!db.isSeenMsg(msg_id)) {
			db.markAsSeenMsg(msg_id);
		}
		db.close();

	}

	public void exit(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
