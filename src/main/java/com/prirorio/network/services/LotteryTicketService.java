/*
 * Started service that works on its own thread: it runs an internet check, then a Firestore fetch,
 * and handles each result in onTicketsLoaded. An empty Firestore result while connected triggers a
 * site scrape instead of a broadcast. A non-empty scrape is written back as a new upload before it
 * is broadcast. Every finished load sends one package-scoped broadcast with the tickets,
 * last-updated text and cost set, then stops the service.
 */
package com.prirorio.network.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.connectivity.InternetCheckResult;
import app.connectivity.InternetCheckTask;
import app.firestore.FirestoreFetchRunnable;
import app.firestore.FirestoreUploads;
import app.firestore.WriteCompletionListener;
import app.firestore.WriteCounter;
import app.lottery.service.TicketFetchCallback;
import app.lottery.service.TicketFetchRunnable;
import app.util.AppUtils;
import c.e.d.r.j_2;

import com.google.firebase.Timestamp;
import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the games on a worker thread: the newest complete Firestore upload first, the lottery's
 * site when there is none. A scrape is uploaded as a new upload. The result is broadcast to
 * {@link app.lottery.service.TicketFetchReceiver}.
 */
public class LotteryTicketService extends Service implements TicketFetchCallback {

    /**
     * The same action the main screen's receiver filters on.
     */
    public static final String ACTION_TICKETS_LOADED = "com.prirorio.iascratchguide.TICKETS_LOADED";

    /**
     * Tags which source produced a result, which decides between fallback, upload and broadcast.
     */
    public enum QueryType {FIREBASE_FETCH, SCRAPE_FETCH}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            try {
                // Waited on before the fetch starts; a failed check is only logged and the fetch
                // still goes ahead.
                new InternetCheckTask().execute(new InternetCheckResult()).get();
            } catch (Exception e) {
                Log.e("LotteryTicketService", "Internet check failed: " + e.getMessage());
            }
            // Runs on this worker thread, with the service itself as the callback.
            new FirestoreFetchRunnable(this).run();
        }).start();
        // START_NOT_STICKY: if the system kills the service, it is not restarted without a new
        // start request.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTicketsLoaded(ArrayList<LottoTicket> tickets, String lastUpdated, TreeSet<Integer> costSet, QueryType queryType) {
        Log.d("LotteryTicketService", queryType + " gave " + tickets.size() + " tickets");
        // Only an empty Firestore result while connected falls back to scraping; offline, the
        // empty result is broadcast as it is. The return leaves the broadcast to the scrape's own
        // result.
        if (queryType == QueryType.FIREBASE_FETCH && !AppUtils.hasItems(tickets) && InternetCheckResult.connected) {
            new TicketFetchRunnable(this).run();
            return;
        }
        // Only non-empty scrapes are uploaded, so an empty scrape never creates an upload.
        if (queryType == QueryType.SCRAPE_FETCH && AppUtils.hasItems(tickets)) {
            upload(tickets);
        }
        // setPackage limits delivery to this app.
        Intent intent = new Intent(ACTION_TICKETS_LOADED).setPackage(getPackageName());
        // The tickets are copied into a new list for the extra; the cost set goes in as a
        // Serializable TreeSet.
        intent.putParcelableArrayListExtra("ticket_list", new ArrayList<>(tickets));
        intent.putExtra("last_updated", lastUpdated);
        intent.putExtra("cost_set", costSet);
        sendBroadcast(intent);
        // One load per start: the service stops itself after broadcasting.
        stopSelf();
    }

    /**
     * Writes the tickets to Firestore as a new upload (IA/{id}, its game list and each game's
     * prizes). The last successful write marks the upload complete.
     */
    public void upload(ArrayList<LottoTicket> tickets) {
        j_2 firestore = j_2.c();
        // The current time in milliseconds names the upload document.
        String uploadId = String.valueOf(System.currentTimeMillis());
        WriteCounter counter = new WriteCounter();
        // One count for the upload document, one per game and one per prize level, matching the
        // chains built below. Example: two games with 3 and 4 prizes give 1 + 2 + 7 = 10.
        int writes = 1 + tickets.size();
        for (LottoTicket ticket : tickets) {
            writes += ticket.prizes.size();
        }
        counter.pendingWrites = new AtomicInteger(writes);
        // This single listener is handed to every chain below, so all of them share the counter.
        WriteCompletionListener listener = new WriteCompletionListener(counter, firestore, uploadId);

        Map<String, Object> upload = new HashMap<>();
        upload.put("fetchTime", new Timestamp(new Date()));
        upload.put("buildType", "release");
        upload.put("databaseVersion", 2);
        upload.put("uploadComplete", false);
        firestore.a("IA").a(uploadId).a(upload).a(listener);

        for (int i = 0; i < tickets.size(); i++) {
            LottoTicket ticket = tickets.get(i);
            // Game documents are named by list position ("0", "1", ...), and prize documents
            // likewise by their index within the game.
            String gameDocId = String.valueOf(i);
            Map<String, Object> game = new HashMap<>();
            game.put("gameName", ticket.gameName);
            game.put("imageUrl", ticket.imageUrl);
            game.put("gameNumber", ticket.gameId);
            game.put("gamePrice", ticket.price);
            game.put("overallOdds", ticket.overallOdds);
            putDate(game, "gameReleaseDate", ticket.gameReleaseDate);
            putDate(game, "gameEndDate", ticket.gameEndDate);
            putDate(game, "gameLastDayToClaim", ticket.lastDayToClaim);
            firestore.a(FirestoreUploads.gameListPath(uploadId)).a(gameDocId).a(game).a(listener);

            for (int j = 0; j < ticket.prizes.size(); j++) {
                Prize prize = ticket.prizes.get(j);
                Map<String, Object> level = new HashMap<>();
                level.put("eligibleForRedraw", prize.eligibleForRedraw);
                level.put("numClaimed", prize.numClaimed);
                level.put("numRemaining", prize.numRemaining);
                level.put("totalTopPrizes", prize.totalPrizes);
                level.put("odds", prize.odds);
                level.put("percentRemaining", prize.percentRemaining);
                level.put("prizeAmount", prize.prizeAmount);
                firestore.a(FirestoreUploads.topPrizesPath(uploadId, gameDocId)).a(String.valueOf(j)).a(level).a(listener);
            }
        }
    }

    private static void putDate(Map<String, Object> document, String field, Date date) {
        // Null dates are left out of the document rather than stored as null.
        if (date != null) {
            document.put(field, new Timestamp(date));
        }
    }
}
