/*
 * Follows the path from a list card to GameInfoActivity and from a card's photo to the image
 * preview fragment. Some tests launch the full app through AppRunner and click real bound cards.
 * Others build GameInfoActivity or a TicketAdapter directly from handmade LottoTicket objects to
 * reach edge cases, such as a blank game or a prize with no data. The Tracker's interstitial
 * action count shows whether a click counted as an action. The texts helper reads TextView strings
 * by id from either a view or the info activity.
 */
package com.prirorio.iascratchguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.lottery.main.ImagePreviewFragment;
import app.lottery.ui.TicketAdapter;

import com.guide.screens.data.Tracker;
import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.main.game_extended_info.GameInfoActivity;
import com.prirorio.main.game_full_list.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A card's details screen and its photo's preview. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {

    @Test
    public void cardClickOpensTheGameInfo() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        // Position 2 is the third game in the loaded order, Cash Bonanza. The click must raise the
        // interstitial count to exactly 1 and queue an intent for GameInfoActivity.
        MainScreenTest.holder(activity, 2).itemView.performClick();
        assertEquals(1, Tracker.getInstance(activity).getInterstitialActions());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is replayed to build the details screen, so the screen sees exactly
        // the extras the card put there.
        GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class, started).setup().get();
        // The details screen shows the name upper-cased and without the trailing space the list
        // card shows.
        assertEquals(Arrays.asList("CASH BONANZA", "$5", "03/04/2024", "06/30/2025", "12/27/2025", "1 in 3.85"),
                texts(info, R.id.game_info_name, R.id.game_info_price, R.id.game_info_release_date, R.id.game_info_end_date,
                        R.id.game_info_last_claim_date, R.id.game_info_overall_odds));
        ViewGroup prizes = info.findViewById(R.id.game_info_prizes);
        assertEquals(4, prizes.getChildCount());
        // The first prize row has every field filled: 1 claimed plus 3 remaining makes 4 in total,
        // and 3 of 4 gives 75.0% remaining.
        assertEquals(Arrays.asList("$100,000", "1 in 240000.00", "1", "3", "4", "75.0%"), texts(prizes.getChildAt(0),
                R.id.prize_amount, R.id.prize_odds, R.id.prize_claimed, R.id.prize_remaining, R.id.prize_total, R.id.prize_percent));
        // This prize has no remaining data, so remaining and percent show a dash rather than a
        // number or zero.
        assertEquals(Arrays.asList("$500", "1 in 4812.50", "-", "-"), texts(prizes.getChildAt(3),
                R.id.prize_amount, R.id.prize_odds, R.id.prize_remaining, R.id.prize_percent));
    }

    @Test
    public void gameInfoShowsUnknownDatesAndHidesMissingOdds() {
        // A bare ticket has no dates and no prizes. The trailing space in its name must be
        // trimmed, the missing end and last-claim dates must read TBA, and the odds view must be
        // taken out of the layout rather than left blank.
        LottoTicket ticket = new LottoTicket();
        ticket.gameName = "Plain ";
        GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class,
                new Intent().putExtra("lotto_ticket", ticket)).setup().get();
        assertEquals(Arrays.asList("Plain", "TBA", "TBA"), texts(info, R.id.game_info_name, R.id.game_info_end_date,
                R.id.game_info_last_claim_date));
        assertEquals(View.GONE, info.findViewById(R.id.game_info_overall_odds).getVisibility());
    }

    @Test
    public void cardWithoutPrizeDataOpensNothing() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        LottoTicket none = new LottoTicket();
        none.gameName = "none";
        LottoTicket unknown = new LottoTicket();
        unknown.gameName = "unknown";
        unknown.prizes.add(new Prize());
        // The third ticket, a real loaded game, lets each holder first show a card with prize
        // data, so a click action left over from that binding would be caught.
        TicketAdapter adapter = new TicketAdapter(activity, new ArrayList<>(Arrays.asList(none, unknown,
                activity.viewModel.getDisplayTickets().get(2))));
        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(MainScreenTest.list(activity), 0);
            // The card showed a game with prize data before it was recycled.
            adapter.onBindViewHolder(holder, 2);
            // After rebinding to a ticket with no prizes, or with only an empty Prize, neither
            // click may start an activity or count toward the interstitial.
            adapter.onBindViewHolder(holder, position);
            holder.itemView.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, Tracker.getInstance(activity).getInterstitialActions());
    }

    @Test
    public void photoClickShowsThePreviewAndASecondClickPopsIt() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        // Child 0 is the first laid-out row, and it shows display ticket 0, whose image URL the
        // preview must receive.
        View photo = MainScreenTest.list(activity).getChildAt(0).findViewById(R.id.game_photo);
        photo.performClick();
        // The fragment transaction is posted, so the looper is idled before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment preview = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(ImagePreviewFragment.class, preview.getClass());
        assertEquals(activity.viewModel.getDisplayTickets().get(0).imageUrl, preview.getArguments().getString("image_url"));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // A second click on the same photo while the preview is showing pops the back stack
        // instead of adding another entry.
        photo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /**
     * root is either a View or the GameInfoActivity; any other type fails the cast.
     */
    private static List<String> texts(Object root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            View view = root instanceof View ? ((View) root).findViewById(id) : ((GameInfoActivity) root).findViewById(id);
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }
}
