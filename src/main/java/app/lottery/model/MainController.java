/*
 * Runs the main screen's load, filter, sort and display flow over a shared view model.
 * onAuthenticated either shows tickets the view model already holds, or registers a receiver and
 * starts LotteryTicketService. onTicketsLoaded takes the loaded result, stores it, closes the
 * dialog, rebuilds the filter menu, then filters and sorts. applyFilter fills the view model's
 * display list from the master list; sortTickets orders that list in place and ends in
 * showTickets, which pushes it into the RecyclerView adapter. The receiver and progress dialog
 * live for one load only and are released by onActivityStop.
 */
package app.lottery.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lottery.service.TicketFetchReceiver;
import app.lottery.ui.TicketAdapter;
import app.util.AppUtils;

import com.prirorio.iascratchguide.R;
import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.main.game_full_list.MainActivity;
import com.prirorio.network.services.LotteryTicketService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * Drives the main screen: loading the tickets, the price filter, the sort and the list.
 */
public class MainController {
    public MainActivity activity;
    public TicketSelection viewModel;
    /**
     * Never assigned in this class; while it is null, onTicketsLoaded skips rebuilding the filter
     * submenu.
     */
    public Menu menu;
    public ProgressDialog progressDialog;
    /**
     * Non-null marks a load in progress; onAuthenticated registers one only while this is null, so
     * repeated calls do not start a second load or dialog.
     */
    public TicketFetchReceiver receiver;
    /**
     * Created by the first showTickets call and reused by every later one.
     */
    public TicketAdapter adapter;

    public MainController(MainActivity activity, TicketSelection viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    /**
     * The launcher intent carries nothing to apply; it is only logged.
     */
    public void handleIntent(Intent intent) {
        Log.d("MainController", "handleIntent() called: " + (intent == null ? null : intent.getAction()));
    }

    /**
     * Shows the tickets the view model already holds, or starts loading them under a progress
     * dialog.
     */
    public void onAuthenticated() {
        // Tickets already in the view model are shown without starting another load.
        if (AppUtils.hasItems(viewModel.getMasterTickets())) {
            showTickets();
            return;
        }
        if (receiver == null) {
            receiver = new TicketFetchReceiver(activity);
            IntentFilter filter = new IntentFilter(LotteryTicketService.ACTION_TICKETS_LOADED);
            // From API 33 the flag variant is used; RECEIVER_NOT_EXPORTED keeps broadcasts sent by
            // other apps away from this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, filter);
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.loading_games));
            // Not cancelable, so the dialog stays up until onActivityStop dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The service starts only after the receiver is registered, so its broadcast cannot
            // arrive before anything listens.
            activity.startService(new Intent(activity, LotteryTicketService.class));
        }
    }

    public void onTicketsLoaded(ArrayList<LottoTicket> tickets, String lastUpdated, TreeSet<Integer> costSet) {
        viewModel.setMasterTickets(tickets);
        viewModel.setCostSet(costSet);
        viewModel.setLastUpdated(lastUpdated);
        // Loading is over: stop listening for its result and close the dialog.
        onActivityStop();
        // Without a menu there is no submenu to fill here.
        if (menu != null) {
            setUpMenu();
        }
        // Filtering must come first: sortTickets orders the display list that applyFilter builds,
        // and its closing showTickets call refreshes the screen once for both steps.
        applyFilter();
        sortTickets(viewModel.getSortId());
    }

    /**
     * Fills the filter submenu: "all games" (id 0) and one checkable item per price (id = price).
     */
    public void setUpMenu() {
        // Assumes the first menu item carries the filter submenu.
        SubMenu subMenu = menu.getItem(0).getSubMenu();
        // Cleared first so that a rebuild after a new load does not duplicate items.
        subMenu.clear();
        HashSet<Integer> picked = viewModel.getFilterSet();
        addFilterItem(subMenu, 0, activity.getString(R.string.all_games), picked);
        TreeSet<Integer> costs = viewModel.getCostSet();
        if (costs != null) {
            for (Integer cost : costs) {
                // Price 0 is skipped because id 0 already belongs to the "all games" item.
                // Example: costs {0, 1, 2, 5} with filter {0} give a checked "all games" item and
                // three unchecked price items with ids 1, 2 and 5.
                if (cost != 0) {
                    addFilterItem(subMenu, cost, activity.getString(R.string.format_price, cost), picked);
                }
            }
        }
    }

    private void addFilterItem(SubMenu subMenu, int id, String title, HashSet<Integer> picked) {
        MenuItem item = subMenu.add(Menu.NONE, id, Menu.NONE, title);
        item.setCheckable(true);
        // Item ids equal prices, so the filter set's contents map straight onto the check marks.
        item.setChecked(picked.contains(id));
        item.setOnMenuItemClickListener(clicked -> {
            activity.onFilterItemSelected(clicked);
            // Returning true marks the click as handled.
            return true;
        });
    }

    /**
     * Shows the master tickets whose price is picked, or all of them while 0 is picked.
     */
    public void applyFilter() {
        HashSet<Integer> picked = viewModel.getFilterSet();
        ArrayList<LottoTicket> shown = new ArrayList<>();
        ArrayList<LottoTicket> master = viewModel.getMasterTickets();
        if (master != null) {
            for (LottoTicket ticket : master) {
                // Example: picked {2, 5} with tickets priced 1, 2, 5 and 10 keeps the 2 and 5
                // tickets; an empty picked set keeps none.
                if (picked.contains(0) || picked.contains(ticket.price)) {
                    shown.add(ticket);
                }
            }
        }
        // A fresh list every time, so sorting the display list never reorders the master list.
        // Only the list is replaced here; showing it is left to sortTickets or showTickets.
        viewModel.displayTickets = shown;
    }

    /**
     * Sorts the shown tickets by the order of the given sort button id (0 is price ascending).
     */
    public void sortTickets(int sortId) {
        Comparator<LottoTicket> order;
        boolean descending = false;
        // Each descending case sets the flag and falls into its ascending case, so one comparator
        // per key serves both directions and is reversed at the end.
        switch (sortId) {
            case R.id.sort_button_name_descending:
                descending = true;
                // falls through to the ascending order
            case R.id.sort_button_name_ascending:
                // Trimming and lowercasing stop leading spaces and letter case from changing the
                // name order.
                order = Comparator.comparing(ticket -> ticket.gameName.trim().toLowerCase());
                break;
            case R.id.sort_button_jackpot_value_descending:
                descending = true;
                // falls through to the ascending order
            case R.id.sort_button_jackpot_value_ascending:
                // Jackpot keys come from the first prize in the list; a ticket without prizes
                // reads -1, so it sorts before every ticket with a known value when ascending.
                order = Comparator.comparingDouble(ticket -> topPrize(ticket).prizeAmount);
                break;
            case R.id.sort_button_jackpot_remaining_descending:
                descending = true;
                // falls through to the ascending order
            case R.id.sort_button_jackpot_remaining_ascending:
                order = Comparator.comparingInt(ticket -> topPrize(ticket).numRemaining);
                break;
            case R.id.sort_button_percent_jackpot_remaining_descending:
                descending = true;
                // falls through to the ascending order
            case R.id.sort_button_percent_jackpot_remaining_ascending:
                order = Comparator.comparingDouble(ticket -> topPrize(ticket).percentRemaining);
                break;
            case R.id.sort_button_overall_odds_descending:
                descending = true;
                // falls through to the ascending order
            case R.id.sort_button_overall_odds_ascending:
                order = Comparator.comparingDouble(ticket -> ticket.overallOdds);
                break;
            case R.id.sort_button_price_descending:
                descending = true;
                // falls through to the ascending order
            default:
                // Any id not listed above, including 0, sorts by price ascending.
                order = Comparator.comparingInt(ticket -> ticket.price);
        }
        ArrayList<LottoTicket> shown = viewModel.getDisplayTickets();
        if (shown != null) {
            // Collections.sort is stable, so tickets with equal keys keep their filtered order.
            Collections.sort(shown, descending ? order.reversed() : order);
        }
        showTickets();
    }

    /**
     * The ticket's top prize, or a blank prize (every value -1) when it has none.
     */
    private static Prize topPrize(LottoTicket ticket) {
        return AppUtils.hasItems(ticket.prizes) ? ticket.prizes.get(0) : new Prize();
    }

    /**
     * Shows the view model's shown tickets in the list, and the last-updated date.
     */
    public void showTickets() {
        RecyclerView list = activity.findViewById(R.id.ticket_list);
        // A null display list is shown as empty rather than handed to the adapter.
        ArrayList<LottoTicket> shown = viewModel.getDisplayTickets() != null ? viewModel.getDisplayTickets() : new ArrayList<>();
        if (adapter == null) {
            adapter = new TicketAdapter(activity, shown);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
        } else {
            // Later calls swap the list into the existing adapter and redraw it instead of
            // building a new one.
            adapter.tickets = shown;
            adapter.notifyDataSetChanged();
        }
        TextView lastUpdated = activity.findViewById(R.id.last_updated);
        lastUpdated.setText(activity.getString(R.string.format_last_updated, viewModel.getLastUpdated()));
    }

    /**
     * Stops listening for the loading result and closes the progress dialog.
     */
    public void onActivityStop() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            // Cleared so that a later onAuthenticated can register again; if this runs before the
            // result arrives, that next call starts a fresh load.
            receiver = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
