package com.calledor.kidslearnbodypart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import publisher.PublisherServer;

/**
 * The app's host here, as the phone would be: it starts LaunchActivity, lets the main looper and
 * the app's threads run, starts each activity the app asks for, hands results back, and applies
 * the taps given in -Dtaps (view id names, "id:N" for a list or gallery item, "id=text" to type,
 * "back"). The start writes a PNG of each screen to target/screens/ and prints its texts.
 * Run: mvn -q test -Dtest=AppHost -Dtaps="accept btn_exit exit start level1"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	/**
	 * One started activity, who started it and its request code; -1 means no result is handed
	 * back.
	 */
	static class Screen {
		ActivityController<? extends Activity> controller;
		Activity caller;
		int requestCode;
	}

	final List<Screen> screens = new ArrayList<Screen>();
	/** Every intent the app started, its own screens and outside ones (store, share). */
	final List<Intent> started = new ArrayList<Intent>();
	Activity last;
	boolean shots;
	int shown;

	@Test
	public void run() throws Exception {
		PublisherServer server = new PublisherServer(Paths.get("stubs/server/apps.txt"));
		shots = true;
		launch();
		for (String tap : System.getProperty("taps", "").trim().split("\\s+"))
			if (!tap.isEmpty())
				tap(tap);
		server.stop();
	}

	/** Starts the app as its launcher icon does. */
	public AppHost launch() throws Exception {
		// Every media source is given a 60 s length (60000 ms) and no prepare delay, so the app's
		// players can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		start(new Intent(Intent.ACTION_MAIN).setClassName("com.calledor.kidslearnbodypart",
				LaunchActivity.class.getName()), null, -1);
		return settle();
	}

	void start(Intent intent, Activity caller, int requestCode) throws Exception {
		Screen s = new Screen();
		s.caller = caller;
		s.requestCode = requestCode;
		// The covered screen is paused and stopped first, as Android does when a new activity
		// opens over it.
		if (top() != null)
			topController().pause().stop();
		s.controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		screens.add(s);
		// setup() runs the activity up to resumed. Only last is asked for new starts in settle.
		last = s.controller.setup().get();
	}

	/** With the server down the launch goes from the terms to the home screen. */
	static AppHost home() throws Exception {
		return new AppHost().launch().tap("accept");
	}

	ActivityController<? extends Activity> topController() {
		return screens.get(screens.size() - 1).controller;
	}

	public Activity top() {
		return screens.isEmpty() ? null : topController().get();
	}

	public Intent lastStarted() {
		return started.get(started.size() - 1);
	}

	/** Runs the main looper and the app's threads until nothing new happens for a second. */
	public AppHost settle() throws Exception {
		// quiet counts rounds in a row with nothing new. A change sets it to -1, so the ++ brings
		// it back to 0. Ten quiet rounds end the loop.
		for (int quiet = 0; quiet < 10; quiet++) {
			// The main looper's clock moves on 100 ms and everything due by then runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// This iterates over a copy, because screens is changed inside the loop.
			for (Screen s : new ArrayList<Screen>(screens))
				if (s.controller.get().isFinishing()) {
					boolean wasTop = s.controller.get() == top();
					screens.remove(s);
					(wasTop ? s.controller.pause() : s.controller).stop().destroy();
					// Request code -1 means no result is handed back, as for the launch.
					if (s.requestCode >= 0)
						shadowOf(s.caller).callOnActivityResult(s.requestCode,
								shadowOf(s.controller.get()).getResultCode(), shadowOf(s.controller.get()).getResultIntent());
					// The uncovered screen is restarted and resumed, as when back returns to it.
					if (wasTop && top() != null)
						topController().restart().resume();
					quiet = -1;
				}
			List<IntentForResult> asked = new ArrayList<IntentForResult>();
			for (IntentForResult r; last != null && (r = shadowOf(last).getNextStartedActivityForResult()) != null;)
				asked.add(0, r); // the shadow hands the newest first
			for (IntentForResult r : asked) {
				System.out.println("starts " + r.intent);
				started.add(r.intent);
				// Intents with no component, such as a chooser or a store link, are only recorded.
				if (r.intent.getComponent() != null)
					start(r.intent, top(), r.requestCode);
				quiet = -1;
			}
			// Real time lets the app's own threads, such as network fetches, move on between
			// rounds.
			if (quiet >= 0)
				Thread.sleep(100);
		}
		// Screens are shown only from run(); the other tests leave shots false.
		if (shots && top() != null)
			show();
		else if (shots)
			System.out.println("== no screen: the app has closed");
		return this;
	}

	/** A view id name, "id:N" for an item of a list or gallery, "id=text" to type, or "back". */
	public AppHost tap(String tap) throws Exception {
		System.out.println("> " + tap);
		if (tap.equals("back")) {
			// A real press sends a down event and then an up event.
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return settle();
		}
		// This splits at the first ':' or '=' only: "bdate=01/02/2020" gives {"bdate",
		// "01/02/2020"}. '=' is checked first, so "name=a:b" types "a:b".
		String[] p = tap.split("[:=]", 2);
		View v = view(p[0]);
		if (tap.contains("=")) {
			((TextView) v).setText(p[1]);
		} else if (tap.contains(":")) {
			AdapterView<?> list = (AdapterView<?>) v;
			int i = Integer.parseInt(p[1]);
			// The item's view is built anew from the adapter, and its position is also used as the
			// id.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		} else {
			v.performClick();
		}
		return settle();
	}

	/** The view with that id name, in a showing dialog first, then in the top screen. */
	public View view(String name) {
		// An unknown name gives id 0, which finds no view and throws below.
		int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d.findViewById(id);
		View v = top().findViewById(id);
		if (v == null)
			throw new IllegalArgumentException("no view " + name + " on " + top().getLocalClassName());
		return v;
	}

	public String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	void show() throws Exception {
		View root = top().getWindow().getDecorView();
		System.out.println("== " + top().getLocalClassName());
		texts(root);
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				texts(d.getWindow().getDecorView());
		// A width of 0 means the view is not laid out, so no PNG is written.
		if (root.getWidth() > 0) {
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			new File("target/screens").mkdirs();
			// Files are numbered in the order shown, for example "03-HomeScreen.png".
			try (FileOutputStream out = new FileOutputStream(String.format("target/screens/%02d-%s.png",
					++shown, top().getLocalClassName()))) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	static void texts(View v) {
		// Hidden views and everything under them are skipped.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText().toString().replace('\n', ' '));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i));
	}
}
