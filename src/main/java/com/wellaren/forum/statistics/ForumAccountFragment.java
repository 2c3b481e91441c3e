/*
 * Shows a forum module's account screen as two cards: one lists account actions that depend on
 * sign-in state, the other lists forum-wide entries such as people and statistics.
 * onActivityCreated looks up the module's shared ForumModule state by the ARG_MODULE_ID argument,
 * hides both cards and starts LoadCardsTask. That task loads the module config and user when they
 * are absent, then builds fresh AccountCard and ForumInfoCard objects and reveals them. Each list
 * row carries an action string that its click listener maps to an activity launch, a launch that
 * requests a result, or the sign-out dialog. The options menu adds refresh and, under some
 * conditions, a search view that hands submitted queries to a search activity.
 */
package com.wellaren.forum.statistics;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.model.forum.ForumModule;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.forum.BaseFragment;
import com.wellaren.context.ApplicationContext;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.wellaren.task.BaseAsyncTask;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.schedule.it.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountFragment extends BaseFragment implements
		SearchView.OnCloseListener, SearchView.OnQueryTextListener {
	/**
	 * Set in onCreate by casting the activity's application context; the theme, forum manager and
	 * preferences used throughout this fragment are reached through it.
	 */
	protected ApplicationContext applicationContext;
	/**
	 * Read from the ARG_MODULE_ID argument in onActivityCreated and passed on as the same extra to
	 * every activity this fragment starts.
	 */
	protected long moduleId;
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * Shared module state from the forum manager; both cards read sign-in state, permissions,
	 * config and user from it when they are built, and sign-out clears its user.
	 */
	private ForumModule forumState;
	/**
	 * Assigned in onCreateOptionsMenu before the search listener is attached, so onQueryTextSubmit
	 * can collapse it.
	 */
	protected MenuItem searchMenuItem = null;
	private SearchView searchView;
	/**
	 * Holds the latest load; refresh checks its status before starting another, while sign-out and
	 * onActivityResult replace it without checking.
	 */
	private LoadCardsTask loadTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// invoked.
		setHasOptionsMenu(true);
		applicationContext = (ApplicationContext) getActivity()
				.getApplicationContext();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// Any PrimaryBgColor value other than "DARK" selects the light layout.
		if (applicationContext.config.theme.PrimaryBgColor.equals("DARK")) {
			v = inflater.inflate(R.layout.forum_account_dark, null);

		} else {
			v = inflater.inflate(R.layout.forum_account_light, null);
		}

		return v;

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Bundle.getLong returns 0 when the key is absent, so a fragment created without this
		// argument looks up module id 0.
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		forumState = applicationContext.forumManager.getModule(moduleId);
		// The cards are found through the activity rather than this fragment's own view, so these
		// ids must be unique within the activity's layout.
		accountCard = (CardViewNative) getActivity().findViewById(
				R.id.card_account);
		// Both cards stay hidden until LoadCardsTask.onPostExecute fills them and makes them
		// visible.
		accountCard.setVisibility(View.GONE);
		forumCard = (CardViewNative) getActivity()
				.findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);

		loadTask = new LoadCardsTask();
		loadTask.execute(new Void[0]);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.forum_browse_option_menu, menu);

		try {
			MenuItem mi_refresh = menu.findItem(R.id.menu_refresh);
			searchMenuItem = menu.findItem(R.id.menu_search);

			// Because && binds tighter than ||, search is hidden when the module allows neither
			// searching nor has a signed-in user, or when the host is not MainActivity whatever
			// the other checks say; a signed-in user inside another activity therefore gets no
			// search item.
			if (!forumState.canSearch() && !forumState.isSignedIn()
					|| !(getActivity() instanceof MainActivity)) {
				searchMenuItem.setVisible(false);
			} else {
				searchMenuItem.setVisible(true);
				// Any failure while setting up the search view is logged by the inner catch, and
				// the item stays visible.
				searchView = (SearchView) searchMenuItem.getActionView();

				try {
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(getString(R.string.search_hint));
					SearchManager searchManager = (SearchManager) applicationContext
							.getSystemService(Context.SEARCH_SERVICE);
					if (searchManager != null) {
						SearchableInfo searchable = searchManager
								.getSearchableInfo(getActivity()
										.getComponentName());
						searchView.setSearchableInfo(searchable);
					}

					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}

				// Icon colour follows the action bar: white icons when the contrast colour for the
				// configured background is white, black otherwise. An unparsable colour string
				// throws, is logged by the outer catch, and leaves the default icons.
				if (ColorUtils.getContrastColor(Color
						.parseColor(applicationContext.config.theme.ActionBarBgColor)) == Color.WHITE) {
					mi_refresh.setIcon(R.drawable.ic_refresh_white_24dp);
					searchMenuItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					mi_refresh.setIcon(R.drawable.ic_refresh_black_24dp);
					searchMenuItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Start a new load only when no load is still in progress
			if (loadTask == null
					|| loadTask.status == BaseAsyncTask.Status.FINISHED) {
				loadTask = new LoadCardsTask();
				loadTask.execute(new Void[0]);
			}
			break;
		}

		// The superclass result is returned for every item, including refresh.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Loads whatever module data is missing, then rebuilds both cards: onPreExecute shows the
	 * progress bar, doInBackground runs loadData, and onPostExecute swaps in new cards and fades
	 * the bar out.
	 */
	private final class LoadCardsTask extends BaseAsyncTask {
		@Override
		protected final void onPreExecute() {
			try {
				// If the fragment's view is gone, the exception is caught and logged so the load
				// still goes ahead.
				ProgressBar progress = (ProgressBar) getView().findViewById(
						R.id.progress);
				progress.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final Object doInBackground() {
			return loadData();
		}

		/**
		 * Returns true only when every step it needed finished without an exception; onPostExecute
		 * builds the cards from forumState whatever this returns.
		 */
		private Boolean loadData() {
			Boolean loaded = false;
			try {
				// Config is loaded only while absent, so a refresh with config already present
				// skips this call.
				if (forumState.config == null) {
					applicationContext.forumManager.loadConfig(moduleId);
				}
				// The user is loaded only while absent. When the manager holds no session, the
				// token and cookie saved in preferences for this module are restored before
				// loadUser is called.
				if (forumState.user == null) {
					if (!applicationContext.forumManager.hasSession()) {
						String sessionToken = applicationContext.preferences.getSessionToken(forumState);
						String sessionCookie = applicationContext.preferences.getSessionCookie(forumState);
						applicationContext.forumManager.restoreSession(sessionToken, sessionCookie);
					}
					applicationContext.forumManager.loadUser(moduleId);
				}

				loaded = true;
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
			return loaded;
		}

		@Override
		protected final void onPostExecute(Object result) {
			// Building cards needs getString and getActivity, which require the fragment to be
			// attached, so nothing happens if it was detached during the load.
			if (isAdded()) {
				AccountCard accountCardSection = new AccountCard(
						applicationContext);
				accountCardSection.init();

				// The first load sets the card and later loads replace it, so a refresh after
				// sign-in or sign-out shows rows built from the new state.
				if (accountCard.getCard() == null) {
					accountCard.setCard(accountCardSection);
				} else {
					accountCard.replaceCard(accountCardSection);
				}
				accountCard.setVisibility(View.VISIBLE);

				ForumInfoCard forumCardSection = new ForumInfoCard(
						applicationContext);
				forumCardSection.init();

				if (forumCard.getCard() == null) {
					forumCard.setCard(forumCardSection);
				} else {
					forumCard.replaceCard(forumCardSection);
				}
				forumCard.setVisibility(View.VISIBLE);
				// Rebuilds the options menu so that the search item's visibility reflects the
				// state just loaded.
				getActivity().invalidateOptionsMenu();

				try {
					if (getView() != null) {
						ProgressBar progress = (ProgressBar) getView()
								.findViewById(R.id.progress);
						Animation anim = AnimationUtils.loadAnimation(
								getActivity(), R.anim.fade_out_fast);
						// The bar is hidden only when the fade ends, so it fades out rather than
						// vanishing at once.
						anim.setAnimationListener(new ProgressAnimationListener(
								progress));
						progress.startAnimation(anim);
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		}

		@Override
		protected final void onCancelled() {
		}
	}

	/**
	 * Hides its progress bar once a fade-out animation ends; the start and repeat callbacks do
	 * nothing.
	 */
	final class ProgressAnimationListener implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public ProgressAnimationListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public final void onAnimationStart(Animation anim) {
		}

		@Override
		public final void onAnimationRepeat(Animation anim) {
		}

		@Override
		public final void onAnimationEnd(Animation anim) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Account card whose rows follow sign-in state. Signed out, it shows Sign in, plus Sign up
	 * when config.signUpEnabled is "1". Signed in, it shows Messages and Conversations when each
	 * is permitted, then Profile and Sign out.
	 */
	public final class AccountCard extends
			CardWithList {
		public AccountCard(Context context) {
			super(context);
		}

		private List<CardWithList.ListObject> items;

		@Override
		protected final List<CardWithList.ListObject> initChildren() {
			items = new ArrayList<CardWithList.ListObject>();

			if (!forumState.isSignedIn()) {
				AccountItem doSignInItem = new AccountItem(this);
				doSignInItem.title = getString(R.string.sign_in);
				doSignInItem.action = "SIGNIN";
				doSignInItem.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(doSignInItem);
			}

			// Sign-up needs a loaded config whose signUpEnabled is exactly "1"; a null config or a
			// null flag hides it.
			if (!forumState.isSignedIn() && forumState.config != null
					&& forumState.config.signUpEnabled != null
					&& forumState.config.signUpEnabled.equals("1")) {
				AccountItem doSignUpItem = new AccountItem(this);
				doSignUpItem.title = getString(R.string.sign_up);
				doSignUpItem.action = "SIGNUP";
				doSignUpItem.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(doSignUpItem);
			}

			// Example: a signed-in user who may message but not converse sees Messages, Profile
			// and Sign out, in that order.
			if (forumState.isSignedIn() && forumState.canMessage()) {
				AccountItem doMessageItem = new AccountItem(this);
				doMessageItem.title = getString(R.string.messages);
				doMessageItem.action = "MESSAGE";
				doMessageItem.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(doMessageItem);
			}

			if (forumState.isSignedIn() && forumState.canConverse()) {
				AccountItem doMessageItem = new AccountItem(this);
				doMessageItem.title = getString(R.string.conversations);
				doMessageItem.action = "CONVERSATION";
				doMessageItem.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(doMessageItem);
			}

			if (forumState.isSignedIn()) {
				AccountItem doProfileItem = new AccountItem(this);
				doProfileItem.title = getString(R.string.profile);
				doProfileItem.action = "PROFILE";
				doProfileItem.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(doProfileItem);
			}

			if (forumState.isSignedIn()) {
				AccountItem doSignOutItem = new AccountItem(this);
				doSignOutItem.title = getString(R.string.sign_out);
				doSignOutItem.action = "SIGNOUT";
				doSignOutItem.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(doSignOutItem);
			}

			return items;
		}

		@Override
		protected final CardHeader initCardHeader() {
			AccountHeaderCard header = new AccountHeaderCard(mContext);
			// The user's name and avatar appear only when signed in with a non-empty userName.
			// Otherwise the generic account title is used, imageUrl stays null, and the header
			// falls back to the theme's default avatar.
			if (forumState.isSignedIn()
					&& !TextUtils.isEmpty(forumState.user.userName)) {
				header.mTitle = forumState.user.userName;
				header.imageUrl = forumState.user.avatarUrl;
			} else {
				header.mTitle = getString(R.string.account);
			}
			return header;
		}

		@Override
		protected final void initCard() {
			setUseEmptyView(false);
		}

		/**
		 * The cast relies on initChildren adding only AccountItem rows. Each icon is tinted with
		 * the same fixed, partly transparent blue.
		 */
		@Override
		public final View setupChildView(
				CardWithList.ListObject cardItem,
				View convertView) {
			TextView textTitle = (TextView) convertView
					.findViewById(R.id.row_label);
			TextView textValue = (TextView) convertView
					.findViewById(R.id.row_value);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.icon);

			AccountItem item = (AccountItem) cardItem;
			textTitle.setText(item.title);
			textValue.setText(item.value);
			imageView.setImageResource(item.iconRes);
			imageView.setColorFilter(Color.argb(200, 60, 178, 239));
			return convertView;
		}

		/**
		 * Row layouts follow the same DARK/light switch as the fragment's own layout.
		 */
		@Override
		public final int getChildLayoutId() {
			if (applicationContext.config.theme.PrimaryBgColor
					.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}

		/**
		 * Header with an avatar and a title; initCardHeader sets imageUrl only for a signed-in
		 * user with a name.
		 */
		public final class AccountHeaderCard extends
				CardHeader {

			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			public String imageUrl;

			@Override
			public final void setupInnerViewElements(View view) {
				if (view != null) {
					SimpleDraweeView icon = (SimpleDraweeView) view
							.findViewById(R.id.card_header_ico);
					if (icon != null) {
						try {
							// An empty or null imageUrl shows a bundled default avatar matching
							// the theme; otherwise the URL is parsed and loaded. Passing the old
							// controller lets Fresco reuse it when the header is bound again, and
							// load errors are logged.
							if (TextUtils.isEmpty(imageUrl)) {
								if (applicationContext.config.theme.PrimaryBgColor
										.equals("DARK")) {
									icon.setController(Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder
													.newBuilderWithResourceId(R.drawable.default_avatar_dark)
													.build()).setAutoPlayAnimations(false)
											.setOldController(icon.getController()).build());
								} else {
									icon.setController(Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder
													.newBuilderWithResourceId(R.drawable.default_avatar_light)
													.build()).setAutoPlayAnimations(false)
											.setOldController(icon.getController()).build());
								}
							} else {

								icon.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder
												.newBuilderWithSource(Uri.parse(imageUrl)).build()).setAutoPlayAnimations(false)
										.setOldController(icon.getController()).build());
							}
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}

					TextView headerTitle = (TextView) view
							.findViewById(R.id.card_header_title);

					if (headerTitle != null) {
						headerTitle.setText(mTitle);
						if (applicationContext.config.theme.PrimaryBgColor
								.equals("DARK")) {
							headerTitle.setTextColor(applicationContext
									.getResources().getColor(
											R.color.theme_dark_title));
						} else {
							headerTitle.setTextColor(applicationContext
									.getResources().getColor(
											R.color.theme_light_title));
						}
					}
				}
			}
		}

		/**
		 * One row of the account card; its action string decides what the click listener set in
		 * the constructor does.
		 */
		public final class AccountItem extends
				CardWithList.DefaultListObject {
			public String title;
			public String value;
			public int iconRes;
			public String action;

			public AccountItem(
					Card parentCard) {
				super(parentCard);

				setOnItemClickListener(new CardWithList.OnItemClickListener() {
					@Override
					public final void onItemClick(CardWithList.ListObject card) {
						AccountItem item = (AccountItem) card;
						// Actions are compared in order, and an action that matches none of them
						// does nothing. Plain screens are started from the application context
						// with the module id.
						if (item.action.equals("MESSAGE")) {
							Intent intent = new Intent(applicationContext,
									ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							applicationContext.startActivity(intent);
						} else if (item.action.equals("CONVERSATION")) {
							Intent intent = new Intent(applicationContext,
									ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							applicationContext.startActivity(intent);
						} else if (item.action.equals("SETTINGS")) {
							Intent intent = new Intent(applicationContext,
									ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							applicationContext.startActivity(intent);
						} else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(applicationContext,
									ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							applicationContext.startActivity(intent);
						} else if (item.action.equals("PROFILE")) {
							// Profile opens only if the module is still signed in at click time,
							// and it passes the current user's name and id.
							if (forumState.isSignedIn()) {
								Intent intent = new Intent(applicationContext,
										ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID",
										moduleId);
								intent.putExtra(
										"ARG_USER_NAME",
										forumState.user.userName);
								intent.putExtra(
										"ARG_USER_ID",
										forumState.user.userId);
								applicationContext.startActivity(intent);
							}
						} else if (item.action.equals("SIGNIN")) {
							Intent intent = new Intent(applicationContext,
									ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							// Started through the host activity, so the result is delivered to
							// that activity with request code 3.
							getActivity().startActivityForResult(intent,
									3);
						} else if (item.action.equals("SIGNUP")) {
							Intent intent = new Intent(applicationContext,
									ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							// Also started through the host activity, here with request code 7.
							getActivity().startActivityForResult(intent,
									7);
						} else if (item.action.equals("SIGNOUT")) {

							// Sign-out asks for confirmation first; choosing No only dismisses the
							// dialog.
							AlertDialog.Builder adb = new AlertDialog.Builder(
									getActivity());
							adb.setIcon(android.R.drawable.ic_dialog_alert);
							adb.setMessage(getString(R.string.sign_out_prompt));
							adb.setPositiveButton(getString(R.string.yes),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Local state is cleared before reloading: the user
											// object and the saved token and cookie for this
											// module. A following LoadCardsTask therefore sees no
											// user and finds no saved token or cookie to restore.
											forumState.user = null;

											applicationContext.preferences.setSessionToken(
													forumState, null);
											applicationContext.preferences.setSessionCookie(
													forumState, null);
											// The manager's signOut runs in ClearSessionTask.
											// Inside MainActivity the activity's refresh handles
											// the reload; anywhere else this fragment starts its
											// own LoadCardsTask.
											new ClearSessionTask().execute(new Void[0]);
											if (getActivity() instanceof MainActivity) {
												((MainActivity) getActivity())
														.refresh();
											} else {
												loadTask = new LoadCardsTask();
												loadTask.execute(new Void[0]);
											}
										}
									});
							adb.setNegativeButton(getString(R.string.no), null);
							adb.show();
						}
					}
				});
			}
		}
	}

	/**
	 * Calls the forum manager's signOut for this module, then clears the manager's session token
	 * and cookie whatever signOut returned.
	 */
	private final class ClearSessionTask extends BaseAsyncTask {

		private boolean loaded;

		@Override
		protected final void onPreExecute() {

		}

		@Override
		protected final Object doInBackground() {
			loaded = applicationContext.forumManager.signOut(moduleId);
			applicationContext.forumManager.sessionToken = null;
			applicationContext.forumManager.sessionCookie = null;
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			try {
				isAdded();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final void onCancelled() {
		}

	}

	/**
	 * Forum-wide card: a People row when conditions allow, and a Statistics row in every case.
	 */
	public final class ForumInfoCard extends
			CardWithList {
		public ForumInfoCard(Context context) {
			super(context);
		}

		private List<CardWithList.ListObject> items;

		@Override
		protected final List<CardWithList.ListObject> initChildren() {
			items = new ArrayList<CardWithList.ListObject>();

			// People needs a loaded config and an unrestricted module, plus either peopleEnabled
			// exactly "1" or a signed-in user. Example: signed in on an unrestricted module with
			// peopleEnabled "0" still shows People, while a restricted module never does.
			if (forumState.config != null
					&& !forumState.isRestricted()
					&& (forumState.config.peopleEnabled != null
							&& forumState.config.peopleEnabled.equals("1")
							|| forumState.isSignedIn())) {
				ForumInfoItem peopleItem = new ForumInfoItem(this);
				peopleItem.title = getString(R.string.people);
				peopleItem.action = "PEOPLE";
				peopleItem.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(peopleItem);
			}

			// Added without any condition, so this card always has at least one row.
			ForumInfoItem statisticsItem = new ForumInfoItem(this);
			statisticsItem.title = getString(R.string.statistics);
			statisticsItem.action = "STATISTICS";
			statisticsItem.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(statisticsItem);

			return items;
		}

		@Override
		protected final CardHeader initCardHeader() {
			ForumInfoHeaderCard header = new ForumInfoHeaderCard(mContext);
			header.mTitle = getString(R.string.forum);
			return header;
		}

		@Override
		protected final void initCard() {
			setUseEmptyView(false);
		}

		@Override
		public final View setupChildView(
				CardWithList.ListObject cardItem,
				View convertView) {
			TextView textTitle = (TextView) convertView
					.findViewById(R.id.row_label);
			TextView textValue = (TextView) convertView
					.findViewById(R.id.row_value);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.icon);

			ForumInfoItem item = (ForumInfoItem) cardItem;
			textTitle.setText(item.title);
			textValue.setText(item.value);
			imageView.setImageResource(item.iconRes);
			imageView.setColorFilter(Color.argb(200, 60, 178, 239));
			return convertView;
		}

		@Override
		public final int getChildLayoutId() {
			if (applicationContext.config.theme.PrimaryBgColor
					.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}

		/**
		 * Uses the same header layout as AccountHeaderCard, but hides the icon instead of showing
		 * a default avatar when no URL is present.
		 */
		public final class ForumInfoHeaderCard extends
				CardHeader {

			public ForumInfoHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			public String imageUrl;

			@Override
			public final void setupInnerViewElements(View view) {
				if (view != null) {
					SimpleDraweeView icon = (SimpleDraweeView) view
							.findViewById(R.id.card_header_ico);
					if (icon != null) {
						// The header built in initCardHeader() sets no imageUrl, so the icon is
						// hidden there.
						if (TextUtils.isEmpty(imageUrl)) {
							icon.setVisibility(View.GONE);
						} else {

							try {
								icon.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder
												.newBuilderWithSource(Uri.parse(imageUrl)).build()).setAutoPlayAnimations(false)
										.setOldController(icon.getController()).build());
							} catch (Exception ex) {
								ErrorLogger.log(ex);
							}
						}
					}

					TextView headerTitle = (TextView) view
							.findViewById(R.id.card_header_title);

					if (headerTitle != null) {
						headerTitle.setText(mTitle);
						if (applicationContext.config.theme.PrimaryBgColor
								.equals("DARK")) {
							headerTitle.setTextColor(applicationContext
									.getResources().getColor(
											R.color.theme_dark_title));
						} else {
							headerTitle.setTextColor(applicationContext
									.getResources().getColor(
											R.color.theme_light_title));
						}
					}
				}
			}
		}

		public final class ForumInfoItem extends
				CardWithList.DefaultListObject {
			public String title;
			public String value;
			public int iconRes;
			public String action;

			public ForumInfoItem(
					Card parentCard) {
				super(parentCard);
				setOnItemClickListener(new CardWithList.OnItemClickListener() {
					@Override
					public final void onItemClick(CardWithList.ListObject card) {
						ForumInfoItem item = (ForumInfoItem) card;
						// Only STATISTICS and PEOPLE are handled; each starts its activity with
						// the module id.
						if (item.action.equals("STATISTICS")) {
							Intent intent = new Intent(applicationContext,
									ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							applicationContext.startActivity(intent);
						} else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(applicationContext,
									ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							applicationContext.startActivity(intent);
						}

					}
				});
			}
		}
	}

	/**
	 * Opens the search activity with the module id and the submitted text, then collapses the
	 * search item. Returning true tells the SearchView the submission is handled, so it does not
	 * launch its own search.
	 */
	@Override
	public final boolean onQueryTextSubmit(String newText) {
		Intent intent = new Intent(applicationContext, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", newText);
		applicationContext.startActivity(intent);
		searchMenuItem.collapseActionView();
		return true;
	}

	/**
	 * Returning false leaves text changes to the SearchView's default handling, so typing alone
	 * starts nothing.
	 */
	@Override
	public final boolean onQueryTextChange(String newText) {
		return false;
	}

	/**
	 * Returning false lets the SearchView clear and collapse itself as usual.
	 */
	@Override
	public final boolean onClose() {
		return false;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Reload the cards when the hosting activity reports a changed account state
		if (requestCode == 111) {
			loadTask = new LoadCardsTask();
			loadTask.execute(new Void[0]);
		}
	}
}
