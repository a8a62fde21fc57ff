/*
 * Runs the home screen: it starts the button animations and banner ad, sends the device IMEI with
 * this app's id and version code to a server on a background thread, and routes button taps to the
 * other screens. The server reply is stored in res and handed to the uph handler, which parses it
 * into doc and, when a link element carries both a name and a URL, shows the extra link button.
 * The background music player held by LaunchActivity is stopped and released before any button
 * action or back press.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calledor.common.AnimationsContainer;
import com.calledor.common.CustomizedExceptionHandler;
import com.calledor.common.Internet;
import com.calledor.common.XMLParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HomeScreen extends Activity {
	int SELF_APP_ID,SELF_APP_VCODE;
	Resources r;
	private InterstitialAd interstitial ;
	Activity activity;
	Intent NoNetIntent, Level;
	Button btn_start,btn_app_link,btn_next;	
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	String imei_no;
	AnimationsContainer.FramesSequenceAnimation anim;
	public static String interstitialID="";	
	ArrayList<NameValuePair> nameValuePairs1; 
	String URL_USER_DAY,res;
	XMLParser parser;
	Document doc;
	Intent Options, Learn;
	LinearLayout winnerLayout;
	ImageView imageView1;
	private AdView mAdView;
	String btn_name = null, btn_url = null;
	public int currentimageindex2 = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);	
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity=this;
		r=this.getResources();		
		URL_USER_DAY = r.getString(R.string.url_user_day);
		
		btn_start =(Button)findViewById(R.id.start);
		btn_app_link =(Button)findViewById(R.id.btn_app_link);
		Level=new Intent(activity, level.class);
		Options = new Intent(this, OptionActivity.class);
		
		Learn = new Intent(this, Learn.class);
		
		NoNetIntent=new Intent(activity, NoNet.class);		
		tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		imei_no = tMgr.getDeviceId();
		
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);
		// The list is sized for the three pairs added below, in the order IMEI, app_id and vcode.
		nameValuePairs1 = new ArrayList<NameValuePair>(3);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
		nameValuePairs1.add(new BasicNameValuePair("IMEI", imei_no));
		nameValuePairs1.add(new BasicNameValuePair("app_id", ""+SELF_APP_ID));
		nameValuePairs1.add(new BasicNameValuePair("vcode", ""+SELF_APP_VCODE));
		
		Internet.serverCountry();
		// The network call runs off the main thread; res is assigned before the empty message is
		// sent, so the handler sees the reply for this request.
		Thread td = new Thread(){
			public void run(){
				res = Internet.serverRequest(URL_USER_DAY, nameValuePairs1);
				uph.sendEmptyMessage(0);
			}
		};	
		td.start();
		
		Animation buttonbounce = AnimationUtils.loadAnimation(this, R.anim.bounce); 
		findViewById(R.id.start).startAnimation(buttonbounce);
		findViewById(R.id.btn_learn).startAnimation(buttonbounce);
		
		mAdView = (AdView) findViewById(R.id.adView);
	    mAdView.loadAd(new AdRequest.Builder().build());
	} 
	
	/**
	 * "F" is treated as the failure reply from serverRequest. The link button shows only once the
	 * reply's link has given both btn_name and btn_url.
	 */
	private Handler uph = new Handler(){
		public void handleMessage(Message msg){
			if(!res.equals("F")){
				// countElements parses the reply once just to count link elements; only when one
				// exists is it parsed again into the doc field, which userToday and bdayToday also
				// read.
				if(countElements(res, "link")>0){		
					parser = new XMLParser();
					doc = parser.getDomElement(res);
					btn_link_status();
					if(btn_name!=null && btn_url!=null) {
						btn_app_link.setText(btn_name);
						btn_app_link.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};
		
	public void more(View v){
		startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse("market://search?q=Sample%20Studio")));
	} 
	public void btn_start_click(View v){
		// The static player is stopped, released and set to null, so a later check of
		// LaunchActivity.mp does not touch a released player; the same steps run in onBackPressed.
		if(LaunchActivity.mp!=null){
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		switch(v.getId()){
			case R.id.btn_options:
				startActivity(Options);
				break;

			case R.id.fbLike:		
				startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse
						("https://www.facebook.com/pages/Sample-Studio/100000000000000")));
				break;
			case R.id.btn_share:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);  
				sharingIntent.setType("text/plain");  			
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Learn Human Body Parts");  			
				sharingIntent.putExtra(Intent.EXTRA_TEXT, 
						"\nI Found this App at " +
						"\nhttp://play.google.com/store/apps/details?id=com.calledor.kidslearnbodyparts" +
						"\n\n Check it out, I am sure you also download it");  
				startActivity(Intent.createChooser(sharingIntent, "Share Through..."));
				break;
			case R.id.btn_learn:
				startActivity(Learn);
				break;
			case R.id.start:
				startActivity(Level);
				break;											
			case R.id.btn_app_link:
				// This case relies on btn_url having been set by btn_link_status, which the
				// handler runs before making the button visible.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(btn_url)));
				break;
			}
	}
	/**
	 * Reads uname from the first uday element of doc, returning null when there is none or it is
	 * empty; doc must already be parsed by the handler, which only happens when the reply
	 * contained a link element.
	 */
	public String userToday(){
		String user = null;
		NodeList nl = doc.getElementsByTagName("uday");
		int len = nl.getLength();
		if(len>0){
			Element e = (Element)nl.item(0);
			String s = parser.getValue(e, "uname");
			if(!s.equals("")) user = s;
		}
		return user;
	}
	/**
	 * Only the first link element is used; an empty btn_name or btn_url leaves that field at its
	 * previous value, which starts as null.
	 */
	protected void btn_link_status(){
		NodeList nl = doc.getElementsByTagName("link");
		int len = nl.getLength();
		if(len>0){
			Element e = (Element)nl.item(0);
			String s = parser.getValue(e, "btn_name");
			String s2 = parser.getValue(e, "btn_url");
			if(!s.equals("")) btn_name = s;
			if(!s2.equals("")) btn_url = s2;
		}
	}
	/**
	 * Same pattern as userToday for the list value under the first bdays element, with the same
	 * need for doc to be set first.
	 */
	public String bdayToday(){
		String bday = null;
		NodeList nl = doc.getElementsByTagName("bdays");
		int len = nl.getLength();
		if(len>0){
			Element e = (Element)nl.item(0);
			String s = parser.getValue(e, "list");
			if(!s.equals("")) bday = s;
		}
		return bday;
	}
	/**
	 * Builds its own parser and document rather than using the fields, so counting never changes
	 * doc; when getDomElement returns null the count stays 0.
	 */
	public int countElements(String xml, String tag){
		int i = 0;
		XMLParser parser = new XMLParser(); 		
		Document doc = parser.getDomElement(xml);		
		if(doc!=null){
			NodeList nl = doc.getElementsByTagName(tag);
			i = nl.getLength();
		}
		return i;
	}
	@Override
	public void onBackPressed(){  
		if(LaunchActivity.mp!=null){
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
	    super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the newest one instead of the
		// one that created the activity.
		setIntent(intent);
	}
	
	public void fbLike(View v){
		startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse
				("https://www.facebook.com/pages/Sample-Studio/100000000000000")));
	}
}
