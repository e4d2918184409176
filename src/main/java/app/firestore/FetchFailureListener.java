package app.firestore;

import android.util.Log;

/**
 * Class will handle Failure event of Firebase Fetch task and Notify parent class (FirestoreFetchRunnable).
 */
public class FetchFailureListener implements c.e.b.c.k.e_2{

    public final FetchCallback fetchCallback;

    public FetchFailureListener(RecentDataHandler recentDataHandler, FetchCallback fetchCallback) {
        super();
        this.fetchCallback = fetchCallback;
    }

    /**
     * Any exception from the query ends the fetch the same way as cancellation. Only the message
     * is logged.
     */
    @Override
    public void a(Exception e) {
        Log.e("FirestoreTicketListHlr", "onFailure: " + e.getMessage());
        //onFirebaseFetchFinished() will be called here so that LotteryTicketService proceeds with the scrape fetch
        ((FirestoreFetchRunnable) fetchCallback).onFirebaseFetchFinished();
    }
}
