/*
 * Starts ForumStatisticsActivity with the test module's id in the intent and waits until the
 * progress view is gone. The tests then check the statistics card, the empty view, the toasts and
 * the colour of the refresh icon.
 */
package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.schedule.it.R;
import com.wellaren.activity.forum.ForumStatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import it.gmariotti.cardslib.library.view.CardViewNative;

/**
 * The statistics screen, shown in ForumStatisticsActivity, against the forum stand-in.
 */
public class ForumStatisticsFragmentTest extends ForumScreenBase {
	private ForumStatisticsActivity activity;
	private CardViewNative card;
	private View empty;

	private void launch() throws InterruptedException {
		Intent intent = new Intent(app, ForumStatisticsActivity.class).putExtra("ARG_MODULE_ID", module.id);
		activity = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
		card = activity.findViewById(R.id.card_statistics_stats);
		empty = activity.findViewById(R.id.empty);
		waitUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
	}

	@Test
	public void statisticsShowTheFiguresTheForumComputed() throws Exception {
		launch();
		// Figures appear with grouping separators, as "1,235" shows, and each row pairs a label
		// with its value.
		assertEquals(asList("Statistics", "Threads 3", "Posts 6", "Members 4", "Active members 3", "Online 1,235",
				"Guests online 1,234"), texts(card));
		assertEquals(View.GONE, empty.getVisibility());
		tap(card, "Online");
		// Tapping a row shows its value in a toast.
		assertEquals("1,235", ShadowToast.getTextOfLatestToast());
		// After this change to the server's data, refresh must load again until the card shows the
		// new Threads count.
		server.data.setProperty("thread.4", "4");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		waitUntil(() -> texts(card).contains("Threads 4"));
	}

	@Test
	public void aFailedLoadShowsTheEmptyViewAndTheForumsMessage() throws Exception {
		// With this server data the statistics request fails. The card hides, the empty view
		// shows, and the toast carries the server's message, which request places in its
		// IOException.
		server.data.setProperty("thread.4", "9");
		launch();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, card.getVisibility());
		assertEquals("Post by unknown member 9", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLightActionBarGetsTheBlackRefreshIcon() throws Exception {
		// #FFEB3B has brightness 220 under ColorUtils' weighting, at least 128, so the black
		// refresh icon is expected.
		app.config.theme.ActionBarBgColor = "#FFEB3B";
		launch();
		assertEquals(R.drawable.ic_refresh_black_24dp,
				shadowOf(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
	}
}
