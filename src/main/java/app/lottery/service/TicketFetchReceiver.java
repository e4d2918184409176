/*
 * Unpacks a broadcast that carries a ticket list, a last-updated string and a cost set. Any
 * missing extra is replaced with an empty value, and all three are passed to the callback supplied
 * at construction.
 */
package app.lottery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prirorio.lottery.LottoTicket;

import java.util.ArrayList;
import java.util.TreeSet;

public class TicketFetchReceiver extends BroadcastReceiver {

    public TicketsCallback listener;

    public TicketFetchReceiver(TicketsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LotteryTicketService", "onReceive() called from LotteryTicketFetchReceiver");
        Bundle data = intent.getExtras();
        // The unchecked cast requires the sender to store an ArrayList under "ticket_list". A
        // value of any other type fails with a ClassCastException at this line.
        ArrayList<LottoTicket> lottoTicketList = (ArrayList<LottoTicket>) data.get("ticket_list");
        String lastUpdated = data.getString("last_updated");
        // A missing update time becomes an empty string, so the callback never receives null for
        // it.
        lastUpdated = lastUpdated == null ? "" : lastUpdated;
        TreeSet<Integer> costSet = (TreeSet<Integer>) data.get("cost_set");
        lottoTicketList = lottoTicketList == null ? new ArrayList<>() : lottoTicketList;
        costSet = costSet == null ? new TreeSet<>() : costSet;

        Log.d("LotteryTicketService", "Last Update Time: " + lastUpdated);
        Log.d("LotteryTicketService", "size of resulting Cost Set: " + costSet.size());
        Log.d("LotteryTicketService", "size of resulting Ticket List: " + lottoTicketList.size());

        // All three arguments are non-null at this point because of the defaults set above.
        listener.onTicketsLoaded(lottoTicketList, lastUpdated, costSet);
    }
}
