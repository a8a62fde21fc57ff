/*
 * Plays a looping frame animation on an ImageView by posting a Runnable to a Handler that swaps
 * the view's background resource at a fixed rate. getInstance stores the frame array and rate in
 * static fields, and createSplashAnim builds a FramesSequenceAnimation from them, so getInstance
 * must be called first.
 */
package com.calledor.common;

import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class AnimationsContainer {
	public static int FPS = 2;
	private static AnimationsContainer mInstance = null;

	private static int[] mSplashAnimFrames = null;

	private AnimationsContainer() {
	
		
	}

	/**
	 * Each call overwrites the shared frames and FPS and returns a new instance; animations
	 * already built keep their own delay.
	 */
	public static AnimationsContainer getInstance(int[] mDrawableArray, int share_level_FPS) {
		FPS=share_level_FPS;
		mSplashAnimFrames = mDrawableArray;

		mInstance = new AnimationsContainer();
		return mInstance;
	}

	public FramesSequenceAnimation createSplashAnim(ImageView imageView) {
		return new FramesSequenceAnimation(imageView, mSplashAnimFrames);
	}

	public class FramesSequenceAnimation {
		private int[] mFrames; 
		private int mIndex; 
		private boolean mShouldRun; 
		private boolean mIsRunning; 
		private SoftReference<ImageView> mSoftReferenceImageView; 
		private Handler mHandler; 
		private int mDelayMillis;

		public FramesSequenceAnimation(ImageView imageView, int[] frames) {
			mHandler = new Handler();
			mFrames = frames;

			mIndex = -1;
			mSoftReferenceImageView = new SoftReference<ImageView>(imageView);
			mShouldRun = false;
			mIsRunning = false;
			// Integer delay per frame, e.g. FPS 2 gives 500 ms; an FPS of 0 throws
			// ArithmeticException here.
			mDelayMillis = 1000 / FPS;

		

		}

		private int getNext() {
			mIndex++;
			if (mIndex >= mFrames.length)
				mIndex = 0;
			return mFrames[mIndex];
		}

		public synchronized void start() {
			mShouldRun = true;
			// A loop already posted just resumes, since stop only clears mShouldRun and the loop
			// exits on its next tick.
			if (mIsRunning)
				return;
			mIsRunning = true;

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					ImageView imageView = mSoftReferenceImageView.get();
					if (!mShouldRun || imageView == null) {
						mIsRunning = false;
						return;
					}
					mIsRunning = true;
					if (imageView.isShown()) {
						int imageRes = getNext();
						imageView.setBackgroundResource(imageRes);

					}
					mHandler.postDelayed(this, mDelayMillis);
				}
			};
			mHandler.post(runnable);
		}

		public synchronized void stop() {
			mShouldRun = false;
		}
	}
}
