package com.calledor.kidslearnbodypart;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calledor.common.dbManager;

/**
 * The four quiz levels with their high scores; a level's button starts its quiz.
 */
public class level extends Activity {
	int[] buttons = { R.id.level1, R.id.level2, R.id.level3, R.id.level4 };
	dbManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);
		db = new dbManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened on each resume, so coming back from a quiz shows the new high scores.
		db.open();
		Cursor c = db.getHighScores();
		// Rows are level_id, quiz_name, high_score for levels 1 to 4.
		while (c.moveToNext()) {
			// A level_id outside 1 to 4 would index past buttons and throw.
			int level_id = c.getInt(0);
			((Button) findViewById(buttons[level_id - 1])).setText("Level " + level_id
					+ "\nHigh score: " + c.getInt(2));
		}
		c.close();
		db.close();
	}

	public void onclick(View v) {
		// ImageQuiz reads the level as a String extra.
		Intent quiz = new Intent(this, ImageQuiz.class);
		// Each level button needs a tag in the layout, such as "3"; getTag() is null otherwise.
		quiz.putExtra("level", v.getTag().toString());
		startActivity(quiz);
	}
}
