/*
 * Shows a list of other apps passed in by the starting intent and records each of them in the
 * database before display. The intent's parallel arrays drive everything: ids and vc go to
 * dbManager.blackList, names and img feed the NewAppAdapter, and market supplies the link opened
 * when a row is tapped. Leaving by the exit button returns to HomeScreen, while finish also clears
 * the adapter's image cache.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.common.NewAppAdapter;
import com.calledor.common.dbManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class Appdialog extends Activity{
	Intent homeIntent;
	Activity activity;	
	int[] app_ids;
	int[] vcodes;
	int SELF_APP_ID;
	Resources r;
	String[] app_names;
	
	String[] image_urls; 
	String[] market_links;	
	String res;
	dbManager db;
	TextView list_title, msg;
	String URL_BLIST, imei_no;
	TelephonyManager tMgr;
	NewAppAdapter lazyAdaptor;	
	ListView list;
	Bundle b;
	LinearLayout updatePanel;
	ArrayList<NameValuePair> nameValuePairs1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("In appdialog onCreate","*************");
		setContentView(R.layout.app_dialog);
		homeIntent=new Intent(Appdialog.this, HomeScreen.class);
		activity=this;
		db = new dbManager(this);
		r = this.getResources();
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		list_title = (TextView)findViewById(R.id.label_app);
		list = (ListView) findViewById(R.id.list_simple_one);
		msg = (TextView) findViewById(R.id.label_updatemsg);
		
		tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		imei_no = tMgr.getDeviceId();
		b = getIntent().getExtras();
		app_ids = b.getIntArray("ids");
		vcodes = b.getIntArray("vc");
		// Index i is read from both arrays, so vc must hold at least as many entries as ids; the
		// database is opened once for the whole loop and closed after it.
		db.open();
		for (int i = 0; i < app_ids.length; i++)
			db.blackList(app_ids[i], vcodes[i], 2);
		db.close();
		app_names = b.getStringArray("names");
		image_urls = b.getStringArray("img");
		market_links = b.getStringArray("market");
		lazyAdaptor = new NewAppAdapter(activity, app_names, image_urls, R.drawable.stub);
		list.setAdapter(lazyAdaptor);		
		
		msg.setText(r.getString(R.string.text_app_new));		
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Rows map to market_links by position, so the market array must line up with
				// names in the same order.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market_links[position]));
				startActivity(intent);	
			}	
		});
	}
	public void exit(View v){

		this.startActivity(homeIntent);finish();
	}
	@Override
	public void onDestroy(){
		// Detaches the adapter from the list before the base teardown; this is skipped when
		// onCreate never built the adapter.
		if(lazyAdaptor!=null)
			list.setAdapter(null);
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The null check covers the case where onCreate stopped before the adapter was created.
		if(lazyAdaptor != null)
			lazyAdaptor.imageLoader.clearCache();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
	      // The default handling still runs afterwards.
	      if (keyCode == KeyEvent.KEYCODE_BACK) {
	         setResult (RESULT_CANCELED);	         
	         finish();
	      }
	      return super.onKeyDown(keyCode, event);
	  }
}
