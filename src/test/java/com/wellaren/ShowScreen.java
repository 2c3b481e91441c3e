/*
 * Opens MainActivity against the test ForumServer and waits until the forum card is visible. It
 * then prints the server url, both cards' rows, and whether the search and refresh items show. It
 * asserts nothing beyond waitUntil, so it fails only when the load never finishes.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.schedule.it.R;
import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command, not a test (the test run leaves it out by its name): opens
 * MainActivity against the forum stand-in and prints what the screen shows.
 */
public class ShowScreen extends ForumScreenBase {
	@Test
	public void show() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup account = activity.findViewById(R.id.card_account);
		ViewGroup forum = activity.findViewById(R.id.card_forum);
		waitUntil(() -> forum.getVisibility() == View.VISIBLE);
		Menu menu = shadowOf(activity).getOptionsMenu();
		System.out.println("Forum at " + module.url);
		System.out.println("Account card: " + texts(account));
		System.out.println("Forum card: " + texts(forum));
		// Each item's visibility is read from the options menu that Robolectric kept for the
		// activity.
		System.out.println("Menu: search " + (menu.findItem(R.id.menu_search).isVisible() ? "shown" : "hidden")
				+ ", refresh " + (menu.findItem(R.id.menu_refresh).isVisible() ? "shown" : "hidden"));
	}
}
