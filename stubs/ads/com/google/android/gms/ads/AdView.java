/*
 * Stand-in for the ad SDK's banner view (an ad service is not rebuilt here): it loads nothing
 * and draws a plain grey banner placeholder.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private final Paint paint = new Paint();

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(32);
	}

	/**
	 * This only redraws; the SDK's AdView requests an ad here.
	 */
	public void loadAd(AdRequest request) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText("Ad", 16, getHeight() / 2 + 12, paint);
	}
}
