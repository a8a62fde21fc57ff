package com.calledor.common;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a crash report, then hands the crash on to the default handler that was there before the
 * app's first one.
 */
public class CustomizedExceptionHandler implements
		Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultUEH;

	public CustomizedExceptionHandler() {
		this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		// Each screen installs a new handler; skipping the earlier ones posts a crash only once.
		if (defaultUEH instanceof CustomizedExceptionHandler)
			this.defaultUEH = ((CustomizedExceptionHandler) defaultUEH).defaultUEH;
	}

	/**
	 * Posts the stack trace and device details as form fields on a thread of its own, since the
	 * crashing thread may be the main one, and waits for it before handing the crash on.
	 */
	public void uncaughtException(Thread t, Throwable e) {
		final Writer stringBuffSync = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(stringBuffSync);
		e.printStackTrace(printWriter);
		String stacktrace = stringBuffSync.toString();
		printWriter.close();

		String record_url = "http://crashreports.example/apps_versions_info/word_verhandler.ashx";

		// Version text is fixed in the string, so it does not follow the manifest on its own.
		String app_info = "Word Quiz \n Manifest versionCode 1";

		// Get Android version
		app_info += "\n OS Version: " + android.os.Build.VERSION.RELEASE;

		// Get Android SDK level
		app_info += "\n OS API Level: " + android.os.Build.VERSION.SDK;

		// Get the Device brand/manufacturer
		app_info += "\n Manufacturer: " + android.os.Build.MANUFACTURER;

		// Get the Device model and the Product name
		app_info += "\n Model (and Product): " + android.os.Build.MODEL + " ("
				+ android.os.Build.PRODUCT + ")";

		// Get the Device
		app_info += "\n Device: " + android.os.Build.DEVICE;

		final List<NameValuePair> lt = new ArrayList<NameValuePair>(3);
		lt.add(new BasicNameValuePair("stack_trace", stacktrace));
		lt.add(new BasicNameValuePair("app_detail", app_info));
		lt.add(new BasicNameValuePair("code", "crash"));

		// The reply, including the "F" failure marker, is discarded.
		Thread post = new Thread() {
			public void run() {
				Internet.serverRequest(record_url, lt);
			}
		};
		post.start();
		try {
			post.join();
		} catch (InterruptedException ie) {
		}
		if (defaultUEH != null)
			defaultUEH.uncaughtException(t, e);
	}
}
