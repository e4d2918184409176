/*
 * Looks up the views of one card_layout card once, when the holder is created, so TicketAdapter
 * can fill them on each bind without searching the view tree again.
 */
package app.lottery.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.iascratchguide.R;

/**
 * Holds the views of one ticket card.
 */

public class TicketViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView costText;
    public ImageView photo;
    public TextView jackpotLabel;
    public TextView jackpotText;
    public TextView remainingPercentLabel;
    public TextView remainingPercent;
    public TextView fractionDivider;
    public TextView availableLabel;
    public TextView availableCount;
    public TextView overallOddsLabel;
    public TextView overallOdds;
    public TextView totalCount;
    /**
     * TicketAdapter sets or clears the details click listener on cardContainer and sets the image
     * preview listener on photo.
     */
    public ConstraintLayout cardContainer;

    public TicketViewHolder(View itemView) {
        // Each field takes the view with its id in the inflated card; findViewById returns null
        // for an id absent from that layout, and the adapter uses these fields without null
        // checks.
        super(itemView);
        costText = itemView.findViewById(R.id.game_cost);
        photo = itemView.findViewById(R.id.game_photo);
        nameText = itemView.findViewById(R.id.game_name);
        jackpotText = itemView.findViewById(R.id.game_jackpot);
        jackpotLabel = itemView.findViewById(R.id.game_jackpot_label);
        remainingPercent = itemView.findViewById(R.id.percent_remaining);
        remainingPercentLabel = itemView.findViewById(R.id.percent_remaining_label);
        fractionDivider = itemView.findViewById(R.id.fraction_divider);
        availableCount = itemView.findViewById(R.id.num_available);
        availableLabel = itemView.findViewById(R.id.available_label);
        overallOdds = itemView.findViewById(R.id.overall_odds);
        overallOddsLabel = itemView.findViewById(R.id.overall_odds_label);
        totalCount = itemView.findViewById(R.id.num_total);
        cardContainer = itemView.findViewById(R.id.game_card_container);
    }
}
