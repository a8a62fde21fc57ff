/*
 * Covers the start of the app against a publisher server fed from a data file. It checks the
 * first-run database fill, the terms screen, and the launch message and app list shown only once.
 * It also checks the crash handler chain and what happens when the terms are declined or no server
 * is running. Each test builds a fresh AppHost, and the reply-rules test writes its own data file.
 */
package com.calledor.kidslearnbodypart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.calledor.common.Internet;
import com.calledor.common.dbHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
	/**
	 * Kept so the after-method can stop it; otherwise the next test could not bind port 8642
	 * again.
	 */
	PublisherServer server;

	/**
	 * The server starts before the launch so the app's first requests find it.
	 */
	AppHost launchWith(Path data) throws Exception {
		server = new PublisherServer(data);
		return new AppHost().launch();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	@Test
	public void firstRunFillsDatabaseAndAsksForTerms() throws Exception {
		AppHost host = launchWith(Paths.get("stubs/server/apps.txt"));
		SQLiteDatabase db = new dbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		assertEquals(40, DatabaseUtils.queryNumEntries(db, "word_Quiz"));
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "high_scores"));
		assertEquals(Terms.class, host.top().getClass());
		// the splash animation draws on its view, and the starter music plays
		assertNotNull(((LaunchActivity) host.screens.get(0).controller.get()).popcorn.getBackground());
		assertTrue(LaunchActivity.mp.isPlaying());
	}

	@Test
	public void acceptedTermsShowAppsAndMessageOnce() throws Exception {
		AppHost host = launchWith(Paths.get("stubs/server/apps.txt")).tap("accept");
		assertEquals("Welcome! Learn every body part, then try the quiz.", host.text("label_netmsg"));
		host.tap("btn_exit");
		assertEquals(Appdialog.class, host.top().getClass());
		assertEquals(2, ((ListView) host.view("list_simple_one")).getCount());

		// A second launch in the same test shares the app's stored state, so none of the one-time
		// screens is asked for again and it goes straight home.
		AppHost again = new AppHost().launch();
		for (Intent started : again.started) {
			assertFalse(started.toString(), started.getComponent().getClassName().endsWith("Terms"));
			assertFalse(started.toString(), started.getComponent().getClassName().endsWith("MsgDialog"));
			assertFalse(started.toString(), started.getComponent().getClassName().endsWith("Appdialog"));
		}
		assertEquals(HomeScreen.class, again.top().getClass());
	}

	@Test
	public void crashIsHandedOnToThePreviousHandler() throws Exception {
		Throwable[] handed = new Throwable[1];
		// Installed before the launch so it is the handler the app finds and must pass crashes on
		// to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
		new AppHost().launch().tap("accept");
		RuntimeException crash = new RuntimeException("crash");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handed[0]);
	}

	@Test
	public void declinedTermsCloseTheApp() throws Exception {
		AppHost host = launchWith(Paths.get("stubs/server/apps.txt")).tap("decline");
		// Declining leaves no screen at all, and the single intent the app asked for is the one
		// that showed Terms.
		assertEquals(null, host.top());
		assertEquals(1, host.started.size());
	}

	@Test
	public void serverDownGoesHome() throws Exception {
		// No server is created here, so the app's requests fail and accepting the terms leads
		// straight to the home screen.
		AppHost host = new AppHost().launch().tap("accept");
		assertEquals(HomeScreen.class, host.top().getClass());
	}

	@Test
	public void appListRowOpensStoreAndExitGoesHome() throws Exception {
		// list_simple_one:1 clicks the second row of the app list, whose store link is checked
		// below.
		AppHost host = launchWith(Paths.get("stubs/server/apps.txt")).tap("accept").tap("btn_exit").tap("list_simple_one:1");
		Intent store = host.lastStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.calledor.kidslearnnumbers", store.getDataString());
		assertEquals(HomeScreen.class, host.tap("exit").top().getClass());
	}

	@Test
	public void replyRules() throws Exception {
		Path data = Files.createTempFile("apps", ".txt");
		// The file holds an alink line, two app lines (the first with an empty name) and one link
		// line.
		Files.write(data, ("alink|1|ca-app-pub-local\n" + "app|5|1||market://details?id=nameless|numbers.png\n"
				+ "app|6|1|Named|market://details?id=named|colours.png\n" + "link|Our site|http://localhost/site\n").getBytes());
		AppHost host = launchWith(data).tap("accept");
		assertEquals(Appdialog.class, host.top().getClass());
		// Only one row is listed from the two app lines.
		assertEquals(1, ((ListView) host.view("list_simple_one")).getCount());
		host.tap("exit");
		// The interstitial id comes from the alink line's id field, and the link button's label
		// and address come from the link line in the /userday reply.
		assertEquals("ca-app-pub-local", HomeScreen.interstitialID);
		assertEquals("Our site", host.text("btn_app_link"));
		assertEquals("http://localhost/site", host.tap("btn_app_link").lastStarted().getDataString());
		Internet.setCountry("temp");
	}
}
