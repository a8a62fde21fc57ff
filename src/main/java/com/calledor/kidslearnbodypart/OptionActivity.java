/*
 * Settings screen with two toggles bound to the boolean preferences "snd" and "vbr", which Learn
 * and Result read with a default of true. onCreate shows each stored value on its toggle, and each
 * toggle handler writes the new state and commits it at once. The other handlers open the help
 * screen or store pages.
 */
package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calledor.common.CustomizedExceptionHandler;

public class OptionActivity extends Activity {
	TelephonyManager tMgr;
	PhoneStateListener callStateListener;
	MediaPlayer mp;
	Activity activity;
	Intent helpIntent;
	Intent NoNetIntent;
	ToggleButton toggleBtn_sound, toggleBtn_vibration;
	private AdView mAdView;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_btn);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity = this;
		NoNetIntent = new Intent(this, NoNet.class);
		toggleBtn_sound = (ToggleButton) findViewById(R.id.toggle_btn_sound);
		toggleBtn_vibration  = (ToggleButton) findViewById(R.id.toggle_btn_vibration);
		helpIntent = new Intent(this, DisplayHelp.class);
		tMgr = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		editor.putBoolean("snd", true);
		editor.putBoolean("vbr", true);
		
		// An unset key reads as true, matching the defaults used where the settings are read.
		if(preferences.getBoolean("snd", true)){
			toggleBtn_sound.setChecked(true);
		}
		else{
			toggleBtn_sound.setChecked(false);
		}
		
		if(preferences.getBoolean("vbr", true)){
			toggleBtn_vibration.setChecked(true);
		}
		else{
			toggleBtn_vibration.setChecked(false);
		}

		
	}

	/**
	 * Runs after the tap has already flipped the button, so isChecked gives the new state; commit
	 * writes it synchronously before returning.
	 */
	public void toggle_sound(View v){
		editor = preferences.edit();
		if(toggleBtn_sound.isChecked()){
			editor.putBoolean("snd", true);
		}
		else{
			editor.putBoolean("snd", false);
		}
		editor.commit();
	}

	/**
	 * Same pattern as toggle_sound, for the "vbr" key.
	 */
	public void toggle_vibration(View v){
		editor = preferences.edit();
		if(toggleBtn_vibration.isChecked()){
			editor.putBoolean("vbr", true);
		}
		else{
			editor.putBoolean("vbr", false);
		}
		editor.commit();
	}
	
	/**
	 * market: links need an app that handles them; without one, startActivity throws
	 * ActivityNotFoundException.
	 */
	public void rateit(View v) {
		
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.calledor.kidslearnbodypart")));
	}
	
	public void help(View v) {
		startActivity(helpIntent);
	}

	public void more(View v)
	{
		
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:Sample Publisher")));
	}
}
