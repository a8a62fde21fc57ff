/*
 * Shows a help page whose HTML text explains the kid contest and the stored birth date, and lets
 * the user change their details. The update button opens UserInfo for a result with request code
 * 1, and a successful reply's name and bdate are written to the database through updateUser.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calledor.common.CustomizedExceptionHandler;
import com.calledor.common.dbManager;

public class DisplayHelp extends Activity{
	Intent userInfo;
	Activity activity;
	dbManager db;
	Button btn_exit;
	TextView msg;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_dialog_help);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		userInfo = new Intent(this, UserInfo.class);
		db = new dbManager(this);
		String msgText = "<font color='#8AAE19'> 1. Kid of the day contest :</font> <br /><br /> " +
				"Register with us by your Kid name & birth date. " +
				"A randomly selected Kid of the day is displayed within the app." +
				"<br /><br /><font color='#8AAE19'>2. Why Birth Date ?</font> <br /><br /> " +
				"App keeps your birth date so that we can celebrate it.";	
		msg = (TextView)findViewById(R.id.label_idh_msg);
		// Html.fromHtml turns the font tags and br breaks into styled text, so the coloured
		// headings show in the TextView.
		msg.setText(Html.fromHtml(msgText));	
		btn_exit = (Button)findViewById(R.id.btn_idh_done);
		activity=this;		
	}
	public void exit(View v){    
		finish();
	}
	public void update(View v){
		// The src value of 2 is passed to UserInfo as an extra, and the request code 1 must match
		// the check in onActivityResult or the reply is ignored.
		userInfo.putExtra("src", 2);
		startActivityForResult(userInfo, 1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
	      if (keyCode == KeyEvent.KEYCODE_BACK) {         
	         finish();
	      }
	      return super.onKeyDown(keyCode, event);
	  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
   Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled replies and other request codes leave the database untouched.
		if (resultCode == RESULT_OK && requestCode == 1){
			Bundle b = data.getExtras();
			db.open();
			db.updateUser(b.getString("name"), b.getString("bdate"));
			db.close();
		}
	}
}
