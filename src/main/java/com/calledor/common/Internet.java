package com.calledor.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calledor.kidslearnbodypart.HomeScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Blocking HTTP helpers; every method here must run off the main thread.
 */
public class Internet {
	/**
	 * "temp" is the sentinel for no country received yet; serverCountry checks this exact value.
	 */
	public static  String  Countryid="temp";
	/**
	 * Returns the body with line breaks removed, or "F" on any I/O or protocol error, so a body of
	 * "F" cannot be told apart from failure.
	 */
	public static String serverRequest(String serverurl,List<NameValuePair> lt) {

		String response = null;

		HttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		

		int timeoutConnection = 10000;
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10000;

		// 10 s to connect plus 10 s per read keeps a crash report from hanging indefinitely.
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(serverurl);
		
		try {

			// Form-encodes the pairs; a null list throws before the try's handlers apply.
			httppost.setEntity(new UrlEncodedFormEntity(lt));

			// Execute HTTP Post Request

			HttpResponse resp = httpclient.execute(httppost);

			HttpEntity ent = resp.getEntity();

			InputStream stream = ent.getContent();

			StringBuilder str = inputStreamToString(stream);

			response = str.toString();
			Log.d("rEsPonce:-->", response);

		} catch (ClientProtocolException clienPr) {

			response = "F";
			clienPr.printStackTrace();
		} catch (IOException ioEx) {

			response = "F";
			ioEx.printStackTrace();
		}
		// Closes the connection and so the reply's stream, on success and on failure alike.
		httpclient.getConnectionManager().shutdown();

		return response;

	}

	/**
	 * readLine drops line terminators, so multi-line replies are joined with no separator; a read
	 * error is thrown on, so a cut-off body is not taken for a whole one.
	 */
	public static StringBuilder inputStreamToString(InputStream is) throws IOException {
		String line = "";
		StringBuilder total = new StringBuilder();

		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			// Log exception
			e.printStackTrace();
			throw e;
		}

		return total;

	}

	/**
	 * GET variant with 30 s timeouts; same "F" failure convention.
	 */
	public static String justRequest(String serverurl) {

		String response = null;

		HttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = 30000;
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;

		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httppost = new HttpGet(serverurl);

		try {

			// Execute HTTP Get Request

			HttpResponse resp = httpclient.execute(httppost);

			HttpEntity ent = resp.getEntity();

			InputStream stream = ent.getContent();

			StringBuilder str = inputStreamToString(stream);

			response = str.toString();

		} catch (ClientProtocolException clienPr) {

			response = "F";
			clienPr.printStackTrace();
		} catch (IOException ioEx) {

			response = "F";
			ioEx.printStackTrace();
		}
		// Closes the connection and so the reply's stream, on success and on failure alike.
		httpclient.getConnectionManager().shutdown();

		return response;

	}

	public static boolean isOn(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	public static void setCountry(String CC) {
		Countryid=CC;
	}
	
	/**
	 * Only overrides the interstitial id once setCountry has stored a real value.
	 */
	public static void serverCountry(){
		if (!Countryid.equals("temp")) {
			HomeScreen.interstitialID=Countryid;
		}
	}

}
