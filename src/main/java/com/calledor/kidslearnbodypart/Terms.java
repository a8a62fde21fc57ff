package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Terms screen; LaunchActivity goes on only when it finishes with RESULT_OK.
 */
public class Terms extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		// Set at the start, so back and decline both finish with RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}

	public void accept(View v) {
		setResult(RESULT_OK);
		finish();
	}

	public void decline(View v) {
		finish();
	}
}
