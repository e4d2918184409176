package app.firestore;

import android.util.Log;

import c.e.d.r.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Will handle the result of getting Recent Data documents from Firestore.
 *
 * If it retrieves documents successfully, then it will continue to process them and determine whether or not to try to fetch data from Firebase or not.
 * If it couldn't retrieve data, then it will notify parent class that process has finished so that the call can abort and switch over to scraper fetch.
 */
public class RecentDataQueryListener implements c.e.b.c.k.d_2<x> {
    public final FetchCallback fetchCallback;
    public final RecentDataHandler recentDataHandler;

    public RecentDataQueryListener(RecentDataHandler recentDataHandler, FetchCallback fetchCallback) {
        this.recentDataHandler = recentDataHandler;
        this.fetchCallback = fetchCallback;
    }

    /**
     * The snapshot list is passed on only when the query succeeds with at least one document. Any
     * other outcome ends the fetch immediately with an empty ticket list.
     */
    @Override
    public void a(c.e.b.c.k.i_2<x> task) {

        // Check whether the query task was successful.
        // If so, then proceed with retrieving documents in most recent collection and parsing them.
        // Otherwise, switch over to fetch from (compatible) lottery websites right away.
        if (task.d()) {
            Log.d("FirestoreTicketListHlr", "onComplete - fetched recent data uploads from Firebase.");
            //Get Retrieved query data in document snapshot form so that we can parse it.
            //This document is a 'Firestore Document Snapshot'
            x queryDocumentSnapshots = task.b();

            //Check to make sure that document Snapshot has documents inside of it
            if (queryDocumentSnapshots != null && queryDocumentSnapshots.c_4.b.size() > 0) {
                // Process latest recent data document
                List<c.e.d.r.e_2> snapshots = new ArrayList<>(queryDocumentSnapshots.c_4.b.size());
                // Converts each entry to a snapshot in the same order. That keeps the newest
                // upload at index 0, which processRecentData depends on.
                for (c.e.d.r.j0.d_2 change : queryDocumentSnapshots.c_4.b) {
                    snapshots.add(queryDocumentSnapshots.a(change));
                }
                recentDataHandler.processRecentData(snapshots, fetchCallback);
            } else {
                // Ending here delivers an empty list, and fetchDate is still unset, so the date
                // string is empty.
                Log.e("FirestoreTicketListHlr", "No existing recent data to use in Firebase. Need to end FirebaseFetch and try ScrapeFetch");
                ((FirestoreFetchRunnable) fetchCallback).onFirebaseFetchFinished();
            }
        } else {
            Log.e("FirestoreTicketListHlr", "Error getting documents." + task.a() + " Need to end FirebaseFetch and try ScrapeFetch");
            ((FirestoreFetchRunnable) fetchCallback).onFirebaseFetchFinished();
        }
    }
}
