/*
 * Checks the main list after a full launch: card contents, rebinding, the price filter submenu,
 * the sort popup, rotation, and Back with the photo preview open. The static helpers are shared
 * with GameDetailsTest. holder creates a new view holder from the list's own adapter and binds it
 * to a position, so any adapter item can be read whether or not it is laid out; card and names
 * read TextView strings from such holders. The expected data is the six games the local site
 * serves.
 */
package com.prirorio.iascratchguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lottery.ui.TicketAdapter;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.main.game_full_list.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen as a user sees it: the list, the price filter, the sort, rotation and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void listShowsTheLoadedGames() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        // The default order is by name, ascending. The expected strings keep the asterisks and
        // trailing space the cards show, so any change in name formatting breaks this check.
        assertEquals(Arrays.asList("Bingo Blast* ", "Cherry Pop* ", "Cash Bonanza ", "Diamond Dash** ", "Hot Streak ",
                "Mega Millionaire "), names(activity));
        assertEquals(Arrays.asList("$20", "$1,000,000"), card(activity, 5, R.id.game_cost, R.id.game_jackpot));
        // Card 0 has 3 of 12 top prizes left, shown in separate available and total fields.
        assertEquals(Arrays.asList("$1", "$500", "3", "12"), card(activity, 0, R.id.game_cost, R.id.game_jackpot,
                R.id.num_available, R.id.num_total));
    }

    @Test
    public void recycledCardShowsEveryValueOfItsNewGame() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        LottoTicket bare = new LottoTicket();
        bare.gameName = "bare";
        // Binding the bare ticket first hides the views for its missing values. Rebinding the same
        // holder to a full game must then make each of those views visible again.
        TicketAdapter adapter = new TicketAdapter(activity, new ArrayList<>(Arrays.asList(bare,
                activity.viewModel.getDisplayTickets().get(2))));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        for (int id : new int[]{R.id.overall_odds_label, R.id.overall_odds, R.id.game_jackpot_label, R.id.game_jackpot,
                R.id.available_label, R.id.num_available, R.id.fraction_divider, R.id.num_total,
                R.id.percent_remaining_label, R.id.percent_remaining}) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(id).getVisibility());
        }
    }

    @Test
    public void priceFilterShowsOnlyThePickedPrices() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        // Item 0 of the options menu is the price filter. Its item ids are the prices themselves,
        // and 0 selects all prices.
        SubMenu filter = activity.controller.menu.getItem(0).getSubMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < filter.size(); i++) {
            ids.add(filter.getItem(i).getItemId());
        }
        assertEquals(Arrays.asList(0, 1, 2, 5, 10, 20), ids);

        // Picking 5 unchecks 0 and leaves the two $5 games. Adding 10 keeps 5 checked as well, so
        // the filter is a union and shows 3 games.
        filter.performIdentifierAction(5, 0);
        assertEquals(Arrays.asList("Cash Bonanza ", "Diamond Dash** "), names(activity));
        assertFalse(filter.findItem(0).isChecked());
        filter.performIdentifierAction(10, 0);
        assertEquals(3, names(activity).size());

        // Picking 0 clears the price choices and brings back all six games.
        filter.performIdentifierAction(0, 0);
        assertEquals(6, names(activity).size());
        assertFalse(filter.findItem(5).isChecked() || filter.findItem(10).isChecked());
        // The last checked filter stays checked.
        filter.performIdentifierAction(0, 0);
        assertTrue(filter.findItem(0).isChecked());
        assertEquals(6, names(activity).size());
    }

    @Test
    public void sortButtonsOrderTheListAndCloseThePopup() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        // Each sort button tap closes the popup, so openSort is called again before every further
        // check.
        PopupWindow popup = openSort(activity);
        popup.getContentView().findViewById(R.id.sort_button_name_descending).performClick();
        assertFalse(popup.isShowing());
        assertEquals(R.id.sort_button_name_descending, (int) activity.viewModel.getSortId());
        assertEquals(Arrays.asList("Mega Millionaire ", "Hot Streak ", "Diamond Dash** ", "Cherry Pop* ", "Cash Bonanza ",
                "Bingo Blast* "), names(activity));

        openSort(activity).getContentView().findViewById(R.id.sort_button_percent_jackpot_remaining_descending).performClick();
        assertEquals(Arrays.asList("Hot Streak ", "Diamond Dash** ", "Cash Bonanza ", "Cherry Pop* ", "Bingo Blast* ",
                "Mega Millionaire "), names(activity));
        View selected = openSort(activity).getContentView().findViewById(R.id.sort_button_percent_jackpot_remaining_descending);
        // The chosen button's background must be the selected drawable, checked through the
        // resource id the drawable was created from.
        assertEquals(R.drawable.icon_sort_percent_descending_state_selected, shadowOf(selected.getBackground()).getCreatedFromResId());

        // Tickets without percent and odds data hide those sort groups.
        LottoTicket bare = new LottoTicket();
        bare.prizes.add(new Prize());
        // masterTickets is replaced directly, without rebinding the list, and the next popup must
        // already reflect it. Two tickets whose only prize is empty give no percent or odds
        // values.
        activity.viewModel.masterTickets = new ArrayList<>(Arrays.asList(bare, bare));
        View sort = openSort(activity).getContentView();
        for (int id : new int[]{R.id.sort_percent_jackpot_remaining_label, R.id.sort_button_percent_jackpot_remaining_ascending,
                R.id.sort_overall_odds_label, R.id.sort_button_overall_odds_descending}) {
            assertEquals(View.GONE, sort.findViewById(id).getVisibility());
        }
    }

    @Test
    public void rotationKeepsTheListFilterAndSort() throws Exception {
        ActivityController<MainActivity> controller = AppRunner.launch();
        // Filter 5 and the name-descending sort are applied before recreate, so both must survive
        // it.
        controller.get().controller.menu.getItem(0).getSubMenu().performIdentifierAction(5, 0);
        openSort(controller.get()).getContentView().findViewById(R.id.sort_button_name_descending).performClick();

        MainActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No service start is queued after recreate, so the games are not fetched again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(Arrays.asList("Diamond Dash** ", "Cash Bonanza "), names(rotated));
        assertEquals(new HashSet<>(Arrays.asList(5)), rotated.viewModel.getFilterSet());
        assertEquals(R.id.sort_button_name_descending, (int) rotated.viewModel.getSortId());
        // The new menu must show 5 checked, matching the kept filter set.
        assertTrue(rotated.controller.menu.getItem(0).getSubMenu().findItem(5).isChecked());
    }

    @Test
    public void backPopsThePreviewThenLeaves() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        RecyclerView list = activity.findViewById(R.id.ticket_list);
        list.getChildAt(0).findViewById(R.id.game_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The first Back only pops the preview; the second, with an empty back stack, finishes the
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Triggers the sort menu action and returns the popup Robolectric recorded last, which is the
     * one just opened.
     */
    static PopupWindow openSort(MainActivity activity) {
        Menu menu = activity.controller.menu;
        activity.onOptionsItemSelected(menu.findItem(R.id.action_sort));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads every adapter item, not only laid-out rows, by binding a new holder for each position.
     */
    static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(activity).getAdapter().getItemCount(); i++) {
            names.add(card(activity, i, R.id.game_name).get(0));
        }
        return names;
    }

    /** The texts of the given views of the card at position, bound as the list binds it. */
    static List<String> card(MainActivity activity, int position, int... ids) {
        RecyclerView.ViewHolder holder = holder(activity, position);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The card at position, bound as the list binds it. */
    static RecyclerView.ViewHolder holder(MainActivity activity, int position) {
        RecyclerView list = list(activity);
        // View type 0 is passed for every position. The holder is never attached to the list, so
        // binding it leaves the list's own rows unchanged.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, position);
        return holder;
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.ticket_list);
    }
}
