/*
 * Runs the first screen of a body-part learning app. It plays a frame animation of the body-part
 * images and, if the "snd" preference allows, starter music. On first run it fills the local
 * database from a bundled CSV on a worker thread. It then reads the stored user and either shows
 * Terms first or posts device and app details to the launch URL on a background thread. launchH
 * gets the XML reply on the main thread and sends the user to HomeScreen or Appdialog, with
 * MsgDialog on top when there is an unseen message.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledor.common.AnimationsContainer;
import com.calledor.common.CustomizedExceptionHandler;
import com.calledor.common.Internet;
import com.calledor.common.XMLParser;
import com.calledor.common.dbManager;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Flow is proceed, then loadDB when tables are missing, then checkUser, then Terms or
 * launchRequest, then launchH; launchResp, docLauncher and parserLauncher are shared across these
 * steps.
 */
public class LaunchActivity extends Activity implements MediaPlayer.OnCompletionListener {

	Intent updater, newAppIntent, userInfo, appdialog, appStarter;
	/**
	 * Only REQ_CODE_TERMS is passed to startActivityForResult here, and onActivityResult compares
	 * requestCode against it.
	 */
	int REQ_CODE_USERINFO = 1, REQ_CODE_UPDATER = 2, REQ_CODE_NEWAPP = 3,
			REQ_CODE_MSG = 4, RES_CODE_FORCE = 169, REQ_CODE_TERMS = 5;
	ArrayList<NameValuePair> nameValuePairs1, nameValuePairs2;
	static public boolean this_finish = false;
	String URL_SAVE_USER, user_name, image_url, newAppVname, msg_for_me, user_country;
	int SELF_APP_ID, SELF_APP_VCODE, city_id, msg_id, syncValue;

	Activity activity;
	Resources r;
	ProgressDialog waitScreen;
	ImageView popcorn;

	dbManager db;
	/**
	 * Static, so it is shared across instances; onBackPressed releases it and sets it to null, and
	 * btn_retry restarts it only while it is non-null.
	 */
	static MediaPlayer mp;
	SharedPreferences preferences;
	TelephonyManager tMgr;
	ConnectivityManager conMan;
	String imei_no, deviceInfo, userResp;

	PhoneStateListener callStateListener;
	Document docUser;
	XMLParser parserUser;

	Button btn_retry;
	TextView msgLabel;

	List<String[]> list;
	AnimationsContainer.FramesSequenceAnimation anim;

	boolean sound, is_forced_update;
	int newAppVcode;
	String launchResp;
	boolean onPause_active = false;

	Intent msgIntent, termsIntent;
	Document docLauncher;
	XMLParser parserLauncher;
	ArrayList<Integer> al_app_ids, al_vcodes;
	ArrayList<String> al_app_names, al_market_links, al_image_urls;
	String URL_LAUNCH, bdate, city_name;
	String[] app_names, market_links, image_urls;
	int[] app_ids, vcodes;
	int skipValue;

	/**
	 * Holds 40 names in the same order as images_array, so index i names the image at index i.
	 */
	String name_array[] = { "Chin", "Ear", "Eye", "Hair", "Head", "Legs",
			"Lips", "Nose", "Stomach", "Tongue", "Cheek", "Face", "Finger",
			"Hand", "Mouth", "Neck", "Shoulder", "Teeth", "Thumb", "Toe",
			"Back Body", "Chest", "Elbow", "Eyebrow", "Forearm",
			"Forehead", "Knee", "Palm", "Upper Arm", "Waist", "Ankle",
			"Belly", "Calf", "Foot", "Eyelash", "Heel", "Lower Legs",
			"Thigh", "Trunk", "Wrist" };

	/**
	 * Used both as animation frames in buildAnimation and, in loadDB, indexed by CSV row number,
	 * so the CSV may have at most 40 rows.
	 */
	int images_array[] = {

	R.drawable.btnchin, R.drawable.btnear, R.drawable.btneye,
			R.drawable.btnhair, R.drawable.btnhead, R.drawable.btnlegs,
			R.drawable.btnlips, R.drawable.btnnose, R.drawable.btnstomach,
			R.drawable.btntongue, R.drawable.btncheek, R.drawable.btnface,
			R.drawable.btnfinger, R.drawable.btnhand, R.drawable.btnmouth,
			R.drawable.btnneck, R.drawable.btnshoulder,
			R.drawable.btnteeth, R.drawable.btnthumb, R.drawable.btntoe,
			R.drawable.btnbackbody, R.drawable.btnchest,
			R.drawable.btnelbow, R.drawable.btneyebrow,
			R.drawable.btnforearm, R.drawable.btnforehead,
			R.drawable.btnknee, R.drawable.btnpalm,
			R.drawable.btnupperarm, R.drawable.btnwaist,
			R.drawable.btnankle, R.drawable.btnbelly, R.drawable.btncalf,
			R.drawable.btnfoot, R.drawable.btneyelash, R.drawable.btnheel,
			R.drawable.btnlowerleg, R.drawable.btnthigh,
			R.drawable.btntrunk, R.drawable.btnwrist }; // Bodypart images

	/**
	 * Created on the main thread, so handleMessage runs there even though launchRequest's worker
	 * thread sends the message; launchResp must be set before sendEmptyMessage, and it is.
	 */
	private Handler launchH = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (launchResp.equals("F")) { // server is not responding
				clearAnim();
				startActivity(newAppIntent);
				LaunchActivity.this.finish();
			} else { // server is responding
				// create xml parser object
				parserLauncher = new XMLParser();
				// Launch XML Doc
				docLauncher = parserLauncher.getDomElement(launchResp);
				// listApps and msgForMe both read docLauncher and parserLauncher, so these must be
				// set before either is called.
				if (docLauncher != null) { // launch xml is Valid
					// The unseen message, if any, is shown over the next screen; this may also
					// call Internet.setCountry from the alink element.
					msg_for_me = msgForMe();
					// new applications dialog show
					if (listApps()) {
						Log.e("NEw Apps selected", "*******");
						// The five arrays are parallel: index i in each describes the same new
						// app, as built by listApps.
						appdialog.putExtra("ids", app_ids);
						appdialog.putExtra("vc", vcodes);
						appdialog.putExtra("names", app_names);
						appdialog.putExtra("market", market_links);
						appdialog.putExtra("img", image_urls);
						clearAnim();
						startActivity(appdialog);
						LaunchActivity.this.finish();
					} else {
						clearAnim();
						startActivity(newAppIntent);
						LaunchActivity.this.finish();
					}
					// msg_id was set by msgForMe in the same pass, so MsgDialog gets the id that
					// matches the text.
					if (msg_for_me != null) {
						msgIntent.putExtra("msg", msg_for_me);
						msgIntent.putExtra("msg_id", msg_id);
						startActivity(msgIntent);
					}
				} else {
					clearAnim();
					startActivity(newAppIntent);
					LaunchActivity.this.finish();
				}
			}
		}
	};

	/**
	 * Registered only from Start, so it exists only after a retry. When wifi goes off with no
	 * mobile data, it sets the label to "Loading..." and runs proceed again. When wifi comes on,
	 * it does so only if the label tag is "N" and mobile data is off. Any exception while reading
	 * the state is swallowed, so the broadcast is ignored.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				NetworkInfo mobile = conMan
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				boolean isSimNetOn = mobile.isConnected();
				int extraWifiState = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);
				switch (extraWifiState) {
				case WifiManager.WIFI_STATE_DISABLED:
					if (!isSimNetOn) {
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
					}
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					if (msgLabel.getTag().equals("N") && !isSimNetOn) {
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
					}
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.processing);
		// Installed process-wide, so it also covers uncaught errors in the loader and request
		// threads started below.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		Log.d("In vegetable", "********");

		activity = LaunchActivity.this;

		msgLabel = (TextView) findViewById(R.id.statustag);
		btn_retry = (Button) findViewById(R.id.btn_retry);
		btn_retry.setVisibility(View.GONE);
		popcorn = (ImageView) findViewById(R.id.popcorn);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Read once here; it decides whether startMusic runs at the end of onCreate.
		sound = preferences.getBoolean("snd", true); // Audio On/Off

		SharedPreferences preferencesnew = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferencesnew.edit();
		// The value read is discarded; "interadd" is written as true on every launch.
		preferencesnew.getBoolean("interadd", true);
		editor.putBoolean("interadd", true);
		editor.commit();

		userInfo = new Intent(LaunchActivity.this, UserInfo.class);
		appStarter = new Intent(LaunchActivity.this, HomeScreen.class);
		updater = new Intent(LaunchActivity.this, Updater.class);
		// appStarter and newAppIntent both target HomeScreen; launchH only starts newAppIntent.
		newAppIntent = new Intent(LaunchActivity.this, HomeScreen.class);
		msgIntent = new Intent(LaunchActivity.this, MsgDialog.class);
		termsIntent = new Intent(LaunchActivity.this, Terms.class);
		appdialog = new Intent(LaunchActivity.this, Appdialog.class);

		r = getResources();
		Log.d("after getResources", "********");

		URL_LAUNCH = r.getString(R.string.url_launch);
		URL_SAVE_USER = r.getString(R.string.url_user_day);

		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);

		Log.d("before TelephonyManager", "********");
		tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		conMan = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Needs the phone-state permission. The value is the key for the user row in loadDB and is
		// sent as the IMEI field.
		imei_no = tMgr.getDeviceId(); // device IMEI
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Country is chosen as network ISO, then SIM ISO, then "N.A.". For example, network "" and
		// SIM "in" gives "in". Any exception, such as a null return, leaves "N.A.".
		user_country = "N.A.";
		try {
			String c = tMgr.getNetworkCountryIso();
			if (c.trim().length() > 0) {
				user_country = c;
			} else {
				String cnt = tMgr.getSimCountryIso();
				if (cnt.trim().length() > 0) {
					user_country = cnt;
				}
			}
		} catch (Exception e) {
		}

		// Every method that uses db opens and closes it around its own work, so no connection is
		// held between steps.
		db = new dbManager(LaunchActivity.this);

		Log.d("before Internet.isOn(activity)", "********");
		// proceed runs whether or not Internet.isOn reports a connection.
		if (Internet.isOn(activity)) {
			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			Log.d("goto proceed()", "********");
			proceed();
		} else {
			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			Log.d("goto proceed()", "********");
			proceed();
		}

		// Starts after proceed returns. When tables already exist, proceed has by then started the
		// launch request thread.
		if (sound) {
			startMusic();
		}
	}

	/**
	 * Runs on proceed's worker thread. If no user row exists, it adds one keyed by the device id
	 * with 0. Each CSV row i stores columns 1 to 5 with images_array[i], so each row needs at
	 * least six columns, and column 0 is not stored. insertScores runs after all rows are stored.
	 */
	public void loadDB() {
		// get values from CSV file
		db.open();
		Log.d("In loadDB", "***************************************");
		if (db.getIMEI() == null) {
			db.insertUser(imei_no, 0);
		}
		list = parseCSV("bodypartsquiz.csv");
		int length = list.size();

		Log.d("In loadDB  list.size()=" + length,
				"***************************************");

		for (int i = 0; i < length; i++) {
			String[] column = list.get(i);
			Log.d("In loadDb " + i + " column[1]=" + column[1] + "**column[2]="
					+ column[2] + "***column[3]=" + column[3], "****");
			Log.d("column[4]=" + column[4] + "**images_array[i]="
					+ images_array[i], "****");
			db.insertword_Quiz(column[1], column[2], column[3], column[4],
					column[5], images_array[i]);
		}

		db.insertScores();
		db.close();

	}

	/**
	 * Reads the asset line by line with try-with-resources, so the reader is closed. On
	 * IOException it returns whatever rows were read, possibly none, and loadDB then stores that
	 * many.
	 */
	public List<String[]> parseCSV(String fileName) {
		List<String[]> list = new ArrayList<String[]>();
		try (CSVReader reader = new CSVReader(new InputStreamReader(getAssets().open(
					fileName)))) {
			String[] nextLine;

			while ((nextLine = reader.readNext()) != null) {
				list.add(nextLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Starts the animation, then checks the schema. If tables are missing, the database is closed
	 * before the worker thread so loadDB can reopen it itself. A progress dialog covers the load,
	 * and checkUser then runs on that worker thread rather than the main one.
	 */
	public void proceed() {
		// build animation sprites
		buildAnimation();

		Log.d("before db open()", "*************");
		db.open();
		Log.d("db open()", "*************");

		if (!db.isExistsTables()) {
			db.close();
			loadingDialog("Initiating...Please Wait");
			new Thread() {
				public void run() {

					Log.d("before loadDB()", "*************");
					loadDB();
					Log.d("after loadDB()", "*************");
					LaunchActivity.this.waitScreen.dismiss();

					checkUser();

				}
			}.start();
		} else {
			Log.d("before checkUser()", "*************");
			db.close();
			checkUser(); // get user details
			Log.d("after checkUser()", "*************");
		}
	}

	/**
	 * A user who has not skipped and has no stored name goes to Terms first. Any other user goes
	 * straight to launchRequest, with skipValue and syncValue kept for later steps.
	 */
	public void checkUser() {
		db.open();
		user_name = db.getUserName();
		bdate = db.getBday();
		skipValue = db.getSkipped();
		syncValue = db.getSync();
		db.close();

		if (skipValue == 0 && user_name == null) {
			startActivityForResult(termsIntent, REQ_CODE_TERMS);
		} else {
			launchRequest();
		}
	}

	/**
	 * Only an OK result from Terms continues; any other request or result closes the activity. A
	 * new user gets the placeholders "name" and "bdate" and sync 1. The next launch then skips
	 * Terms in checkUser, and launchRequest sends the short form.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_TERMS && resultCode == RESULT_OK) {
			if (skipValue == 0 && user_name == null) {
				userInfo.putExtra("src", 1);
				user_name = "name";
				bdate = "bdate";
				db.open();
				db.updateUser(user_name, bdate);
				db.setSync(1);
				db.close();
				syncValue = 1;
				launchRequest();
			}
		} else {
			finish();
		}
	}

	/**
	 * With syncValue 0 it sends seven fields (dinfo, uname, bdate, then IMEI, app_id, vcode,
	 * ccode); otherwise it sends only the last four. The post runs off the main thread, and
	 * launchH acts on the reply.
	 */
	public void launchRequest() {
		// create post object
		if (syncValue == 0) {
			deviceInfo = "";
			deviceInfo += "\n OS Version: " + Build.VERSION.RELEASE;
			deviceInfo += "\n OS API Level: " + Build.VERSION.SDK;
			deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
			deviceInfo += "\n Model (and Product): " + Build.MODEL + " ("
					+ Build.PRODUCT + ")";
			deviceInfo += "\n Device: " + Build.DEVICE;

			nameValuePairs2 = new ArrayList<NameValuePair>(7);
			nameValuePairs2.add(new BasicNameValuePair("dinfo", deviceInfo));
			nameValuePairs2.add(new BasicNameValuePair("uname", user_name));
			nameValuePairs2.add(new BasicNameValuePair("bdate", bdate));
		} else {
			nameValuePairs2 = new ArrayList<NameValuePair>(4);
		}

		nameValuePairs2.add(new BasicNameValuePair("IMEI", imei_no));
		nameValuePairs2
				.add(new BasicNameValuePair("app_id", "" + SELF_APP_ID));
		nameValuePairs2.add(new BasicNameValuePair("vcode", ""
				+ SELF_APP_VCODE));
		nameValuePairs2.add(new BasicNameValuePair("ccode", user_country));
		// make a new thread for posting and getting data from the server
		new Thread() { // server post thread
			public void run() {
				launchResp = Internet.serverRequest(URL_LAUNCH,
						nameValuePairs2);
				// Hands control back to the main thread; launchResp is the only channel for the
				// reply.
				LaunchActivity.this.launchH.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Takes every app element whose app_name and app_playstore_url are both non-empty and whose
	 * app_id db.isSeenApp does not know. app_id and app_vcode must parse as integers, or parseInt
	 * throws. For example, three elements, one seen and one with an empty name, leave one new app,
	 * and it returns true. The lists are then copied into the parallel arrays sent to Appdialog.
	 */
	public boolean listApps() {
		boolean newApps = false;
		NodeList nl = docLauncher.getElementsByTagName("app");
		int len = nl.getLength();
		Element e;
		if (len > 0) {
			al_app_ids = new ArrayList<Integer>(len);
			al_vcodes = new ArrayList<Integer>(len);
			al_app_names = new ArrayList<String>(len);
			al_market_links = new ArrayList<String>(len);
			al_image_urls = new ArrayList<String>(len);

			db.open();
			int newAppFound;
			String app_name, app_addr;
			int app_id, version_code;
			for (int i = 0; i < len; i++) {
				e = (Element) nl.item(i);
				app_name = parserLauncher.getValue(e, "app_name");
				app_addr = parserLauncher.getValue(e, "app_playstore_url");
				app_id = Integer.parseInt(parserLauncher.getValue(e, "app_id"));
				version_code = Integer.parseInt(parserLauncher.getValue(e,
						"app_vcode"));
				if ((app_name.length() != 0) && (app_addr.length() != 0)) { // valid
																			// app
					// if the application entry is not seen before, then add
					// the app
					if (!db.isSeenApp(app_id)) {
						al_app_ids.add(app_id);
						al_vcodes.add(version_code);
						al_app_names.add(app_name);
						al_market_links.add(app_addr);
						al_image_urls.add(parserLauncher.getValue(e,
								"app_image_url"));
					}
				}
			}
			db.close();
			al_app_names.trimToSize();
			newAppFound = al_app_names.size();
			if (newAppFound > 0) {
				newApps = true;
				app_names = new String[newAppFound];
				market_links = new String[newAppFound];
				image_urls = new String[newAppFound];
				app_ids = new int[newAppFound];
				vcodes = new int[newAppFound];
				for (int i = 0; i < newAppFound; i++) {
					vcodes[i] = al_vcodes.get(i);
					app_ids[i] = al_app_ids.get(i);
					app_names[i] = al_app_names.get(i);
					market_links[i] = al_market_links.get(i);
					image_urls[i] = al_image_urls.get(i);
				}
			}
		}
		return newApps;
	}

	/**
	 * Returns true only when the first element with the given tag has a status child equal to
	 * "save". It returns false for unparsable XML or when the tag is missing.
	 */
	public boolean isUserSaved(String xml, String tag) {
		boolean v = false;
		XMLParser parser = new XMLParser();
		Element e;
		Document doc = parser.getDomElement(xml);
		if (doc != null) {
			NodeList nl = doc.getElementsByTagName(tag);
			int len = nl.getLength();
			if (len > 0) {
				e = (Element) nl.item(0);
				if (parser.getValue(e, "status").equals("save")) {
					v = true;
				}
			}
		}
		return v;
	}

	/**
	 * Reads only the first msg element. Both text and msg_id must be non-empty; msg_id is stored
	 * even when the message was seen, but the text is returned only when db.isSeenMsg is false,
	 * and null otherwise.
	 */
	public String msgForMe() {
		String idmsg;

		NodeList nl = docLauncher.getElementsByTagName("msg");
		int len = nl.getLength();
		String msg = null;
		Element e;
		if (len > 0) {
			e = (Element) nl.item(0);
			String s = parserLauncher.getValue(e, "text");
			idmsg = parserLauncher.getValue(e, "msg_id");
			if (!s.equals("") && !idmsg.equals("")) {
				msg_id = Integer.parseInt(idmsg);
				db.open();
				if (!db.isSeenMsg(msg_id)) {
					msg = s;
				}
				db.close();
			}
		}
		// When the first alink element has country "1", its id is passed to Internet.setCountry;
		// for example, country "1" and id "5" calls setCountry("5"). An empty country skips the
		// call, and other non-numeric text makes parseInt throw.
		NodeList n2 = docLauncher.getElementsByTagName("alink");
		if (n2.getLength() > 0) {
			e = (Element) n2.item(0);
			String s = parserLauncher.getValue(e, "country");
			String s2 = parserLauncher.getValue(e, "id");
			if (!s.equals("") && Integer.parseInt(s) == 1) {
				Internet.setCountry(s2);
			}
		}

		return msg;
	}

	/**
	 * Set up only from Start. When data disconnects with wifi off, it reruns proceed. When data
	 * connects, it reruns only if the label tag is "N" and wifi is off.
	 */
	public void NetListener() {
		callStateListener = new PhoneStateListener() {

			public void onDataConnectionStateChanged(int state) {
				boolean isWifiOn = conMan.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).isConnected();
				switch (state) {
				case TelephonyManager.DATA_DISCONNECTED:
					if (!isWifiOn) {
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
					}
					break;
				case TelephonyManager.DATA_CONNECTED:
					if (msgLabel.getTag().equals("N") && !isWifiOn) {
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
					}
					break;
				}
			}
		};

		tMgr.listen(callStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	/**
	 * Passing 0 to listen stops the updates. unregisterReceiver throws when the receiver was never
	 * registered, as happens without a retry; the catch absorbs that. Setting receiver to null
	 * makes a later finish skip the call.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			tMgr.listen(callStateListener, 0);
			callStateListener = null;
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}
	}

	public void buildAnimation() {
		playFrames(images_array);
	}

	/**
	 * Uses the application context. onCompletion does nothing, so the track plays once.
	 */
	public void startMusic() {
		mp = MediaPlayer.create(this.getApplicationContext(),
				R.raw.music_starter);
		mp.setOnCompletionListener(this);
		mp.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mp != null) { // stop sound
			mp.setOnCompletionListener(null);
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
	}

	/**
	 * Acts only for btn_retry. It resumes music if a player still exists, runs Start, then hides
	 * the button.
	 */
	public void btn_retry(View v) {
		if (R.id.btn_retry == v.getId()) {
			if (mp != null) // start sound
				mp.start();
			Start();
			btn_retry.setVisibility(View.GONE);
		}
	}

	public void clearAnim() {
		if (anim != null) {
			anim.stop();
		}
	}

	/**
	 * Stops any running sequence first, so repeated proceed calls replace the animation instead of
	 * stacking them.
	 */
	public void playFrames(int[] frames) {
		if (anim != null) {
			anim.stop();
		}
		anim = AnimationsContainer.getInstance(frames, 2)
				.createSplashAnim(popcorn);

		anim.start();
	}

	/**
	 * An indeterminate dialog titled with app_name; the loader thread in proceed dismisses it.
	 */
	private void loadingDialog(String msg) {
		waitScreen = ProgressDialog.show(LaunchActivity.this,
				r.getString(R.string.app_name), msg, true);
	}

	/**
	 * Does the same start as onCreate, then adds the phone listener and the wifi receiver.
	 * WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so onReceive may run at once with the
	 * current wifi state.
	 */
	public void Start() {
		if (Internet.isOn(activity)) {
			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
		} else {
			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
		}
		NetListener();
		registerReceiver(receiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
	}
}
