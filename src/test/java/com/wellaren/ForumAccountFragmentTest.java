/*
 * Runs MainActivity's account fragment under Robolectric against the ForumServer that
 * ForumScreenBase starts. Each test opens a fresh activity, waits for the background load with
 * waitUntil, then checks card rows, colours, menu items and the intents that rows start. The cards
 * start most screens through the application, so started reads those from the application's
 * shadow. Sign-in and sign-up go through the activity for a result instead.
 */
package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.schedule.it.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.forum.statistics.ForumAccountFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

import it.gmariotti.cardslib.library.view.CardViewNative;

/**
 * The account screen, shown in MainActivity, against the forum stand-in.
 */
public class ForumAccountFragmentTest extends ForumScreenBase {
	private MainActivity activity;
	private CardViewNative account;
	private CardViewNative forum;

	/**
	 * Tests that must act before the load ends call open and loaded separately instead.
	 */
	private void launch() throws InterruptedException {
		open();
		loaded();
	}

	private void loaded() throws InterruptedException {
		// Waits until both hold: the forum card is shown and the progress view is gone.
		waitUntil(() -> forum.getVisibility() == View.VISIBLE
				&& activity.findViewById(R.id.progress).getVisibility() == View.GONE);
	}

	private void open() {
		// setup() takes the activity through create, start, resume and visible, so
		// MainActivity.show has already run with the first configured forum.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		account = activity.findViewById(R.id.card_account);
		forum = activity.findViewById(R.id.card_forum);
	}

	private int background() {
		// Reads the fragment's root view background, which must be a ColorDrawable or the cast
		// throws.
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
		// getNextStartedActivity removes the intent it returns, so each call checks the next start
		// in order. Both the screen class and the module id must match.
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

	@Test
	public void darkThemePicksTheDarkLayouts() throws Exception {
		// Set before launch so the fragment sees DARK when it builds its views. Robolectric
		// creates a fresh application for each test, so the change does not reach other tests.
		app.config.theme.PrimaryBgColor = "DARK";
		launch();
		assertEquals(activity.getColor(R.color.theme_dark_bg), background());
		// Child 1 is the first row after the header; its label colour shows that the dark row
		// layout was used.
		assertEquals(activity.getColor(R.color.theme_dark_title),
				((TextView) account.getChildAt(1).findViewById(R.id.row_label)).getCurrentTextColor());
	}

	@Test
	public void signedOutOffersSignInAndSignUpAndRefreshesOnTheirResult() throws Exception {
		launch();
		ImageView avatar = account.findViewById(R.id.card_header_ico);
		// getCreatedFromResId shows which resource the drawable came from: here the light default
		// avatar, since no one is signed in.
		assertEquals(R.drawable.default_avatar_light, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		tap(account, "Sign up");
		ShadowActivity.IntentForResult signUp = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ForumSignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
		// 7 is the sign-up request code that MainActivity.onActivityResult refreshes on; sign-in
		// uses 3, checked below.
		assertEquals(7, signUp.requestCode);
		tap(account, "Sign in");
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ForumSignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
		assertEquals(module.id, signIn.intent.getLongExtra("ARG_MODULE_ID", -1));
		assertEquals(3, signIn.requestCode);

		// The session is stored before the result arrives, so the reload triggered by request code
		// 3 finds a signed-in user, whose name becomes the header title.
		storeSession();
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		waitUntil(() -> texts(account).get(0).equals("alice"));
	}

	@Test
	public void signedInShowsTheUserAndTheirScreens() throws Exception {
		storeSession();
		// Even with people and search set to "0" on the server, the signed-in user still gets the
		// People row and the search item, as the assertions below check.
		server.data.setProperty("config.peopleEnabled", "0");
		server.data.setProperty("config.searchEnabled", "0");
		launch();
		assertEquals(asList("alice", "Messages", "Profile", "Sign out"), texts(account));
		assertEquals(asList("Forum", "People", "Statistics"), texts(forum));
		assertTrue(menuItem(R.id.menu_search).isVisible());
		ImageView avatar = account.findViewById(R.id.card_header_ico);
		// The avatar loads in the background, so the test waits until the default avatar has been
		// replaced by a BitmapDrawable.
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);

		tap(account, "Messages");
		started(ForumMessageActivity.class);
		tap(account, "Profile");
		Intent profile = started(ForumProfileActivity.class);
		// The profile intent carries the name and id from the server's /user answer.
		assertEquals("alice", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals("2", profile.getStringExtra("ARG_USER_ID"));
	}

	@Test
	public void signOutAsksThenEndsTheSessionOnTheForum() throws Exception {
		storeSession();
		launch();
		tap(account, "Sign out");
		// The negative button cancels, so the user stays shown and the stored cookie remains.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs anything the dismissal posted before the checks run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("alice", texts(account).get(0));
		assertEquals("SESSION", app.preferences.getSessionCookie(module));

		tap(account, "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> texts(account).equals(asList("Account", "Sign in", "Sign up")));
		assertNull(app.preferences.getSessionToken(module));
		assertNull(app.preferences.getSessionCookie(module));
		// Sending the old session values again and asking for the user shows the server itself
		// ended the session: loadUser gets 401 and sets the user to null.
		app.forumManager.restoreSession("c0ffee", "SESSION");
		app.forumManager.loadUser(module.id);
		assertNull(module.user);
	}

	@Test
	public void signOutInAnotherHostReloadsTheCards() throws Exception {
		storeSession();
		// The fragment here lives in an activity other than MainActivity, and its cards must still
		// reload after sign-out.
		ForumProfileActivity host = Robolectric.buildActivity(ForumProfileActivity.class).setup().get();
		MainActivity.show(host, new ForumAccountFragment(), module.id);
		// commit() runs the transaction later on the main looper; idling runs it so the fragment's
		// views exist.
		shadowOf(Looper.getMainLooper()).idle();
		CardViewNative card = host.findViewById(R.id.card_account);
		waitUntil(() -> texts(card).contains("Sign out"));
		tap(card, "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> texts(card).equals(asList("Account", "Sign in", "Sign up")));
	}

	@Test
	public void forumCardOpensPeopleAndStatistics() throws Exception {
		launch();
		tap(forum, "People");
		started(ForumPeopleActivity.class);
		tap(forum, "Statistics");
		started(ForumStatisticsActivity.class);
	}

	@Test
	public void forumFlagsHideSignUpPeopleAndSearch() throws Exception {
		// With these three flags set, a signed-out user loses the Sign up row, the People row and
		// the search item.
		server.data.setProperty("config.signUpEnabled", "0");
		server.data.setProperty("config.restricted", "1");
		server.data.setProperty("config.searchEnabled", "0");
		launch();
		assertEquals(asList("Account", "Sign in"), texts(account));
		assertEquals(asList("Forum", "Statistics"), texts(forum));
		assertFalse(menuItem(R.id.menu_search).isVisible());
	}

	@Test
	public void searchShowsOnceTheLoadEndsAndStartsTheSearchScreenWithTheQuery() throws Exception {
		// Holds the load back until the menu is built, as a forum that answers slowly does.
		CountDownLatch menuBuilt = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time, so this blocking task holds it. The fragment's
		// load, queued behind it, cannot start until the latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				menuBuilt.await();
			} catch (InterruptedException ex) {
				throw new IllegalStateException(ex);
			}
		});
		open();
		// The menu already exists, but search stays hidden while the load is held back.
		assertFalse(menuItem(R.id.menu_search).isVisible());
		menuBuilt.countDown();
		loaded();
		MenuItem search = menuItem(R.id.menu_search);
		// Once search is visible, submitting a query through its SearchView must start the search
		// screen with the query as ARG_SEARCH_QUERY.
		assertTrue(search.isVisible());
		((SearchView) search.getActionView()).setQuery("welcome", true);
		assertEquals("welcome", started(ForumSearchActivity.class).getStringExtra("ARG_SEARCH_QUERY"));
	}

	@Test
	public void refreshReloadsTheCardsWithWhiteIconsOnADarkBar() throws Exception {
		launch();
		// The test treats the configured action bar as dark, so the white icon variants are
		// expected for both items.
		assertEquals(R.drawable.ic_refresh_white_24dp,
				shadowOf(menuItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_search_white_24dp,
				shadowOf(menuItem(R.id.menu_search).getIcon()).getCreatedFromResId());
		// The session is stored after launch, so only the reload from the refresh item can show
		// the user.
		storeSession();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		waitUntil(() -> texts(account).get(0).equals("alice"));
	}
}
