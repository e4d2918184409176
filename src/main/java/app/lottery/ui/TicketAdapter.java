/*
 * Binds a list of LottoTicket objects to card views in a RecyclerView. onCreateViewHolder inflates
 * card_layout into a TicketViewHolder, and onBindViewHolder fills that holder from the ticket at
 * the position: title-cased name, price, odds, top-prize figures and image. Because cards are
 * recycled, a bind both hides and shows views and sets or clears click listeners, so a card does
 * not keep the state of its earlier ticket. The list is held by reference, so count and content
 * follow the list the caller passed in.
 */
package app.lottery.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.lottery.main.ImagePreviewFragment;
import com.guide.screens.data.Tracker;

import com.prirorio.iascratchguide.R;
import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.main.game_extended_info.GameInfoActivity;
import com.prirorio.main.game_full_list.MainActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Supplies the ticket cards shown in the RecyclerView of the ticket list.
 */

public class TicketAdapter extends RecyclerView.Adapter {
    public List<LottoTicket> tickets;
    public Context context;
    /**
     * Formats prize amounts in US dollars whatever the device locale, e.g. 1000000 as
     * $1,000,000.00 before the bind strips ".00".
     */
    public NumberFormat currencyFormat;
    /**
     * Odds pattern read once from the string resources; each bind fills it with one double.
     */
    public String oddsFormat;

    /**
     * Constructor for ticket adapter.
     */
    public TicketAdapter(Context applicationContext, List<LottoTicket> currentTickets) {
        context = applicationContext;
        tickets = currentTickets;
        currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
        oddsFormat = context.getString(R.string.format_odds);
    }

    /**
     * Method to obtain the size of the tickets arrayList so RecylerView can set the number of item in the list.
     * @return Returns the size of the tickets arrayList.
     */
    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so a caller changing that list must also notify the
        // adapter.
        return tickets.size();
    }

    /**
     * Fills the card at the given position and sets the click listeners of its photo and, when the
     * ticket has prize data, of the card itself, which then opens the GameInfoActivity.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TicketViewHolder ticketHolder = (TicketViewHolder)holder;

        final LottoTicket lottoTicket = tickets.get(position);

        // Title-cases the name: a letter is upper-cased only when it is the first letter since the
        // start or since a space, period or apostrophe; digits neither set nor reset that state.
        // For example "LUCKY 7'S.GOLD" becomes "Lucky 7'S.Gold".
        char[] nameArray = lottoTicket.gameName.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < nameArray.length; i++) {
            if (!found && Character.isLetter(nameArray[i])) {
                nameArray[i] = Character.toUpperCase(nameArray[i]);
                found = true;
            } else if (Character.isWhitespace(nameArray[i]) || nameArray[i] == '.' || nameArray[i] == '\'') {  // You can add other chars here
                found = false;
            }
        }
        ticketHolder.nameText.setText(String.valueOf(nameArray));

        ticketHolder.costText.setText("$" + lottoTicket.price);

        double overallOdds = lottoTicket.overallOdds;
        if (overallOdds <= 0) {
            AppUtils.hide(ticketHolder.overallOddsLabel);
            AppUtils.hide(ticketHolder.overallOdds);
        } else {
            // A recycled card may have hidden these for its earlier ticket.
            AppUtils.show(ticketHolder.overallOddsLabel);
            AppUtils.show(ticketHolder.overallOdds);
            ticketHolder.overallOdds.setText(String.format(oddsFormat, overallOdds));
        }

        ArrayList<Prize> prizeList = lottoTicket.prizes;
        if (AppUtils.hasItems(prizeList)) {
            // Only the first prize in the list feeds the card.
            Prize bigPrize = prizeList.get(0);
            double jackpotAmount = bigPrize.prizeAmount;
            String formattedAmount = currencyFormat.format(jackpotAmount);
            // Drops whole-dollar cents, e.g. $250,000.00 becomes $250,000 while $2.50 stays; every
            // ".00" in the text is replaced, not only a trailing one.
            String shownAmount = formattedAmount.replace(".00", "");
            AppUtils.show(ticketHolder.jackpotLabel);
            AppUtils.show(ticketHolder.jackpotText);
            ticketHolder.jackpotText.setText(shownAmount);
            int remainingPrizes = bigPrize.numRemaining;
            // A numRemaining of -1 hides the available label and count.
            if (remainingPrizes != -1) {
                String remaining = AppUtils.formatCount(remainingPrizes);
                AppUtils.show(ticketHolder.availableLabel);
                AppUtils.show(ticketHolder.availableCount);
                ticketHolder.availableCount.setText(remaining);
            } else {
                AppUtils.hide(ticketHolder.availableLabel);
                AppUtils.hide(ticketHolder.availableCount);
            }
            int totalPrizes = bigPrize.totalPrizes;
            double remainingPercent = bigPrize.percentRemaining;
            // The percentage and total show only when neither totalPrizes nor percentRemaining is
            // -1; the available count is then drawn in text_dark.
            if (totalPrizes != -1 && remainingPercent != -1) {
                AppUtils.showPercent(context.getResources(), ticketHolder.remainingPercent, remainingPercent);
                String totalCount = AppUtils.formatCount(totalPrizes);
                AppUtils.show(ticketHolder.remainingPercentLabel);
                AppUtils.show(ticketHolder.fractionDivider);
                AppUtils.show(ticketHolder.totalCount);
                ticketHolder.totalCount.setText(totalCount);
                ticketHolder.availableCount.setTextColor(context.getResources().getColor(R.color.text_dark));
            } else {
                AppUtils.hide(ticketHolder.totalCount);
                AppUtils.hide(ticketHolder.fractionDivider);
                AppUtils.hide(ticketHolder.remainingPercentLabel);
                AppUtils.hide(ticketHolder.remainingPercent);

                Resources resources = context.getResources();
                // Otherwise the count is colored by size: 2 or fewer in remaining_low, more in
                // text_gray. A hidden count of -1 also takes remaining_low.
                if (remainingPrizes <= 2) {
                    ticketHolder.availableCount.setTextColor(resources.getColor(R.color.remaining_low));
                } else {
                    ticketHolder.availableCount.setTextColor(resources.getColor(R.color.text_gray));
                }
            }
        } else {
            // Without prizes every prize view is hidden; the availableCount text color stays as an
            // earlier bind set it.
            AppUtils.hide(ticketHolder.jackpotText);
            AppUtils.hide(ticketHolder.jackpotLabel);
            AppUtils.hide(ticketHolder.availableCount);
            AppUtils.hide(ticketHolder.availableLabel);
            AppUtils.hide(ticketHolder.fractionDivider);
            AppUtils.hide(ticketHolder.totalCount);
            AppUtils.hide(ticketHolder.remainingPercent);
            AppUtils.hide(ticketHolder.remainingPercentLabel);
        }

        // A null imageUrl sets the no_image_available drawable directly; otherwise the URL goes to
        // AppUtils.loadImage with that drawable.
        if (lottoTicket.imageUrl != null) {
            AppUtils.loadImage(context, lottoTicket.imageUrl, R.drawable.no_image_available, ticketHolder.photo);
        } else {
            ticketHolder.photo.setImageResource(R.drawable.no_image_available);
        }

        // Tapping the photo opens the image preview when the back stack is empty, otherwise it pops the back stack.
        final String imageUrl = lottoTicket.imageUrl;
        ticketHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter's context to be a MainActivity; any other Context
                // throws ClassCastException on tap.
                FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction;
                int backStackCount = fragmentManager.getBackStackEntryCount();
                if (backStackCount == 0) {
                    ImagePreviewFragment fragment = new ImagePreviewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("image_url", imageUrl);
                    fragment.setArguments(bundle);

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right,
                            R.anim.slide_in_right, R.anim.slide_out_right);
                    fragmentTransaction.add(R.id.fragment_container, fragment);
                    if (!fragmentTransaction.isAddToBackStackAllowed()) {
                        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                    }
                    // Putting the preview on the back stack makes the count above zero, so the
                    // next photo tap pops it instead of adding a second preview.
                    fragmentTransaction.addToBackStack("image_preview");
                    fragmentTransaction.commit();
                } else {
                    fragmentManager.popBackStack();
                }
            }
        });


        ViewGroup cardContainer = ticketHolder.cardContainer;
        boolean hasPrizes = false;
        ArrayList<Prize> prizes = lottoTicket.prizes;
        if (AppUtils.hasItems(prizes)) {
            Prize prize = prizes.get(0);
            // The card gets its details listener only when the first prize is non-null and
            // numRemaining is 0 or more, so -1 leaves it unclickable.
            if (prize != null && prize.numRemaining >= 0)
                hasPrizes = true;
        }
        if (hasPrizes) {
            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tap, then starts GameInfoActivity with the whole ticket as the
                    // "lotto_ticket" extra, which needs LottoTicket to be Parcelable or
                    // Serializable.
                    Tracker.getInstance(context).trackCardClick();

                    Intent intent = new Intent(context, GameInfoActivity.class);
                    intent.putExtra("lotto_ticket", lottoTicket);
                    context.startActivity(intent);


                }
            });
        } else {
            // A recycled card must not keep the listener of its earlier ticket.
            cardContainer.setOnClickListener(null);
        }
    }

    //This method creates a new view to be added to the holder to display the same.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; viewType is
        // ignored, so every row uses card_layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);

        return new TicketViewHolder(itemView);
    }

}
