/*
 * Gives each Robolectric test a fresh ForumServer, points the first configured module at its url
 * before the test, and stops the server afterwards. Subclasses share the app, module and server
 * fields. They store a session through the app's Preferences, wait on background work with
 * waitUntil, and read or tap card rows with texts and tap.
 */
package com.wellaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.schedule.it.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumModule;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import forum.ForumServer;

/**
 * Starts the forum stand-in of stubs/forum for each test and points the app's forum module at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumScreenBase {
	protected ForumServer server;
	protected ApplicationContext app;
	protected ForumModule module;

	@Before
	public void startForum() throws Exception {
		server = new ForumServer(0);
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		module = app.config.forums.get(0);
		// ForumManager holds these same module objects, so this url change sends every forum
		// request of the test to the server.
		module.url = server.url();
	}

	@After
	public void stopForum() {
		server.stop();
	}

	/**
	 * Stores the session that the forum's data holds, as a signed-in device has it.
	 */
	protected void storeSession() {
		app.preferences.setSessionToken(module, "c0ffee");
		app.preferences.setSessionCookie(module, "SESSION");
	}

	/**
	 * Runs the main looper until the condition holds, for at most ten seconds: the fragments' tasks
	 * run on real background threads.
	 */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Runs up to 1000 rounds of a 10 ms sleep plus 10 ms of main looper time. The sleep lets
		// worker threads progress, and the idle delivers whatever they posted back to the main
		// thread.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Fails the test when the condition is still false after the last round.
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * What a card view shows: its header's title, then each row's label and value.
	 */
	protected static List<String> texts(ViewGroup card) {
		List<String> texts = new ArrayList<String>();
		// Child 0 is the card header; rows start at index 1.
		if (card.getChildCount() > 0) {
			texts.add(text(card.getChildAt(0), R.id.card_header_title));
		}
		for (int i = 1; i < card.getChildCount(); i++) {
			String value = text(card.getChildAt(i), R.id.row_value);
			// A row with an empty value gives only its label, such as "People". Otherwise the
			// label and value are joined with a space, as in "Threads 3".
			texts.add(text(card.getChildAt(i), R.id.row_label) + (value.isEmpty() ? "" : " " + value));
		}
		return texts;
	}

	/**
	 * Taps the row of the card view whose label is given.
	 */
	protected static void tap(ViewGroup card, String label) {
		for (int i = 1; i < card.getChildCount(); i++) {
			if (text(card.getChildAt(i), R.id.row_label).equals(label)) {
				card.getChildAt(i).performClick();
				return;
			}
		}
		// The message lists the rows that are present, to show what the card held.
		throw new AssertionError("no row " + label + " in " + texts(card));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
