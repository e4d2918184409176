/*
 * Drives LotteryTicketService and FirestoreFetchRunnable directly, without MainActivity, to check
 * which source a load uses and what it returns. setUp starts the local site, calls j_2.reset() and
 * builds one service per test. seedUpload builds an upload map with a chosen fetch time,
 * completion flag and optional game and passes it to j_2, and load starts the service and waits
 * for a new broadcast. The date format tells the two sources apart: a Firestore load reports the
 * day as MM-dd-yyyy, a site scrape as MM/dd/yyyy. Further tests cover the internet check's
 * fallback and the receiver that unpacks the broadcast.
 */
package com.prirorio.iascratchguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.connectivity.InternetCheckTask;
import app.firestore.FirestoreFetchRunnable;
import app.firestore.FirestoreUploads;
import app.lottery.service.TicketFetchReceiver;
import c.e.d.r.j_2;
import c.e.d.r.w;

import com.google.firebase.Timestamp;
import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.network.services.LotteryTicketService;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading the games: Firestore first, the site second, then the upload and the broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    /**
     * Built anew in setUp for each test; both upload() and load() go through this instance.
     */
    private LotteryTicketService service;

    @Before
    public void setUp() throws Exception {
        AppRunner.serveSite();
        j_2.reset();
        service = Robolectric.buildService(LotteryTicketService.class).create().get();
    }

    @Test
    public void freshCompleteUploadLoadsFromFirestore() {
        LottoTicket game = new LottoTicket();
        game.gameName = "Lucky";
        game.price = 3;
        game.gameReleaseDate = new Date(0);
        game.prizes.add(prize(50));
        game.prizes.add(prize(5000));
        // Uploads the one handmade game, which the fetch below must then read back as a fresh,
        // complete upload.
        service.upload(new ArrayList<>(Arrays.asList(game)));

        List<Object> result = new ArrayList<>();
        // The callback's four arguments are stored in order (tickets, last-updated text, cost set,
        // query type), so index 3 is the type and index 2 the cost set.
        new FirestoreFetchRunnable((tickets, lastUpdated, costSet, type) -> result.addAll(Arrays.asList(tickets, lastUpdated, costSet, type))).run();

        assertEquals(LotteryTicketService.QueryType.FIREBASE_FETCH, result.get(3));
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), result.get(1));
        // The cost set holds 0 next to the single game's price of 3.
        assertEquals(new TreeSet<>(Arrays.asList(0, 3)), result.get(2));
        LottoTicket loaded = ((List<LottoTicket>) result.get(0)).get(0);
        assertEquals(1, ((List<?>) result.get(0)).size());
        assertEquals("Lucky", loaded.gameName);
        assertEquals(new Date(0), loaded.gameReleaseDate);
        // Prizes come back ordered by amount, largest first, so 5000 comes before 50, and the 5000
        // prize keeps the 7 remaining that prize() gave it.
        assertEquals(Arrays.asList(5000.0, 50.0), ScraperTest.amounts(loaded.prizes));
        assertEquals(7, loaded.prizes.get(0).numRemaining);
    }

    @Test
    public void staleUploadFallsBackToTheSite() throws Exception {
        // An upload four days old counts as stale even though it is complete and has a game. The
        // service therefore scrapes the site, which yields 6 games and today's date in slash form.
        seedUpload("old", new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)), true, true);
        Intent loaded = load();
        assertEquals(6, loaded.getParcelableArrayListExtra("ticket_list").size());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), loaded.getStringExtra("last_updated"));
    }

    @Test
    public void freshUploadWithoutGamesFallsBackToTheSite() throws Exception {
        // A fresh, complete upload with no game record also forces a site scrape.
        seedUpload("empty", new Date(), true, false);
        Intent loaded = load();
        assertEquals(6, loaded.getParcelableArrayListExtra("ticket_list").size());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), loaded.getStringExtra("last_updated"));
    }

    @Test
    public void internetCheckAsksTheHostWhenTheRequestFails() {
        ProxySelector system = ProxySelector.getDefault();
        // Every HTTP request goes to a closed port, so the HEAD request fails.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        boolean[] connected = {false};
        try {
            // The request fails through the proxy, yet the callback must still get true, so the
            // result rests on the task's check of the host. The default selector is restored in
            // finally so later tests in the JVM are not sent to the closed port.
            new InternetCheckTask().doInBackground(value -> connected[0] = value);
        } finally {
            ProxySelector.setDefault(system);
        }
        assertTrue(connected[0]);
    }

    @Test
    public void scrapeIsUploadedAndTheNextLoadComesFromFirestore() throws Exception {
        // An unfinished upload is not used as a source, so this load scrapes the site and then
        // uploads the result.
        seedUpload("unfinished", new Date(), false, true);
        Intent scraped = load();
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), scraped.getStringExtra("last_updated"));
        List<w> complete = new ArrayList<>();
        // The writes complete on the service's thread after the broadcast.
        for (int i = 0; i < 100 && complete.isEmpty(); i++, Thread.sleep(50)) {
            j_2.c().a("IA").a("uploadComplete", true).a().b().forEach(complete::add);
        }
        // Exactly one record must come back, and it carries the release build type.
        assertEquals(1, complete.size());
        assertEquals("release", complete.get(0).d("buildType"));

        // This second load must come from Firestore, shown by the dash date format, with the same
        // game names in the same order and the same cost set as the scrape.
        Intent fromFirestore = load();
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), fromFirestore.getStringExtra("last_updated"));
        assertEquals(names(scraped), names(fromFirestore));
        assertEquals(scraped.getSerializableExtra("cost_set"), fromFirestore.getSerializableExtra("cost_set"));
    }

    @Test
    public void broadcastReachesTheTicketsCallback() {
        List<Object> received = new ArrayList<>();
        TicketFetchReceiver receiver = new TicketFetchReceiver((tickets, lastUpdated, costSet) ->
                received.addAll(Arrays.asList(tickets, lastUpdated, costSet)));
        Intent intent = new Intent(LotteryTicketService.ACTION_TICKETS_LOADED);
        intent.putParcelableArrayListExtra("ticket_list", new ArrayList<>(Arrays.asList(new LottoTicket())));
        intent.putExtra("cost_set", new TreeSet<>(Arrays.asList(0, 5)));
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);

        assertEquals(1, ((List<?>) received.get(0)).size());
        // The broadcast carries no last_updated extra, and the receiver passes an empty string
        // rather than null.
        assertEquals("", received.get(1));
        assertEquals(new TreeSet<>(Arrays.asList(0, 5)), received.get(2));
    }

    private Intent load() throws InterruptedException {
        // Broadcasts are counted first, so a result left by an earlier load in the same test is
        // not taken for this one.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        service.onStartCommand(new Intent(), 0, 1);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The loop rereads sent.size() without fetching the list again, so it relies on the
        // returned list showing later broadcasts. It waits up to 600 × 50 ms, about 30 seconds.
        for (int i = 0; i < 600 && sent.size() == before; i++) {
            Thread.sleep(50);
        }
        assertTrue(sent.size() > before);
        // The newest broadcast is taken as this load's result.
        return sent.get(sent.size() - 1);
    }

    private static List<String> names(Intent intent) {
        List<String> names = new ArrayList<>();
        for (Object ticket : intent.getParcelableArrayListExtra("ticket_list")) {
            names.add(((LottoTicket) ticket).gameName);
        }
        return names;
    }

    private static Prize prize(double amount) {
        Prize prize = new Prize();
        prize.prizeAmount = amount;
        // Prizes above 100 get 7 remaining and the rest get 70, so prize(5000) has 7 and prize(50)
        // has 70.
        prize.numRemaining = amount > 100 ? 7 : 70;
        return prize;
    }

    private static void seedUpload(String id, Date fetchTime, boolean complete, boolean withGame) {
        Map<String, Object> upload = new HashMap<>();
        upload.put("fetchTime", new Timestamp(fetchTime));
        upload.put("buildType", "release");
        upload.put("databaseVersion", 2);
        upload.put("uploadComplete", complete);
        j_2.c().a("IA").a(id).a(upload);
        // With withGame false, the upload has no game record; this is the case where a fresh,
        // complete upload still falls back to the site.
        if (!withGame) {
            return;
        }
        Map<String, Object> game = new HashMap<>();
        game.put("gameName", "Old game");
        j_2.c().a(FirestoreUploads.gameListPath(id)).a("0").a(game);
    }
}
