/*
 * Stand-in for the ad SDK's interstitial (an ad service is not rebuilt here): loadAd tells the
 * listener onAdLoaded on the main thread, and show does nothing: no ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/**
	 * This always reports onAdLoaded, whereas the SDK fetches first and can report a failure.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	public void show() {
	}
}
