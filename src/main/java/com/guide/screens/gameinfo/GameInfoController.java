/*
 * Fills the game info screen's views from one ticket. Text fields go through the text helper,
 * dates through formatDate, the image through the shared loader, and each prize level gets one
 * inflated prize_row. Negative counts, odds and percents show as "-", and a null date shows the
 * tba string.
 */
package com.guide.screens.gameinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.prirorio.iascratchguide.R;
import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.main.game_extended_info.GameInfoActivity;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fills the game info screen with one ticket: its name, price, dates, odds, image and prize levels.
 */
public class GameInfoController {
    public GameInfoActivity activity;
    public GameInfoViewModel viewModel;

    public GameInfoController(GameInfoActivity activity, GameInfoViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    public void initViews(LottoTicket ticket) {
        // gameName must be non-null; trim drops surrounding whitespace.
        text(R.id.game_info_name, ticket.gameName.trim());
        text(R.id.game_info_price, activity.getString(R.string.format_price, ticket.price));
        text(R.id.game_info_release_date, formatDate(ticket.gameReleaseDate));
        text(R.id.game_info_end_date, formatDate(ticket.gameEndDate));
        text(R.id.game_info_last_claim_date, formatDate(ticket.lastDayToClaim));
        // As on the card, odds of zero or below mean there are none to show.
        if (ticket.overallOdds <= 0) {
            AppUtils.hide(activity.findViewById(R.id.game_info_overall_odds_label));
            AppUtils.hide(activity.findViewById(R.id.game_info_overall_odds));
        } else {
            text(R.id.game_info_overall_odds, String.format(activity.getString(R.string.format_odds), ticket.overallOdds));
        }
        ImageView image = activity.findViewById(R.id.game_info_image);
        // A null URL sets the placeholder directly, without going through the loader.
        if (ticket.imageUrl != null) {
            AppUtils.loadImage(activity, ticket.imageUrl, R.drawable.no_image_available, image);
        } else {
            image.setImageResource(R.drawable.no_image_available);
        }

        LinearLayout prizeList = activity.findViewById(R.id.game_info_prizes);
        // Cleared first, so calling initViews again does not append a second set of rows.
        prizeList.removeAllViews();
        // The US currency format fixes the "$" symbol and grouping whatever the device locale is.
        NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.US);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Prize prize : ticket.prizes) {
            // Inflated without attaching so the row takes the list's layout params, then added at
            // the end of the loop. Whole amounts lose their cents: 1000.0 formats as "$1,000.00"
            // and shows as "$1,000", while 2.5 stays "$2.50".
            View row = inflater.inflate(R.layout.prize_row, prizeList, false);
            ((TextView) row.findViewById(R.id.prize_amount)).setText(currency.format(prize.prizeAmount).replace(".00", ""));
            ((TextView) row.findViewById(R.id.prize_odds)).setText(prize.odds < 0 ? "-"
                    : String.format(activity.getString(R.string.format_odds), prize.odds));
            ((TextView) row.findViewById(R.id.prize_claimed)).setText(count(prize.numClaimed));
            ((TextView) row.findViewById(R.id.prize_remaining)).setText(count(prize.numRemaining));
            ((TextView) row.findViewById(R.id.prize_total)).setText(count(prize.totalPrizes));
            TextView percent = row.findViewById(R.id.prize_percent);
            // showPercent also makes the view visible; a negative percent shows "-" instead.
            if (prize.percentRemaining < 0) {
                percent.setText("-");
            } else {
                AppUtils.showPercent(activity.getResources(), percent, prize.percentRemaining);
            }
            prizeList.addView(row);
        }
    }

    private void text(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private String formatDate(Date date) {
        // A new SimpleDateFormat on every call, using the month/day/year pattern in the US locale.
        return date == null ? activity.getString(R.string.tba) : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
    }

    private static String count(int value) {
        // Negative counts, such as the -1 default, show as "-"; others get comma grouping, e.g.
        // 1500 as "1,500".
        return value < 0 ? "-" : AppUtils.formatCount(value);
    }
}
