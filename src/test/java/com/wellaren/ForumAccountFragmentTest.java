package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.schedule.it.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.activity.forum.ForumMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import it.gmariotti.cardslib.library.view.CardViewNative;

/**
 * The account screen, shown in MainActivity, against the forum stand-in.
 */
public class ForumAccountFragmentTest extends ForumScreenBase {
	private MainActivity activity;
	private CardViewNative account;
	private CardViewNative forum;

	private void launch() throws InterruptedException {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		account = activity.findViewById(R.id.card_account);
		forum = activity.findViewById(R.id.card_forum);
		waitUntil(() -> forum.getVisibility() == View.VISIBLE
				&& activity.findViewById(R.id.progress).getVisibility() == View.GONE);
	}

	private int background() {
		View screen = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
		return ((ColorDrawable) screen.getBackground()).getColor();
	}

	private MenuItem menuItem(int id) {
		return shadowOf(activity).getOptionsMenu().findItem(id);
	}

	/**
	 * The next screen that the cards started through the application.
	 */
	private Intent started(Class<?> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(module.id, intent.getLongExtra("ARG_MODULE_ID", -1));
		return intent;
	}

	@Test
	public void accountScreenLoadsTheForumIntoTheLightLayout() throws Exception {
		launch();
		assertEquals(asList("Account", "Sign in", "Sign up"), texts(account));
		assertEquals(asList("Forum", "People", "Statistics"), texts(forum));
		assertEquals(activity.getColor(R.color.theme_light_bg), background());
	}
}
