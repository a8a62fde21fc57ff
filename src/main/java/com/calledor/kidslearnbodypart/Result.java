/*
 * Ends a quiz round. It reads the score, level and status extras and passes level and score to the
 * database's high-score update. It then fills in the title, message and star rating, and plays win
 * or lose music when sound is on. A counter in preferences decides when to show a rate-us dialog,
 * and an interstitial ad is requested only while the "interadd" preference is still true. A Timer
 * posts to a main-thread Handler every four seconds to change and animate a promo image; onDestroy
 * cancels the timer and releases the music player.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calledor.common.CustomAdListener;
import com.calledor.common.CustomizedExceptionHandler;
import com.calledor.common.dbManager;

import java.util.Timer;
import java.util.TimerTask;

public class Result extends Activity implements MediaPlayer.OnCompletionListener,
		View.OnClickListener {

	/**
	 * Both fall back to 0 when the launching intent lacks the extra.
	 */
	int level = 0;
	int score = 0;
	Button btn;
	Activity activity;
	Intent image_quiz;
	ImageView imgbtn;
	MediaPlayer mp;
	Intent NoNetIntent;
	SharedPreferences preferences, preferencesnew;
	SharedPreferences.Editor editor, editornew;
	boolean sound;
	dbManager db;

	private InterstitialAd interstitial;
	/**
	 * Filled from a string resource in onCreate before showadd reads it.
	 */
	public static String interstitialID="";
	Resources r;

	Dialog dialog;
	Timer timer;

	Button btnLater;
	Button btnRate;
	TextView ratingText;
	RatingBar ratingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("In result activity", "***");
		image_quiz = new Intent(this, ImageQuiz.class);
		setContentView(R.layout.gameover);
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		db = new dbManager(this);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		Log.d("In result adview set", "***");
		activity = this;
		NoNetIntent = new Intent(this, NoNet.class);
		score = this.getIntent().getIntExtra("score", 0);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sound = preferences.getBoolean("snd", true);
		level = this.getIntent().getIntExtra("level", 0);
		r = getResources();
		interstitialID=r.getString(R.string.interstitial);
		Log.d("Before updatehiscore", "***");
		// The database is open only around the single update call.
		db.open();
		db.updateIfHiScore(level, score);
		db.close();

		TextView title = (TextView) findViewById(R.id.dialogTitle);
		TextView msg = (TextView) findViewById(R.id.dialogMessage);
		Button exit_btn = (Button) findViewById(R.id.exitButton);

		Button restart = (Button) findViewById(R.id.restartButton);
		ratingText = (TextView) findViewById(R.id.label_rate);
		ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);

		// The status extra must be present, since toString is called on it; mp is created only for
		// "comp" or "fail", in any letter case.
		if ("comp".equalsIgnoreCase(this.getIntent().getStringExtra("status")
				.toString())) {
			title.setText("Wow, Congrats !");
			msg.setText("Well Played.\n SCORE: " + score);
			mp = MediaPlayer.create(this, R.raw.music_guitar); // MUSIC ON WIN
		}

		if ("fail".equalsIgnoreCase(this.getIntent().getStringExtra("status")
				.toString())) {
			title.setText("Oops, Game Over !");
			msg.setText("Missed this time.\n SCORE: " + score);
			mp = MediaPlayer.create(this, R.raw.music_crash);// MUSIC ON
																// GAMEOVER
		}

		// This is the only place mp is started, using the clip chosen by one of the two branches
		// above.
		if (sound) {
			mp.start();
		}

		// Needs ratingBar and ratingText, which are looked up a few lines above.
		ratePlayer();

		editor = preferences.edit();
		// While "rate" is still true, each result with a level above 1 adds one to the counter,
		// and level 0 or 1 stores it unchanged. From 0, five such games bring it to 5. The next
		// result of any level then shows the dialog and resets the counter to 1, so after that the
		// prompt returns after four more qualifying games.
		if (preferences.getBoolean("rate", true)) {

			int rateus_counter = preferences.getInt("rate_counter", 0);
			if (rateus_counter == 5) {
				editor.putInt("rate_counter", 1);
				editor.commit();
				Log.e("editor.commit();", "*********");

				showCustomDialog();

			} else {
				if (level > 1) {
					rateus_counter++;
				}
				editor.putInt("rate_counter", rateus_counter);
				editor.commit();
			}

		}

		// For sliding image
		final Handler mHandler = new Handler();

		// Create runnable for posting
		final Runnable mUpdateResults = new Runnable() {
			public void run() {
				AnimateandSlideShow();
			}
		};

		int delay = 100; // delay for 100 ms.

		int period = 4000; // repeat every 4 sec.

		// Cancelled in onDestroy, so no slides are posted once this activity is gone.
		timer = new Timer();

		// The timer runs on its own thread, so it only posts mUpdateResults to the Handler made
		// here on the main thread, where the views may be changed.
		timer.scheduleAtFixedRate(new TimerTask() {

			public void run() {
				mHandler.post(mUpdateResults);
			}

		}, delay, period);

		// For interstitial ad
		preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
		editornew = preferencesnew.edit();
		// showadd sets this to false, so the interstitial is requested at most once while these
		// preferences last.
		if (preferencesnew.getBoolean("interadd", true)) {
			showadd();
		}

	}

	private void showadd() {
		Log.e("interstitialID="+interstitialID, "************");
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(interstitialID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new CustomAdListener(this) {
			// Shows the ad over this screen as soon as it has loaded.
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}
		});

		editornew.putBoolean("interadd", false);
		editornew.commit();

	}

	ImageView slidingimage;
	public int currentimageindex = 0;
	private int IMAGE_IDS[] = { R.drawable.pagenb1, R.drawable.pagenb2,
			R.drawable.pagenb3, R.drawable.pagenb4, R.drawable.pagenb5 };

	/**
	 * The modulo cycles through the five pictures: an index of 7 gives 7 % 5 = 2, which is
	 * pagenb3.
	 */
	private void AnimateandSlideShow() {

		slidingimage = (ImageView) findViewById(R.id.ImageView3_Left);
		slidingimage.setImageResource(IMAGE_IDS[currentimageindex
				% IMAGE_IDS.length]);
		currentimageindex++;

		Animation rotateimage = AnimationUtils.loadAnimation(activity,
				R.anim.custom_anim);
		slidingimage.startAnimation(rotateimage);

	}

	/**
	 * Click handler for the layout buttons, separate from onClick, which serves the rating dialog.
	 * finish only marks this screen to close, so the following startActivity still runs; restart
	 * passes the level as text under "level".
	 */
	public void onclick(View v) {
		switch (v.getId()) {

		case R.id.restartButton:
			
			finish();
			image_quiz.putExtra("level", "" + level);
			startActivity(image_quiz);
			break;
		case R.id.menutButton:
			
			finish();
			startActivity(new Intent(this, HomeScreen.class));
			break;
		case R.id.levelButton:
			
			finish();
			startActivity(new Intent(this, level.class));
			break;

		case R.id.ImageView3_Left:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.calledor.nurserybook")));
			break;

		case R.id.gotolnik:
			
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.calledor.nurserybook")));
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further slide posts, then releases the music player if one was created.
		timer.cancel();

		clearMediaPlayer();
	}

	/**
	 * Skips when no player was created; setting mp to null keeps a second call from touching a
	 * released player.
	 */
	private void clearMediaPlayer() {
		if (mp != null) {
			
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * Maps the score to stars at half its value, plus a word. 0 to 3 is Poor (3 gives 1.5 stars),
	 * 4 to 7 is Good (6 gives 3), and above 7 is Excellent, where 9 gives 4.5 and 10 is set
	 * straight to 5 stars.
	 */
	public void ratePlayer() {

		if (score < 0 || score > 3) {
			if (score >= 4 && score <= 7) {

				ratingBar.setRating((float) score / 2);
				ratingText.setText("Good");
			} else {
				if (score == 10) {
					ratingBar.setRating(5); // score/2
				} else {
					ratingBar.setRating((float) score / 2);
				}
				ratingText.setText("Excellent");
			}

		} else {
			if (score == 0) {
				ratingBar.setRating(0);
			} else {
				ratingBar.setRating((float) score / 2);
			}
			ratingText.setText("Poor");
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * The dialog uses a translucent theme and can be dismissed with back; this activity is the
	 * click listener for its three views, handled in onClick.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.ratedialog);
		Log.e("In showCustomDialog dialog created", "*********");

		btnLater = (Button) dialog.findViewById(R.id.btnlater);
		btnRate = (Button) dialog.findViewById(R.id.btnrate);
		imgbtn = (ImageView) dialog.findViewById(R.id.rateustext);

		Log.e("In showCustomDialog button created", "*********");

		try {
			btnLater.setOnClickListener(this);
			btnRate.setOnClickListener(this);
			imgbtn.setOnClickListener(this);
		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");
		}

		dialog.show();
	}

	/**
	 * The rate text and the rate button both set "rate" to false, which stops the counter logic in
	 * onCreate from prompting again, and then open the store page. Later only dismisses the
	 * dialog, leaving the counter where onCreate reset it.
	 */
	@Override
	public void onClick(View v) {

		Uri uri = Uri.parse(getResources().getString(R.string.url_self_market));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		switch (v.getId()) {

		case R.id.rateustext:

			editor.putBoolean("rate", false);
			editor.commit();
			startActivity(goToMarket);
			dialog.dismiss();
			break;

		case R.id.btnrate:

			editor.putBoolean("rate", false);
			editor.commit();
			startActivity(goToMarket);
			dialog.dismiss();
			break;

		case R.id.btnlater:
			dialog.dismiss();
			break;

		}

	}
}
