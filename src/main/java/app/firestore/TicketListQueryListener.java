package app.firestore;

import android.util.Log;

import c.e.d.r.w;
import c.e.d.r.x;

/**
 * Handles the game list of one upload. Each game document gets a pending count and its own parse.
 */
public class TicketListQueryListener implements c.e.b.c.k.d_2<x> {
    public final FetchCallback fetchCallback;
    public final TicketDocumentParser documentParser;
    public final String recentDataId;

    public TicketListQueryListener(RecentDataHandler recentDataHandler, FetchCallback fetchCallback,
                                   TicketDocumentParser documentParser, String recentDataId) {
        this.fetchCallback = fetchCallback;
        this.documentParser = documentParser;
        this.recentDataId = recentDataId;
    }

    @Override
    public void a(c.e.b.c.k.i_2<x> task) {
        if (task.d() && task.b() != null) {
            Log.d("FirestoreTicketListHlr", "onComplete - ticketList fetch task is successful");

            // The increment comes before the parse, so this game's later decrement can never push
            // the count below the number of games still in flight.
            for (w documentSnapshot : task.b()) {
                Log.d("FirestoreTicketListHlr", "Ticket Document ID: " + documentSnapshot.b() + " => "
                        + documentSnapshot.a());

                //Increment counter to show that a ticket object is being processed.
                ((FirestoreFetchRunnable) fetchCallback).pendingGameCount.incrementAndGet();

                //Use recent data id and game doc id to get link to most recent game data on Firebase.
                documentParser.parseTicketDocument(recentDataId, documentSnapshot, fetchCallback);
            }
            // An upload without game documents starts no prize query, so the fetch ends here.
            if (task.b().c_4.b.isEmpty()) {
                ((FirestoreFetchRunnable) fetchCallback).onFirebaseFetchFinished();
            }
        } else {
            // Call onFirebaseFetchFinished() here so that LotteryTicketService proceeds with the scrape fetch
            ((FirestoreFetchRunnable) fetchCallback).onFirebaseFetchFinished();
        }
    }
}
