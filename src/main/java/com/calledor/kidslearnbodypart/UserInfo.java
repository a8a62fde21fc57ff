package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Kid's name and birth date form; Save hands them back as "name" and "bdate", back cancels.
 */
public class UserInfo extends Activity {
	EditText name, bdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		name = (EditText) findViewById(R.id.name);
		bdate = (EditText) findViewById(R.id.bdate);
	}

	/**
	 * Both fields are sent as typed, with nothing checked; empty ones go back as "".
	 */
	public void save(View v) {
		Intent data = new Intent();
		data.putExtra("name", name.getText().toString());
		data.putExtra("bdate", bdate.getText().toString());
		// Back skips this, so the caller gets RESULT_CANCELED and no data.
		setResult(RESULT_OK, data);
		finish();
	}
}
