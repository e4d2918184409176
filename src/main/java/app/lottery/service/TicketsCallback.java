package app.lottery.service;

import com.prirorio.lottery.LottoTicket;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Provides a way for a receiver for the {@link android.content.Intent} thats returned
 * from the background {@link android.app.Service} call..
 */
public interface TicketsCallback {

    /**
     * Callback method onTicketsLoaded with the calculated cost set and list of lottery tickets
     *
     * @param tickets an {@link ArrayList} of the tickets retrieved
     * @param lastUpdated the last update time
     * @param costSet the unique set of costs associated with the total list of tickets
     */
    void onTicketsLoaded(ArrayList<LottoTicket> tickets, String lastUpdated, TreeSet<Integer> costSet);
}
