package app.firestore;

import android.util.Log;

/**
 * This class will be called to handle a scenario that results in Firebase query being canceled  in some way.
 */
public class FetchCancelListener implements c.e.b.c.k.c_2 {

    public final FetchCallback fetchCallback;

    public FetchCancelListener(RecentDataHandler recentDataHandler, FetchCallback fetchCallback) {
        super();
        this.fetchCallback = fetchCallback;
    }

    /**
     * Cancellation ends the Firebase fetch with whatever ticketList holds. No retry is made here.
     */
    @Override
    public void b() {
        Log.d("FirestoreTicketListHlr", "onCanceled()");
        //onFirebaseFetchFinished() will be called here so that LotteryTicketService proceeds with the scrape fetch
        ((FirestoreFetchRunnable) fetchCallback).onFirebaseFetchFinished();
    }
}
