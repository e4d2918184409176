package app.firestore;

import android.util.Log;

import c.e.d.r.v;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Processes documents (snapshots) from the Firebase "Recent Data" collection.
 */
public class RecentDataHandler {

    /**
     * Process other collections given the latest recent data document id.
     *
     * @param documents The list of Recent Data documents fetched from Firebase.
     * @param callback  The callback to notify when done.
     */
    public final void processRecentData(final List<c.e.d.r.e_2> documents, final FetchCallback callback) {
        // One parser is shared by every game of this upload.
        TicketDocumentParser ticketDocumentParser = new TicketDocumentParser();
        // Retrieve the most recent data document id
        c.e.d.r.e_2 recentData = documents.get(0);
        // documents must be non-empty. The only caller passes at least one snapshot.
        Log.d("FirestoreTicketListHlr", "Recent Data Document ID: " + recentData.b() + " => "
                + recentData.a());

        // Compare fetchTime date of most recent data to current date.
        // We will assume that the most recent fetch date is on the most recent document.
        // abort and go to scraper fetch if it's more than 3 days.
        Date fetchTimeDate = recentData.e("fetchTime").toDate();
        ((FirestoreFetchRunnable) callback).fetchDate = fetchTimeDate;
        // fetchDate was already set before the age check, so even a rejected stale upload's date
        // reaches the result callback.
        Calendar cal = Calendar.getInstance();
        cal.setTime(fetchTimeDate);
        Calendar calCurrent = Calendar.getInstance();

        //Get difference between today
        long differenceInMilliSeconds = calCurrent.getTimeInMillis() - cal.getTimeInMillis();
        // toDays truncates toward zero. 3 days 23 hours gives 3 and is accepted, while 4 days is
        // rejected. A fetchTime 2 hours in the future gives 0 and is accepted, but 25 hours ahead
        // gives -1 and is rejected.
        long differenceInDaysLong = TimeUnit.MILLISECONDS.toDays(differenceInMilliSeconds);

        Log.d("FirestoreTicketListHlr", "# Days different between current date and fetchTime date: " + differenceInDaysLong);

        int differenceInDays = (int) differenceInDaysLong;

        // if last fetch date is between 0 and 3 days ago then get ticketList snapshots from Firebase
        if (differenceInDays <= 3 && differenceInDays >= 0) {
            // Get all tickets from the latest upload (compared to current date)
            String ticketListCollectionPath = FirestoreUploads.gameListPath(recentData.b());
            // Create Firebase collection reference for GameList
            v query = c.e.d.r.j_2.c()
                    .a(ticketListCollectionPath);

            // Create new TicketListQueryListener to handle result of query from Firestore, and wait for
            // addOnCompleteListener to execute.
            String recentDataId = recentData.b();
            // recentDataId is passed along so that each game's prize collection path can be built
            // from it.
            query.a().a(new TicketListQueryListener(this, callback, ticketDocumentParser, recentDataId));
        } else {
            //The latest data is too old, so proceed to scrape fetch.
            //onFirebaseFetchFinished() will be called here so that LotteryTicketService proceeds with the scrape fetch
            ((FirestoreFetchRunnable) callback).onFirebaseFetchFinished();
        }
    }
}
