/*
 * Drives the home screen, the learn gallery, the options screen and the help form through AppHost,
 * which reaches the home screen by accepting the terms with no publisher server running. Each test
 * checks the screen on top, the texts shown and the intents the app started. Where a flow saves
 * data, it also checks the shared preferences, the sound played or the app database.
 */
package com.calledor.kidslearnbodypart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.calledor.common.dbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeLearnOptionsTest {
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void homeScreenButtons() throws Exception {
		// Built without AppHost so the views are checked just after creation, when both buttons
		// already carry an animation.
		HomeScreen bouncing = Robolectric.buildActivity(HomeScreen.class).create().get();
		assertNotNull(bouncing.findViewById(R.id.start).getAnimation());
		assertNotNull(bouncing.findViewById(R.id.btn_learn).getAnimation());
		AppHost host = AppHost.home();
		assertEquals(level.class, host.tap("start").top().getClass());
		assertEquals(Learn.class, host.tap("back").tap("btn_learn").top().getClass());
		assertEquals(OptionActivity.class, host.tap("back").tap("btn_options").top().getClass());
		// Share goes out as a chooser whose EXTRA_INTENT holds the ACTION_SEND with the share
		// text.
		host.tap("back").tap("btn_share");
		assertEquals(Intent.ACTION_CHOOSER, host.lastStarted().getAction());
		Intent share = host.lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("I Found this App"));
		// Intents without a component are only recorded in started, so these links leave the home
		// screen on top, as the last assert checks.
		assertEquals("https://www.facebook.com/pages/Sample-Studio/100000000000000",
				host.tap("fbLike").lastStarted().getDataString());
		assertEquals("market://search?q=Sample%20Studio", host.tap("more").lastStarted().getDataString());
		assertEquals(HomeScreen.class, host.top().getClass());
	}

	@Test
	public void learnShowsNamesAndPlaysThemAndStepsToTheEnds() throws Exception {
		// gallery1:5 clicks the sixth gallery item, which the test expects to show, name and play
		// legs.
		AppHost host = AppHost.home().tap("btn_learn").tap("gallery1:5");
		Learn learn = (Learn) host.top();
		assertEquals("Legs", host.text("flower_name"));
		assertEquals(R.drawable.btnlegs, shadowOf(((ImageView) host.view("image1")).getDrawable()).getCreatedFromResId());
		assertTrue(shadowOf(learn.objfillsounds.sounds).wasResourcePlayed(R.raw.legs));
		assertEquals("Lips", host.tap("btn_next").text("flower_name"));
		assertEquals("Legs", host.tap("btn_previous").text("flower_name"));
		// Previous on the first item and next on the last one, item 39, leave the name as it was,
		// so the steps stop at the ends.
		assertEquals("Chin", host.tap("gallery1:0").tap("btn_previous").text("flower_name"));
		assertEquals("Wrist", host.tap("gallery1:39").tap("btn_next").text("flower_name"));
		assertTrue(shadowOf(learn.objfillsounds.sounds).wasResourcePlayed(R.raw.wrist));
	}

	@Test
	public void optionsAreSavedAtOnceAndReadByTheNextQuiz() throws Exception {
		AppHost host = AppHost.home().tap("btn_options").tap("toggle_btn_sound").tap("toggle_btn_vibration");
		// The sound switch is saved as the "snd" preference at the tap, before the options screen
		// closes.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("snd", true));
		assertEquals("market://details?id=com.calledor.kidslearnbodypart", host.tap("rate").lastStarted().getDataString());
		assertEquals("market://search?q=pub:Sample Publisher", host.tap("more").lastStarted().getDataString());
		host.tap("back").tap("start").tap("level1");
		ImageQuiz quiz = (ImageQuiz) host.top();
		// With sound and vibration off, the quiz reads sound as false and a right answer records
		// no vibration time.
		assertFalse(quiz.sound);
		QuizFlowTest.answer(host, true);
		assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void helpSavesTheKidFormAndIgnoresACancelledOne() throws Exception {
		AppHost host = AppHost.home().tap("btn_options").tap("help").tap("update");
		host.tap("name=Anna").tap("bdate=01/02/2020").tap("save");
		assertEquals(DisplayHelp.class, host.top().getClass());
		// The second form is left with back, so it returns no data and the saved name and birth
		// date stay those of the first form.
		host.tap("update").tap("name=Bob").tap("back");
		dbManager db = new dbManager(app).open();
		assertEquals("Anna", db.getUserName());
		assertEquals("01/02/2020", db.getBday());
		db.close();
	}
}
