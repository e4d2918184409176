package app.lottery.service;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.network.services.LotteryTicketService;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Receives the tickets scraped by {@link TicketFetchRunnable}.
 */
public interface TicketFetchCallback {

    /**
     * Callback method onTicketsLoaded with the calculated cost set and list of lottery tickets
     *
     * @param tickets an {@link ArrayList} of the tickets retrieved
     * @param lastUpdated the date string of the last update
     * @param costSet the unique set of costs associated with the total list of tickets
     * @param queryType the {@link LotteryTicketService.QueryType} type to help
     *                  implementors of this callback determine what values to use when calculating things
     */
    void onTicketsLoaded(ArrayList<LottoTicket> tickets, String lastUpdated, TreeSet<Integer> costSet, LotteryTicketService.QueryType queryType);
}
