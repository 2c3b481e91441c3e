/*
 * Shows one forum module's statistics as a list card, loading them off the main thread.
 * onActivityCreated reads the module id from the arguments, hides both the card and the empty
 * view, and starts a LoadStatisticsTask. The task reads statistics through the forum manager in
 * the background, then either builds a StatisticsCard from the counts that are present or shows
 * the empty view, and finally fades out the progress bar. The refresh menu item and request code
 * 111 clear module.statistics, so the next task refreshes before it reads. Layouts and colors use
 * the dark variant when the theme's PrimaryBgColor is "DARK" and the light variant otherwise.
 */
package com.wellaren.forum.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.wellaren.context.ApplicationContext;
import com.wellaren.model.StatisticEntry;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.model.forum.ForumStatistics;
import com.wellaren.service.result.ServiceResult;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.schedule.it.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ForumStatisticsFragment extends Fragment {

	/**
	 * Set in onCreate and read by the view, menu, task and card code for config and forumManager,
	 * so onCreate must run before any of them.
	 */
	protected ApplicationContext context;
	protected long moduleId;
	private CardViewNative statisticsCard;
	private ForumModule module;

	private TextView emptyView;
	/**
	 * Holds the most recent task; the refresh item checks its status so that two loads never
	 * overlap from that path.
	 */
	private LoadStatisticsTask statisticsTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		context = ((ApplicationContext) getActivity().getApplicationContext());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Any value other than exactly "DARK" selects the light layout.
		if (context.config.theme.PrimaryBgColor.equals("DARK")) {
			view = inflater.inflate(R.layout.forum_statistics_dark, null);
		} else {
			view = inflater.inflate(R.layout.forum_statistics_light, null);
		}
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		module = context.forumManager.getModule(moduleId);
		// Views are looked up through the activity, so this relies on the fragment's layout
		// already being attached, which holds by the time onActivityCreated runs.
		statisticsCard = (CardViewNative) getActivity().findViewById(R.id.card_statistics_stats);
		// Both views start hidden, so neither shows until onPostExecute chooses one.
		statisticsCard.setVisibility(View.GONE);
		emptyView = (TextView) getActivity().findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);
		statisticsTask = new LoadStatisticsTask();
		statisticsTask.execute(new Void[0]);
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_statistics_option_menu, menu);
		try {
			MenuItem item = menu.findItem(R.id.menu_refresh);
			// Picks a refresh icon that contrasts with the action bar color; a malformed color
			// string makes parseColor throw, which is logged and leaves the icon from the menu
			// resource.
			if (ColorUtils.getContrastColor(Color.parseColor(context.config.theme.ActionBarBgColor)) == Color.WHITE) {
				item.setIcon(R.drawable.ic_refresh_white_24dp);
			} else {
				item.setIcon(R.drawable.ic_refresh_black_24dp);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// A tap while a task is still running is ignored. Clearing module.statistics makes
			// fetchStatistics call refreshStatistics instead of returning what is already cached.
			if (statisticsTask == null || statisticsTask.status == BaseAsyncTask.Status.FINISHED) {
				module.statistics = null;
				statisticsTask = new LoadStatisticsTask();
				statisticsTask.execute(new Void[0]);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // This path reloads for any resultCode and does not check whether a task is already
        // running.
        if (requestCode == 111) {
        	module.statistics = null;
        	statisticsTask = new LoadStatisticsTask();
			statisticsTask.execute(new Void[0]);
        }
	}

	/**
	 * Hides the progress bar only after the fade finishes, so it disappears smoothly instead of
	 * vanishing at once.
	 */
	final class FadeOutListener implements Animation.AnimationListener {

		private ProgressBar progressBar;

		public FadeOutListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public final void onAnimationStart(Animation animation) {
		}

		public final void onAnimationRepeat(Animation animation) {
		}

		public final void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}

	}

	private final class LoadStatisticsTask extends BaseAsyncTask {

		@Override
		protected final void onPreExecute() {
			try {
				// If the view is already gone, the lookup throws; the exception is logged and the
				// load still runs.
				ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final Object doInBackground() {
			return fetchStatistics();
		}

		private ServiceResult<ForumStatistics> fetchStatistics() {
			// Stays null if refreshing or reading throws, and onPostExecute treats null as a
			// failed load.
			ServiceResult<ForumStatistics> result = null;
			try {
				// Load the statistics first if the module has none yet
				if (module.statistics == null) {
					context.forumManager.refreshStatistics(moduleId);
				}
				// The result comes from the cache in both cases; a refresh happens only when the
				// module has no statistics yet, which a refresh request clears first.
				result = context.forumManager.getStatistics(moduleId);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
			return result;
		}

		@Override
		protected final void onPostExecute(Object result2) {
			@SuppressWarnings("unchecked")
			ServiceResult<ForumStatistics> result = (ServiceResult<ForumStatistics>) result2;
			// When the fragment was detached while the task ran, all UI work is skipped, because
			// getString and getActivity need an attached fragment.
			if (!isAdded()) {
				return;
			}
			// A failed or empty result shows the empty view; the toast appears only when the
			// service sent a non-empty message.
			if (result == null || !result.success || result.data == null) {
				statisticsCard.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				if (result != null && result.message != null && result.message.length() > 0) {
					String msg = result.message;
					Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				// The default DecimalFormat uses the device locale's grouping; in an English
				// locale, 12345 becomes "12,345".
				DecimalFormat df = new DecimalFormat();
				List<StatisticEntry> statistics = new ArrayList<StatisticEntry>();

				// Each count adds a row only when it is non-null, and rows keep this fixed order,
				// so a missing count leaves no gap.
				if (result.data.totalThreads != null) {
					StatisticEntry statistic = new StatisticEntry();
					statistic.label = getString(R.string.total_threads);
					statistic.value = df.format(result.data.totalThreads);
					statistics.add(statistic);
				}

				if (result.data.totalPosts != null) {
					StatisticEntry statistic = new StatisticEntry();
					statistic.label = getString(R.string.total_posts);
					statistic.value = df.format(result.data.totalPosts);
					statistics.add(statistic);
				}

				if (result.data.totalMembers != null) {
					StatisticEntry statistic = new StatisticEntry();
					statistic.label = getString(R.string.total_members);
					statistic.value = df.format(result.data.totalMembers);
					statistics.add(statistic);
				}

				if (result.data.activeMembers != null) {
					StatisticEntry statistic = new StatisticEntry();
					statistic.label = getString(R.string.active_members);
					statistic.value = df.format(result.data.activeMembers);
					statistics.add(statistic);
				}

				if (result.data.totalOnline != null) {
					StatisticEntry statistic = new StatisticEntry();
					statistic.label = getString(R.string.total_online);
					statistic.value = df.format(result.data.totalOnline);
					statistics.add(statistic);
				}

				if (result.data.guestOnline != null) {
					StatisticEntry statistic = new StatisticEntry();
					statistic.label = getString(R.string.guest_online);
					statistic.value = df.format(result.data.guestOnline);
					statistics.add(statistic);
				}

				// If all six counts are null, the list is empty and the empty view is shown
				// instead of a card with no rows.
				if (statistics.size() > 0) {
					StatisticsCard card = new StatisticsCard(context);
					// initChildren() iterates this list without a null check, so it must be set
					// before the card builds its rows.
					card.statistics = statistics;
					card.init();
					// The first load attaches the card; later loads replace it so that the view
					// shows the new rows.
					if (statisticsCard.getCard() == null) {
						statisticsCard.setCard(card);
					} else {
						statisticsCard.replaceCard(card);
					}
					statisticsCard.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					statisticsCard.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}

			}

			// The progress bar fades out after both success and failure.
			try {
				if (getView() != null) {
					// Use animation to fade it out
					ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
					Animation animFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
					animFadeOut.setAnimationListener(new FadeOutListener(progressBar));
					progressBar.startAnimation(animFadeOut);
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}

		}

		@Override
		protected final void onCancelled() {
		}
	}

	public final class StatisticsCard extends CardWithList {

		/**
		 * Package-private so that the task can set it directly before calling init().
		 */
		List<StatisticEntry> statistics;
		private List<CardWithList.ListObject> rows;

		public final class StatisticRow extends CardWithList.DefaultListObject {

			public int iconRes;
			public String label;
			public String value;

			public StatisticRow(Card parent) {
				super(parent);
				setOnItemClickListener(new CardWithList.OnItemClickListener() {

					@Override
					public void onItemClick(CardWithList.ListObject row) {
						// Tapping a row shows its full value, which setupChildView may have cut
						// short.
						StatisticRow statisticRow = (StatisticRow) row;
						Toast toast = Toast.makeText(context, statisticRow.value, Toast.LENGTH_LONG);
						toast.show();
					}
				});
			}

		}

		@Override
		protected void initCard() {
			// With the empty view turned off, the card never shows its own placeholder; the task
			// hides the card itself when there are no rows.
			setUseEmptyView(false);
		}

		public StatisticsCard(Context context) {
			super(context);
		}

		@Override
		protected List<CardWithList.ListObject> initChildren() {

			// Rows are rebuilt from statistics on each call, and all of them get the same list
			// icon.
			rows = new ArrayList<CardWithList.ListObject>();

			for (StatisticEntry statistic : statistics) {
				StatisticRow row = new StatisticRow(this);
				row.label = statistic.label;
				row.value = statistic.value;
				row.iconRes = R.drawable.ic_view_list_grey600_18dp;

				rows.add(row);
			}

			return rows;
		}

		@Override
		public View setupChildView(CardWithList.ListObject object, View convertView) {

			TextView label = (TextView) convertView.findViewById(R.id.row_label);
			TextView value = (TextView) convertView.findViewById(R.id.row_value);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);

			StatisticRow row = (StatisticRow) object;
			label.setText(row.label);
			// A value longer than 20 characters shows its first 19 characters plus "...". For
			// example, a 25-character value shows as 22 characters, while a value of exactly 20
			// characters shows in full.
			if (row.value.length() > 20) {
				value.setText(row.value.substring(0, 19) + "...");
			} else {
				value.setText(row.value);
			}
			imageView.setImageResource(row.iconRes);
			// Tints every row icon the same semi-transparent blue, whatever the theme.
			imageView.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		@Override
		public int getChildLayoutId() {
			// Uses the same theme test as onCreateView, so the rows match the fragment's dark or
			// light layout.
			if (context.config.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_statistics_cardwithlist_item_dark;
			} else {
				return R.layout.forum_statistics_cardwithlist_item_light;
			}
		}

		@Override
		protected CardHeader initCardHeader() {
			// The header title is always the statistics string; iconUrl is left unset here, so the
			// header icon stays hidden.
			HeaderCard header = new HeaderCard(mContext);
			header.mTitle = getString(R.string.statistics);
			return header;
		}

		public final class HeaderCard extends CardHeader {

			public String iconUrl;

			public HeaderCard(Context context) {
				super(context, R.layout.forum_statistics_cardwithlist_header_info);
			}

			@Override
			public void setupInnerViewElements(View view) {
				// Nothing is drawn when the card passes no view.
				if (view == null)
					return;

				SimpleDraweeView cardHeaderIco = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
				if (cardHeaderIco != null) {
					// A null or empty URL hides the icon view instead of leaving an empty slot.
					if (TextUtils.isEmpty(iconUrl)) {
						cardHeaderIco.setVisibility(View.GONE);
					} else {
						try {
							// Passing the old controller lets Fresco reuse it when the header is
							// rebound, and animations are not auto-played; a failure to parse the
							// URL or build the request is logged, and the header is still shown.
							cardHeaderIco.setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(iconUrl)).build()).setAutoPlayAnimations(false).setOldController(cardHeaderIco.getController()).build());
						} catch (Exception ex) {
                            ErrorLogger.log(ex);
						}
					}

				}

				TextView title = (TextView) view.findViewById(R.id.card_header_title);
				if (title != null) {
					title.setText(mTitle);
					// The title color follows the same "DARK" test as the layouts.
					if (context.config.theme.PrimaryBgColor.equals("DARK")) {
						title.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
					} else {
						title.setTextColor(context.getResources().getColor(R.color.theme_light_title));
					}
				}
			}
		}

	}

}
