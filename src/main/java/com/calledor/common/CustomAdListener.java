/*
 * Receives Google Mobile Ads lifecycle callbacks (load, failure, open, close, leaving the app) and
 * holds the Context it is built with; every callback body is empty, so ad events cause no action.
 */
package com.calledor.common;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class CustomAdListener extends AdListener {
	
	private Context mContext;
	
	public CustomAdListener(Context context) {
		mContext = context;
	}

	@Override
	public void onAdLoaded() {
		
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		switch(errorCode) {
		//you can handle different codes here when an ad request fails
		}
		
	}

	
	@Override
	public void onAdOpened() {
		
		
		
	}

	
	@Override
	public void onAdClosed() {
	}

	
	@Override
	public void onAdLeftApplication() {
	   
	}
}
