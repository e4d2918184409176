/*
 * Drives the full ticket list screen: it builds the TicketSelection view model and MainController,
 * hands the launching intent to the controller, and on recreation reloads sort id, filter set,
 * cost set, last-updated text and both ticket lists from the keys onSaveInstanceState writes. The
 * menu object is stored on the controller, where onFilterItemSelected later edits its filter
 * submenu; menu actions open review or report dialogs, a share chooser or a sort popup. Each
 * resume applies settings, calls controller.onAuthenticated directly or after the task from
 * auth.c() completes, and may show the interstitial. Tickets arriving through onTicketsLoaded go
 * straight to the controller.
 */
package com.prirorio.main.game_full_list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import c.e.d.r.j_2;
import c.e.d.r.l_2;

import app.util.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.guide.screens.data.Tracker;
import app.lottery.model.MainController;
import app.lottery.model.TicketSelection;
import com.guide.screens.menu.listeners.ReportDialogCancelListener;
import com.guide.screens.menu.listeners.ReportDialogListener;
import com.guide.screens.menu.listeners.ReviewDialogCancelListener;
import com.guide.screens.menu.listeners.ReviewDialogListener;
import com.guide.screens.menu.listeners.SortButtonListener;
import app.lottery.service.TicketsCallback;
import com.prirorio.iascratchguide.R;
import com.prirorio.lottery.LottoTicket;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * Coordinates the controllers and view model for the main screen.
 */
public class MainActivity extends AppCompatActivity implements TicketsCallback, MoPubInterstitial.InterstitialAdListener {
	/*
	 * onCreate() variables
	 */
	public TicketSelection viewModel;
	/**
	 * Created in onCreate and used by the menu, filter, lifecycle and ticket callbacks below; it
	 * also holds the menu and the progress dialog this activity reads back.
	 */
	public MainController controller;

	/*
	 * Firebase instance
	 */
	public FirebaseAuth auth;

	/*
	 * Mopub Variables
	 */
	public MoPubInterstitial interstitial;

	/**
	 * Toggles a filter item of the menu. Item 0 stands for all games and excludes the other items.
	 */
	public void onFilterItemSelected(final MenuItem item) {
		// Edits the filter set in place. Id 0 is the all-games filter and excludes every
		// other id. The last remaining filter can never be unchecked. After any change the filter
		// is reapplied and the tickets are re-sorted with the stored sort id.
		final HashSet<Integer> filterSet = controller.viewModel.getFilterSet();
		final Menu menu = controller.menu;
		// Boxed, but each comparison with an int getItemId() unboxes it, so ids are compared by
		// value.
		final Integer allGamesId = 0;
		// The filter entries are taken to be the submenu of the menu's first item.
		final SubMenu subMenu = menu.getItem(0).getSubMenu();
		if (item.isChecked()) {
			//Keep at least one filter selected
			if (filterSet.size() > 1) {
				// Example: with {3, 5} checked, tapping 5 leaves {3}; tapping 3 then changes
				// nothing, since setChecked is not called and the item keeps its checked state.
				item.setChecked(false);
				filterSet.remove(item.getItemId());
			}
		} else if (item.getItemId() == allGamesId) {
			//Uncheck every other selected filter
			for (final Integer id : filterSet) {
				for (int i = 0; i < subMenu.size(); i++) {
					if (id == subMenu.getItem(i).getItemId()) {
						subMenu.getItem(i).setChecked(false);
					}
				}
			}
			// The set is replaced, not cleared, so the local filterSet no longer points at the
			// view model's set; nothing after this branch reads it.
			controller.viewModel.setFilterSet(AppUtils.getDefaultFilterSet());
			item.setChecked(true);
		} else {
			item.setChecked(true);
			// Example: with only all games checked, {0}, tapping 5 gives {0, 5}, then 0 is
			// unchecked and removed, leaving {5}.
			filterSet.add(item.getItemId());
			if (filterSet.contains(allGamesId)) {
				//Uncheck the "all games" filter
				for (int i = 0; i < subMenu.size(); i++) {
					if (subMenu.getItem(i).getItemId() == allGamesId) {
						subMenu.getItem(i).setChecked(false);
						filterSet.remove(allGamesId);
					}
				}
			}
		}
		// These run even when nothing changed, such as a refused uncheck of the last filter.
		AppUtils.onFilterChanged(this);
		controller.applyFilter();
		// The sort id is the selected sort button's view id. 0 means no sort
		// chosen yet (see the sort popup below).
		controller.sortTickets(controller.viewModel.getSortId());
	}

	@Override
	public void onBackPressed() {
		final FragmentManager manager = getSupportFragmentManager();
		// Fragments on the back stack are popped one per press; only when none remain does the
		// default handling close the activity.
		if (manager.getBackStackEntryCount() > 0) {
			//Pop the fragment
			manager.popBackStack();
		}
		//Otherwise use the default back handling
		else {
			super.onBackPressed();
		}
	}

	/* ********************************
	 * Activity Life Cycle
	 ******************************** */
	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_main);

		Log.d("MainActivity", "onCreate() called for MainActivity");

		//Extract the view-model for this activity.
		viewModel = new ViewModelProvider(this).get(TicketSelection.class);
		// Reset on every creation, including when the view model is reused after a configuration
		// change.
		viewModel.setFavorite(false);

		//Initialize the Controller.
		controller = new MainController(this, viewModel);

		final Tracker tracker = Tracker.getInstance(this);
		tracker.updateUser();

		//Initialize the interstitial for when the user wants to see more extended info about a certain ticket.
		interstitial = new MoPubInterstitial(this,
				getResources().getString(R.string.mopub_extra_information_interstitial_ad_id));
		// The listener callbacks below only log; loading and showing the ad are driven from
		// onResume.
		interstitial.setInterstitialAdListener(this);

		//Handle the intent the activity was opened with.
		controller.handleIntent(getIntent());

		//Restore the saved state.
		if ((bundle != null) && (viewModel != null)) {
			// The keys read here must match those written in onSaveInstanceState.
			viewModel.setSortId(bundle.containsKey("sortId") ? bundle.getInt("sortId") : 0);
			// The view model itself outlives configuration changes; these bundle values matter
			// when the activity is recreated without it, and any of these fields handleIntent set
			// above is overwritten here. A missing filter set falls back to the default set.
			viewModel.setFilterSet(bundle.containsKey("filterSet")
					? (HashSet<Integer>) bundle.getSerializable("filterSet") : AppUtils.getDefaultFilterSet());

			Log.d("MainBundleHandler", "getCostSetFromBundle() called!");
			// A missing "costSet" leaves the cost set null.
			viewModel.setCostSet(bundle.containsKey("costSet") ? (TreeSet<Integer>) bundle.getSerializable("costSet") : null);

			// Missing text becomes an empty string rather than null.
			viewModel.setLastUpdated(bundle.containsKey("lastUpdated") ? bundle.getString("lastUpdated") : "");

			Log.d("MainBundleHandler", "getMasterTicketListFromBundle() called.");
			// Stays null if the key is absent or the stored list is of another type; the
			// ClassCastException is printed and null is passed on.
			ArrayList<LottoTicket> masterTickets = null;
			if (bundle.containsKey("masterTicketList")) {
				try {
					masterTickets = bundle.getParcelableArrayList("masterTicketList");
				} catch (final ClassCastException e) {
					e.printStackTrace();
				}
			}
			viewModel.setMasterTickets(masterTickets);

			Log.d("MainBundleHandler", "getDisplayTicketListFromBundle() called.");
			// Handled like the master list: absent or mistyped data yields null.
			ArrayList<LottoTicket> displayTickets = null;
			if (bundle.containsKey("displayTicketList")) {
				try {
					displayTickets = bundle.getParcelableArrayList("displayTicketList");
				} catch (final ClassCastException e) {
					e.printStackTrace();
				}
			}
			viewModel.setDisplayTickets(displayTickets);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Log.d("MainActivity", "onCreateOptionsMenu() called. Inflating the menu.");
		// Stored before inflating so setUpMenu, called after inflation, and onFilterItemSelected
		// work on this same menu object.
		controller.menu = menu;
		getMenuInflater().inflate(R.menu.menu_main, menu);
		controller.setUpMenu();

		// Returning true lets the menu be shown.
		return true;
	}

	@Override
	public void onDestroy() {
		Log.d("MainActivity", "onDestroy() called.");

		// The dialog is cancelled here because a dialog still showing on a destroyed activity
		// leaks its window.
		final ProgressDialog progressDialog = controller.progressDialog;
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		if (interstitial != null) {
			interstitial.destroy();
		}

		// The banner is looked up in the layout and destroyed only if the layout contains it.
		final MoPubView mopubView = findViewById(R.id.mopub_adview);
		if (mopubView != null) {
			mopubView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onInterstitialClicked(final MoPubInterstitial interstitial) {
		Log.d("MainActivity", "onInterstitialClicked() called.");
	}

	@Override
	public void onInterstitialDismissed(final MoPubInterstitial interstitial) {
		Log.d("MainActivity", "onInterstitialDismissed() called.");
	}

	@Override
	public void onInterstitialFailed(final MoPubInterstitial interstitial, final MoPubErrorCode errorCode) {
		Log.d("MainActivity", "onInterstitialFailed() called.");
	}

	@Override
	public void onInterstitialLoaded(final MoPubInterstitial interstitial) {
		Log.d("MainActivity", "onInterstitialLoaded() called.");
	}

	@Override
	public void onInterstitialShown(final MoPubInterstitial interstitial) {
		Log.d("MainActivity", "onInterstitialShown() called.");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.d("MainActivity", "onOptionsItemSelected() called on MenuItem");

		Resources resources;
		AlertDialog alertDialog;

		// Only the four action ids are handled here; each handled case returns true, others go to
		// the default handler.
		switch (item.getItemId()) {
		case R.id.action_review:
			resources = this.getResources();
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(resources.getString(R.string.review_dialog_title));
			alertDialog.setMessage(resources.getString(R.string.review_dialog_message));

			// The positive listener gets the resources and this activity; the negative one gets
			// nothing.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.review_button_positive),
					new ReviewDialogListener(resources, this));
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.review_button_negative),
					new ReviewDialogCancelListener());

			alertDialog.show();
			break;
		case R.id.action_share:

			// Sends plain text: the body is the store listing URL, the subject is
			// app_short_description with state_name filled into its format placeholder.
			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.play_store_listing_url));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(
					this.getResources().getString(R.string.app_short_description), this.getResources().getString(R.string.state_name)));
			this.startActivity(Intent.createChooser(sendIntent, this.getResources().getString(R.string.share_title)));
			break;
		case R.id.action_report:
			resources = this.getResources();
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(resources.getString(R.string.problem_dialog_title));
			alertDialog.setMessage(resources.getString(R.string.problem_dialog_message));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.problem_button_positive),
					new ReportDialogListener(this));
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getResources().getString(R.string.problem_button_negative),
					new ReportDialogCancelListener());

			alertDialog.show();
			break;
		case R.id.action_sort:
			// Both flags start false and become true once any sampled ticket carries the value;
			// they decide which popup groups are shown.
			boolean hasPercentRemaining = false;
			boolean hasOverallOdds = false;

            /*Check the 1st half of the list for tickets that carry jackpot and odds data*/
			final ArrayList<LottoTicket> tickets = viewModel.getMasterTickets();
			if (AppUtils.hasItems(tickets)) {
				// Only the first half of the master list is sampled. With 7 tickets that is
				// indices 0 to 2. With a single ticket, 1 / 2 = 0, so nothing is checked and both
				// option groups are hidden.
				for (int i = 0; i < tickets.size() / 2; i++) {
					final LottoTicket ticket = tickets.get(i);
					// Reads only the first prize, so each sampled ticket needs at least one; -1
					// there marks a missing percentage.
					if (ticket.prizes.get(0).percentRemaining != -1) {
						hasPercentRemaining = true;
					}
					// Any non-negative odds count as present; a negative value means none.
					if (ticket.overallOdds >= 0) {
						hasOverallOdds = true;
					}
					// Stops sampling as soon as both kinds of data are found.
					if (hasPercentRemaining && hasOverallOdds) {
						break;
					}
				}
			}

            //Set the selected tab to the previously selected one or the default one.
			final int previousSortId = viewModel.getSortId();

			// The menu item's view anchors the popup.
			final View button = this.findViewById(R.id.action_sort);

			//Create the new Popup window for sorting the tickets.
			final PopupWindow popUp = new PopupWindow(this);
			final View sortLayout = getLayoutInflater().inflate(R.layout.sort_menu_layout, null);
			popUp.setContentView(sortLayout);
			// Focusable plus outside-touchable lets a tap outside the popup dismiss it.
			popUp.setOutsideTouchable(true);
			popUp.setFocusable(true);
			popUp.showAsDropDown(button, 0, 0);

            /*Handle all the button click-events for each sort Button.*/
			final Button sortNameAscendingButton = sortLayout.findViewById(R.id.sort_button_name_ascending);
			// Every sort button gets the same listener type with the popup and this activity; the
			// buttons differ only by their view ids, which the stored sort id is compared against
			// below.
			sortNameAscendingButton.setOnClickListener(new SortButtonListener(popUp, this));

			final Button sortNameDescendingButton = sortLayout.findViewById(R.id.sort_button_name_descending);
			sortNameDescendingButton.setOnClickListener(new SortButtonListener(popUp, this));

			final Button sortPriceAscendingButton = sortLayout.findViewById(R.id.sort_button_price_ascending);
			sortPriceAscendingButton.setOnClickListener(new SortButtonListener(popUp, this));

			final Button sortPriceDescendingButton = sortLayout.findViewById(R.id.sort_button_price_descending);
			sortPriceDescendingButton.setOnClickListener(new SortButtonListener(popUp, this));

			final Button sort_button_jackpot_value_ascending = sortLayout.findViewById(R.id.sort_button_jackpot_value_ascending);
			sort_button_jackpot_value_ascending.setOnClickListener(new SortButtonListener(popUp, this));

			final Button sort_button_jackpot_value_descending = sortLayout.findViewById(R.id.sort_button_jackpot_value_descending);
			sort_button_jackpot_value_descending.setOnClickListener(new SortButtonListener(popUp, this));

			final Button sort_button_jackpot_remaining_ascending = sortLayout.findViewById(R.id.sort_button_jackpot_remaining_ascending);
			sort_button_jackpot_remaining_ascending.setOnClickListener(new SortButtonListener(popUp, this));

			final Button sort_button_jackpot_remaining_descending = sortLayout.findViewById(R.id.sort_button_jackpot_remaining_descending);
			sort_button_jackpot_remaining_descending.setOnClickListener(new SortButtonListener(popUp, this));

			final Button sort_button_percent_jackpot_remaining_ascending = sortLayout
					.findViewById(R.id.sort_button_percent_jackpot_remaining_ascending);
			final Button sort_button_percent_jackpot_remaining_descending = sortLayout
					.findViewById(R.id.sort_button_percent_jackpot_remaining_descending);
			// When the sample has no percentages, the label and both buttons are hidden and get no
			// listener, so that sort cannot be picked.
			if (hasPercentRemaining) {
				sort_button_percent_jackpot_remaining_ascending.setOnClickListener(new SortButtonListener(popUp, this));
				sort_button_percent_jackpot_remaining_descending.setOnClickListener(new SortButtonListener(popUp, this));

                /*Reset all the views to be shown*/
				AppUtils.show(sort_button_percent_jackpot_remaining_ascending);
				AppUtils.show(sort_button_percent_jackpot_remaining_descending);
			} else {
                /*Hide the percent-remaining sorting options*/
				AppUtils.hide(sortLayout.findViewById(R.id.sort_percent_jackpot_remaining_label));
				AppUtils.hide(sort_button_percent_jackpot_remaining_ascending);
				AppUtils.hide(sort_button_percent_jackpot_remaining_descending);
			}

            /*Only show the odds sorting options when the tickets have odds*/
			final Button sort_overall_odds_ascending = sortLayout.findViewById(R.id.sort_button_overall_odds_ascending);
			final Button sort_overall_odds_descending = sortLayout.findViewById(R.id.sort_button_overall_odds_descending);
			// Same rule for the odds group, driven by hasOverallOdds.
			if (hasOverallOdds) {
                /*Show the sorting options*/
				sort_overall_odds_ascending.setOnClickListener(new SortButtonListener(popUp, this));
				sort_overall_odds_descending.setOnClickListener(new SortButtonListener(popUp, this));

                /*Reset all the views to be shown*/
				AppUtils.show(sort_overall_odds_ascending);
				AppUtils.show(sort_overall_odds_descending);
			} else {
                /*Hide the odds sorting options*/
				AppUtils.hide(sortLayout.findViewById(R.id.sort_overall_odds_label));
				AppUtils.hide(sort_overall_odds_ascending);
				AppUtils.hide(sort_overall_odds_descending);
			}

			final Resources sortButtonResources = getResources();
			// Marks at most one button, since this is a single else-if chain. Sort id 0 falls to
			// price ascending, so with no stored choice that button looks selected. A stored id
			// matching a now hidden button, such as odds ascending when hasOverallOdds is false,
			// marks a button that is not visible, so none appears selected.
			if ((previousSortId == 0) || (previousSortId == sortPriceAscendingButton.getId())) {
				sortPriceAscendingButton.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_value_ascending_state_selected));
			} else if (previousSortId == sortPriceDescendingButton.getId()) {
				sortPriceDescendingButton.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_value_descending_state_selected));
			} else if (previousSortId == sort_button_jackpot_value_ascending.getId()) {
				sort_button_jackpot_value_ascending.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_value_ascending_state_selected));
			} else if (previousSortId == sort_button_jackpot_value_descending.getId()) {
				sort_button_jackpot_value_descending.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_value_descending_state_selected));
			} else if (previousSortId == sortNameAscendingButton.getId()) {
				sortNameAscendingButton.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_alphabetical_ascending_state_selected));
			} else if (previousSortId == sortNameDescendingButton.getId()) {
				sortNameDescendingButton.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_alphabetical_descending_state_selected));
			} else if (previousSortId == sort_button_percent_jackpot_remaining_ascending.getId()) {
				sort_button_percent_jackpot_remaining_ascending.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_percent_ascending_state_selected));
			} else if (previousSortId == sort_button_percent_jackpot_remaining_descending.getId()) {
				sort_button_percent_jackpot_remaining_descending.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_percent_descending_state_selected));
			} else if (previousSortId == sort_button_jackpot_remaining_ascending.getId()) {
				sort_button_jackpot_remaining_ascending.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_numeric_ascending_state_selected));
			} else if (previousSortId == sort_button_jackpot_remaining_descending.getId()) {
				sort_button_jackpot_remaining_descending.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_numeric_descending_state_selected));
			} else if (previousSortId == sort_overall_odds_ascending.getId()) {
				sort_overall_odds_ascending.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_numeric_ascending_state_selected));
			} else if (previousSortId == sort_overall_odds_descending.getId()) {
				sort_overall_odds_descending.setBackground(sortButtonResources
						.getDrawable(R.drawable.icon_sort_numeric_descending_state_selected));
			}

			popUp.showAtLocation(sortLayout, Gravity.CENTER, 0, 0);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.d("MainActivity", "onResume() called.");

		//Apply the database settings.
		final j_2 firestore = j_2.c();
		// A fresh settings object with both flags set is built and applied on every resume.
		final l_2.b_2 settingsBuilder = new l_2.b_2();
		settingsBuilder.d = true;
		settingsBuilder.c = true;
		firestore.a(settingsBuilder.a());

		//Verify we are syncing with Firebase.
		auth = FirebaseAuth.getInstance();
		// onAuthenticated runs in both branches: at once when auth.b() is not null, otherwise when
		// the task from auth.c() completes. The listener ignores the task's outcome, so it also
		// runs after a failed task.
		if (auth.b() == null) {
			// Passing the activity scopes the listener to it; the Tasks API drops such a listener
			// when the activity stops.
			auth.c().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
				@Override
				public void onComplete(final Task<AuthResult> task) {
					controller.onAuthenticated();
				}
			});
		} else {
			controller.onAuthenticated();
		}

		// A load is requested on each resume, before the threshold check below.
		if (interstitial != null) {
			interstitial.load();
		}

        /*Determine if the Interstitial Advertisement can be shown*/
		final Tracker tracker = Tracker.getInstance(this);
		final int interstitialActions = tracker.getInterstitialActions();
		Log.d("MainActivity", "showInterstitialIfReady() called. Current Count: " + interstitialActions);

		// Example: a count of 2 does nothing; a count of 3 with a ready ad shows it and resets the
		// count to 0; a count of 3 with no ready ad requests another load and keeps the count, so
		// the next resume tries again.
		if ((interstitialActions >= 3) && (interstitial != null)) {
			if (interstitial.isReady()) {
				interstitial.show();

				//reset the field
				Log.d("DBHelper", "resetUserInterstitialActions() called.");
				// The UPDATE has no WHERE clause, so every row of the user table is reset.
				tracker.getDatabase().execSQL("UPDATE user SET interstitial_actions = 0");
			} else {
				interstitial.load();
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Writes the same keys onCreate reads back. Any exception while writing is printed and
		// swallowed, so super.onSaveInstanceState still runs.
		if ((outState != null) && (viewModel != null)) {
			try {
				outState.putString("lastUpdated", viewModel.getLastUpdated());
				outState.putInt("sortId", viewModel.getSortId());
				outState.putSerializable("filterSet", viewModel.getFilterSet());
				outState.putParcelableArrayList("masterTicketList", viewModel.getMasterTickets());
				outState.putParcelableArrayList("displayTicketList", viewModel.getDisplayTickets());
				// A null cost set is stored as a null value; on restore the key exists, so
				// getSerializable yields null, the same as a missing key.
				outState.putSerializable("costSet", viewModel.getCostSet());
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();

		// The controller is told after the framework's own stop handling.
		controller.onActivityStop();
	}

	/**
	 * Exposes the controller to code that holds only this activity.
	 */
	public MainController getController() {
		return controller;
	}

	/**
	 * Entry point of TicketsCallback: logs whether the list has items and passes all three values
	 * on unchanged, leaving every update to the controller.
	 */
	@Override
	public void onTicketsLoaded(final ArrayList<LottoTicket> tickets, final String lastUpdated, final TreeSet<Integer> costSet) {
		Log.d("MainActivity", "onServiceFinished() called in MainActivity. Invoking controller. Is Valid? "
				+ AppUtils.hasItems(tickets));
		controller.onTicketsLoaded(tickets, lastUpdated, costSet);
	}
}
