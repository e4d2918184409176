package app.firestore;

import android.util.Log;

import app.lottery.service.TicketFetchCallback;
import c.e.b.c.k.k_2;
import c.e.d.r.h0.f0;
import c.e.d.r.v;
import c.e.d.r.x;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.network.services.LotteryTicketService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the Firestore fetch and reports to resultListener. Every exit path (no uploads, a stale
 * upload, a query error, cancellation, or the last game finishing) ends in
 * onFirebaseFetchFinished. ticketList is static, so each run() replaces the list that all
 * instances share.
 */
public class FirestoreFetchRunnable implements Runnable, FetchCallback
{
    // -------------------------- STATIC VARIABLES --------------------------

    //Log tag
    private static final String TAG = "FirestoreFetchRunnable";

    // List containing all the Ticket data that will be returned via callback.
    public static ArrayList<LottoTicket> ticketList;

    // -------------------------- MEMBER VARIABLES --------------------------

    /**
     * Receives the fetched tickets once the Firestore fetch is finished.
     */
    public TicketFetchCallback resultListener;

    /**
     * Used to keep track of how many Firestore games are still being fetched and processed.
     */
    public AtomicInteger pendingGameCount;
    //DateObj representing last date when data was successfully fetched from Firestore.
    public Date fetchDate;

    // --------------------------- CONSTRUCTORS ---------------------------

    public FirestoreFetchRunnable(TicketFetchCallback listener)
    {
        // The listener is the only state set here. ticketList and pendingGameCount stay unset
        // until run() executes, and the callbacks below dereference them.
        this.resultListener = listener;
    }

    /**
     * Called once per game after its prize subcollection query completes. The decrement happens
     * before the zero check, so the game that brings the count to zero fires the final callback. A
     * null game is still counted but is not added. The listener must be a FirestoreFetchRunnable,
     * or the cast throws.
     */
    public void onTopPrizeFetchFinished(LottoTicket ticket, FetchCallback listener)
    {
        Log.d(TAG, "onTopPrizeFetchFinished() called. Game: " + ticket + "\n ticketList is null? " + (ticketList == null));
        //Decrement pendingGameCount
        pendingGameCount.decrementAndGet();

        //Add new game obj to ticketList if both variables are non-null
        if (ticketList != null && ticket != null)
        {
            Log.d(TAG, "onTopPrizeFetchFinished() - adding new game to list.");
            ticketList.add(ticket);
        }

        //If pendingGameCount drops below or equals 0, then all tasks to processes games is finished.
        if ( pendingGameCount.get() <= 0 )
        {
            Log.d(TAG, "gameCount <= 0. Call final listener.");
            // Notify FirestoreFetchRunnable that all work for this callback is completed.
            // The listener is this runnable, so it is cast back to call the final callback.
            ((FirestoreFetchRunnable) listener).onFirebaseFetchFinished();
        }
    }

    @Override
    public void run()
    {
        //Continue running by instantiating variables
        ticketList = new ArrayList<>();
        // The count starts at zero. TicketListQueryListener increments it for each game before
        // that game's queries start, so the count stays above zero while that game is still in
        // flight.
        pendingGameCount = new AtomicInteger(0);

        //Create the handler for the recent data documents on Firebase.
        //We can then use the data from this document to determine whether we need to fetch data from Firebase, or the website directly.
        RecentDataHandler recentDataHandler = new RecentDataHandler();

        //Create query on Firestore Database for the most recent completed uploads, newest first.
        v query = c.e.d.r.j_2.c()
                .a("IA")
                .a("uploadComplete", true)
                .a("buildType", "release")
                .a("databaseVersion", 2)
                .a("fetchTime", v.a_2.DESCENDING);

        //Limit the query to the first 3 documents.
        f0 baseQuery = query.a;
        // Rebuilds the query with a limit of 3 taken from the front. Because the order is
        // fetchTime descending, these are the three newest completed uploads. RecentDataHandler
        // only reads the first of them.
        f0 limitedQuery = new f0(baseQuery.e, baseQuery.f, baseQuery.d, baseQuery.a, 3L,
                f0.a_2.LIMIT_TO_FIRST, baseQuery.i, baseQuery.j);
        c.e.b.c.k.i_2<x> queryTask = new v(limitedQuery, query.b).a();

        //Add listener object that handles query result.
        queryTask.a(new RecentDataQueryListener(recentDataHandler, this));

        //If query is canceled, then scrape from website.
        c.e.b.c.k.f0<x> queryTaskImpl = (c.e.b.c.k.f0<x>) queryTask;
        // Cancel and failure both go to onFirebaseFetchFinished while ticketList is still empty,
        // so the result callback gets an empty list.
        queryTaskImpl.a(k_2.a, new FetchCancelListener(recentDataHandler, this));

        //If an exception occurs, then scrape from website.
        queryTaskImpl.a(new FetchFailureListener(recentDataHandler, this));
    }

    // Callback Methods

    /**
     * This method will be called regardless of whether Firebase fetching was successful or not.
     * It is called by the Firebase event handlers once the fetch has ended. If nothing was fetched, the ticket list is empty.
     */
    public void onFirebaseFetchFinished()
    {
        // ticketList must already be set by run(), or this line throws.
        Log.d(TAG, "onFirebaseFetchFinished() called. LottoTicketList Size: " + ticketList.size());
        // Convert the fetchDate into a string to return as one of the callback params.
        String dateString = "";
        // fetchDate is only assigned once a recent-data document has been read. On the earlier
        // exits the date string stays empty.
        if (fetchDate != null)
        {
            // Two-digit month and day, four-digit year, separated by dashes, using the default
            // locale and time zone.
            dateString = new SimpleDateFormat("MM-dd-yyyy").format(fetchDate);
        }
        //Notify onTicketsLoaded callback and return data.
        resultListener.onTicketsLoaded(ticketList, dateString, FirestoreUploads.costSet(ticketList)
                , LotteryTicketService.QueryType.FIREBASE_FETCH);
    }

}
