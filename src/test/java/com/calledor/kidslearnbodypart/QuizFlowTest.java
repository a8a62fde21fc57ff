/*
 * Plays quiz levels through AppHost and checks the Result screen they lead to: scores, high
 * scores, the star rating, the rate-us prompt and the result buttons. answer reads ImageQuiz's
 * correctAnswer to tap the right option or a wrong one. result starts Result directly with status,
 * score and level extras, so a case can be checked without playing a level.
 */
package com.calledor.kidslearnbodypart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** Taps the right option of the current question, or a wrong one; returns the right one's text. */
	static String answer(AppHost host, boolean right) throws Exception {
		// correctAnswer runs 1 to 4 for options A to D, and a wrong tap takes the next option
		// round, so correct 2 taps C and correct 4 taps A.
		int correct = ((ImageQuiz) host.top()).correctAnswer;
		String name = host.text("btn_option_" + "ABCD".charAt(correct - 1));
		host.tap("btn_option_" + "ABCD".charAt((right ? correct - 1 : correct) % 4));
		return name;
	}

	AppHost result(AppHost host, String status, int score, int level) throws Exception {
		// Request code -1 means no result is handed back to the caller when Result finishes.
		host.start(new Intent(app, Result.class).putExtra("status", status).putExtra("score", score)
				.putExtra("level", level), host.top(), -1);
		return host.settle();
	}

	@Test
	public void wholeLevelRightCompletesAndSetsHighScore() throws Exception {
		AppHost host = AppHost.home().tap("start").tap("level1");
		assertEquals("Level:1", host.text("level_no"));
		Set<String> asked = new HashSet<String>();
		for (int i = 0; i < 10; i++)
			asked.add(answer(host, true));
		// Ten right answers ask each of the first ten names of name_array once.
		assertEquals(new HashSet<String>(Arrays.asList(new LaunchActivity().name_array).subList(0, 10)), asked);
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(Result.class, host.top().getClass());
		assertEquals("Wow, Congrats !", host.text("dialogTitle"));
		assertEquals("Well Played.\n SCORE: 10", host.text("dialogMessage"));
		assertTrue(((Result) host.top()).mp.isPlaying());
		// A completed level clears the "interadd" preference, and the next launch sets it again.
		assertFalse(prefs.getBoolean("interadd", true));
		assertEquals("Level 1\nHigh score: 10", host.tap("levelButton").text("level1"));
		new AppHost().launch();
		assertTrue(prefs.getBoolean("interadd", false));
	}

	@Test
	public void wrongAnswerFailsAndLowerScoreKeepsHighScore() throws Exception {
		AppHost host = AppHost.home().tap("start").tap("level2");
		for (int i = 0; i < 3; i++)
			answer(host, true);
		// The fourth answer is wrong, so the level fails with the three right answers as its
		// score.
		answer(host, false);
		assertEquals("Oops, Game Over !", host.text("dialogTitle"));
		assertEquals("Missed this time.\n SCORE: 3", host.text("dialogMessage"));
		host.tap("levelButton").tap("level2");
		answer(host, false);
		assertEquals("Missed this time.\n SCORE: 0", host.text("dialogMessage"));
		// The later score of 0 leaves the high score at 3.
		assertEquals("Level 2\nHigh score: 3", host.tap("levelButton").text("level2"));
	}

	@Test
	public void ratePlayerBands() throws Exception {
		AppHost host = AppHost.home();
		int[] scores = { 0, 2, 5, 9, 10 };
		// In each sample the stars are half the score, so 5 gives 2.5, while Poor covers 0 and 2,
		// Good 5, and Excellent 9 and 10.
		float[] stars = { 0, 1, 2.5f, 4.5f, 5 };
		String[] words = { "Poor", "Poor", "Good", "Excellent", "Excellent" };
		for (int i = 0; i < scores.length; i++) {
			result(host, "Comp", scores[i], 1);
			assertEquals(stars[i], ((RatingBar) host.view("rtbProductRating")).getRating(), 0);
			assertEquals(words[i], host.text("label_rate"));
		}
	}

	@Test
	public void rateUsDialogComesEveryFifthCountedResult() throws Exception {
		AppHost host = AppHost.home();
		prefs.edit().putInt("rate_counter", 4).commit();
		// Starting from 4, a level-1 result leaves the counter at 4. The next level-2 result moves
		// it on with no dialog, and the one after wraps it to 1 and shows the dialog.
		result(host, "Fail", 1, 1); // level 1 is not counted
		assertEquals(4, prefs.getInt("rate_counter", 0));
		result(host, "Fail", 1, 2);
		assertNull(((Result) host.top()).dialog);
		result(host, "Fail", 1, 2);
		assertEquals(1, prefs.getInt("rate_counter", 0));
		assertTrue(((Result) host.top()).dialog.isShowing());
		host.tap("btnlater");
		assertFalse(((Result) host.top()).dialog.isShowing());

		// A counter of 5 makes the next counted result show the dialog, and rate then opens the
		// app's store page and clears the "rate" preference.
		prefs.edit().putInt("rate_counter", 5).commit();
		result(host, "Fail", 1, 2).tap("btnrate");
		assertEquals("market://details?id=com.calledor.kidslearnbodypart",
				host.lastStarted().getDataString());
		assertFalse(prefs.getBoolean("rate", true));
	}

	@Test
	public void resultButtons() throws Exception {
		AppHost host = result(AppHost.home(), "Fail", 4, 3).tap("restartButton");
		// Restart starts the quiz again with the level as a String extra, "3" here.
		assertEquals("3", host.lastStarted().getStringExtra("level"));
		assertEquals("Level:3", host.text("level_no"));
		answer(host, false);
		Result closed = (Result) host.top();
		assertEquals(HomeScreen.class, host.tap("menutButton").top().getClass());
		int slides = closed.currentimageindex;
		// Once Result is closed its slideshow index must stop moving, checked across one slideshow
		// period.
		Thread.sleep(4100); // one period of the slideshow
		host.settle();
		assertEquals(slides, closed.currentimageindex);
		result(host, "Fail", 0, 3).tap("levelButton");
		assertEquals(level.class, host.top().getClass());
		// Both the text link and the left image open the same store page.
		for (String link : new String[] { "gotolnik", "ImageView3_Left" }) {
			result(host, "Fail", 0, 3).tap(link);
			assertEquals("market://details?id=com.calledor.nurserybook",
					host.lastStarted().getDataString());
		}
	}
}
