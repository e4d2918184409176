/*
 * Checks how the lottery scraper turns the site from AppRunner.serveSite() into tickets.
 * TicketFetchRunnable reads the remaining-prizes list and hands its results to a callback.
 * LotteryScraper.fetchRemainingGameInfo fills a ticket from a detail page: image, dates, overall
 * odds and prize levels matched by amount. Each test calls the scraper directly on the test thread
 * and asserts on the objects afterwards. Detail pages come from files under stubs/site/detail or
 * from inline HTML parsed with Jsoup. Further tests cover amounts with cents, date parsing from
 * several threads at once, and how the detail fetch handles an encoded ampersand and a URL that
 * cannot be fetched.
 */
package com.prirorio.iascratchguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.html.fetch.PageDownloader;
import app.lottery.scrape.SecondaryFetchTask;
import app.lottery.service.TicketFetchRunnable;
import app.scraper.LotteryScraper;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.network.services.LotteryTicketService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scrape of the stand-in site: the remaining-prizes page and each game's detail page. */
@RunWith(RobolectricTestRunner.class)
public class ScraperTest {
    /**
     * Used only on the test thread. SimpleDateFormat keeps parse state and must not be shared
     * between threads, so the thread test parses its expected dates before the workers start.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    @Test
    public void remainingPrizesPageBecomesTickets() throws Exception {
        // serveSite returns the site's base address, and every expected URL below is built on it.
        // The assertions therefore hold only if the scraper builds its URLs on that same base.
        String base = AppRunner.serveSite();
        List<Object> result = new ArrayList<>();
        // run() is called directly rather than started on a thread. The assertions read result as
        // soon as it returns, so the callback must already have been called by then.
        new TicketFetchRunnable((tickets, lastUpdated, costSet, type) -> result.addAll(Arrays.asList(tickets, lastUpdated, costSet, type))).run();

        // The callback's arguments are stored in order: index 0 is the ticket list, 1 the
        // last-updated text, 2 the set of costs and 3 the query type. The cast is unchecked.
        ArrayList<LottoTicket> tickets = (ArrayList<LottoTicket>) result.get(0);
        // Compared as text with today formatted by the same pattern, so the run must report the
        // current day.
        assertEquals(day.format(new Date()), result.get(1));
        // Compared by Set equality, so the costs must be exactly these six Integers, whatever
        // their order.
        assertEquals(new TreeSet<>(Arrays.asList(0, 1, 2, 5, 10, 20)), result.get(2));
        assertEquals(LotteryTicketService.QueryType.SCRAPE_FETCH, result.get(3));
        assertEquals(6, tickets.size());
        LottoTicket cash = tickets.get(0);
        // The expected name ends in a space, so trimming the name in the scraper would break this
        // assertion.
        assertEquals("CASH BONANZA ", cash.gameName);
        assertEquals(5, cash.price);
        assertEquals(4101, cash.gameId);
        // Scratch games use this detail path with g set to the game id. Pull-tab and InstaPlay
        // games (tickets 3 and 5) use their own paths, as the next two assertions show.
        assertEquals(base + "/Pages/Games-Scratch/ScratchGamesDetail.aspx?g=4101", cash.detailUrl);
        assertEquals(base + "/Pages/Games-Pulltab/PulltabGamesDetail.aspx?g=4201", tickets.get(3).detailUrl);
        assertEquals(base + "/Pages/Games-InstaPlay/InstaPlayGamesDetail.aspx?g=4301", tickets.get(5).detailUrl);
        // The list row's levels, the detail page's extra $500 level, top prize first.
        assertEquals(Arrays.asList(100000.0, 10000.0, 1000.0, 500.0), amounts(cash.prizes));
        // Index 0 is the list row's top prize: 1 claimed plus 3 remaining gives 4 in total, and 3
        // of 4 is 75 percent remaining.
        Prize top = cash.prizes.get(0);
        assertEquals(1, top.numClaimed);
        assertEquals(3, top.numRemaining);
        assertEquals(4, top.totalPrizes);
        assertEquals(75.0, top.percentRemaining, 1e-9);
        // The prize row before the first game, and those of a game row that fails to parse, are dropped.
        for (LottoTicket ticket : tickets) {
            // 999 and 300 are the amounts of the dropped rows. Every ticket is searched because a
            // misplaced row could land on any game.
            assertFalse(amounts(ticket.prizes).contains(999.0) || amounts(ticket.prizes).contains(300.0));
        }
    }

    @Test
    public void detailPageFillsImageDatesOddsAndLevels() throws Exception {
        String base = AppRunner.serveSite();
        LotteryScraper scraper = new LotteryScraper();
        // An inline row in the list's layout: price, name with the id in parentheses, top amount,
        // then two counts. The fifth cell is the remaining count, as the 3 and 15 asserted below
        // show.
        LottoTicket cash = scraper.parseTicketRow(Jsoup.parse(
                "<table><tr><td>$5</td><td>CASH BONANZA (4101)</td><td>$100,000</td><td>1</td><td>3</td></tr></table>")
                .getElementsByTag("td"));
        // A prize row leaves the price and name cells empty. This one adds a $1,000 level with 15
        // remaining.
        cash.prizes.add(scraper.parsePrizeRow(Jsoup.parse(
                "<table><tr><td></td><td></td><td>$1,000</td><td>35</td><td>15</td></tr></table>").getElementsByTag("td")));
        // The file path is relative to the working directory, so the test must run from the
        // project root.
        scraper.fetchRemainingGameInfo(Jsoup.parse(new File("stubs/site/detail/4101.html"), "UTF-8"), cash);

        // The expected image URL starts with the served base even though the page was read from a
        // file.
        assertEquals(base + "/ScratchGameImages/4101.png", cash.imageUrl);
        assertEquals("03/04/2024", day.format(cash.gameReleaseDate));
        assertEquals("06/30/2025", day.format(cash.gameEndDate));
        assertEquals("12/27/2025", day.format(cash.lastDayToClaim));
        assertEquals(3.85, cash.overallOdds, 1e-9);
        // Odds are matched to the existing levels by amount; the page's other levels are added.
        assertEquals(Arrays.asList(100000.0, 10000.0, 1000.0, 500.0), amounts(cash.prizes));
        // Level 0 takes the page's odds and keeps the 3 remaining from the list row. The $1,000
        // level at index 2 likewise keeps its 15.
        assertEquals(240000.0, cash.prizes.get(0).odds, 1e-9);
        assertEquals(3, cash.prizes.get(0).numRemaining);
        assertEquals(14400.0, cash.prizes.get(2).odds, 1e-9);
        assertEquals(15, cash.prizes.get(2).numRemaining);
        // The $500 level exists only on the detail page, so it gets odds but numRemaining stays
        // -1.
        assertEquals(4812.5, cash.prizes.get(3).odds, 1e-9);
        assertEquals(-1, cash.prizes.get(3).numRemaining);

        LottoTicket hot = new LottoTicket();
        scraper.fetchRemainingGameInfo(Jsoup.parse(new File("stubs/site/detail/4102.html"), "UTF-8"), hot);
        // The 4102 page gives a release date only, so the end and last-claim dates stay null.
        assertEquals("09/09/2024", day.format(hot.gameReleaseDate));
        assertNull(hot.gameEndDate);
        assertNull(hot.lastDayToClaim);
    }

    @Test
    public void detailPageWithoutSectionsLeavesTheTicket() throws Exception {
        AppRunner.serveSite();
        LottoTicket ticket = new LottoTicket();
        Prize prize = new Prize();
        prize.prizeAmount = 10;
        ticket.prizes.add(prize);
        ticket.imageUrl = "old";
        ticket.gameEndDate = new Date(0);
        // The page's only section is a Dates table whose On Sale cell does not hold a date. There
        // is no image, odds or prize table.
        new LotteryScraper().fetchRemainingGameInfo(Jsoup.parse(
                "<table id='Dates'><tr><td>On Sale</td><td>soon</td></tr></table>"), ticket);

        // imageUrl is overwritten with null although it held "old". gameEndDate keeps its earlier
        // value because no end-date row exists, and overallOdds ends at -1.
        assertNull(ticket.imageUrl);
        assertEquals(new Date(0), ticket.gameEndDate);
        assertEquals(-1, ticket.overallOdds, 0);
        // Checked by identity, not equals: the existing Prize must remain the only level, as the
        // same object rather than a copy.
        assertTrue(ticket.prizes.size() == 1 && ticket.prizes.get(0) == prize);
    }

    @Test
    public void amountsKeepTheirCents() throws Exception {
        AppRunner.serveSite();
        LotteryScraper scraper = new LotteryScraper();
        LottoTicket ticket = new LottoTicket();
        // The list-side level is $2.50 with 3 remaining.
        ticket.prizes.add(scraper.parsePrizeRow(Jsoup.parse(
                "<table><tr><td></td><td></td><td>$2.50</td><td>1</td><td>3</td></tr></table>").getElementsByTag("td")));
        // The page lists both $250 and $2.50. Reading $2.50 as 250 by dropping the point would
        // collide with the $250 level. The header row with a single cell adds no level.
        scraper.fetchRemainingGameInfo(Jsoup.parse("<table id='Prizes'><tr><td>Prizes</td></tr>"
                + "<tr><td>$250</td><td>1 in 500</td></tr><tr><td>$2.50</td><td>1 in 10</td></tr></table>"), ticket);
        assertEquals(Arrays.asList(250.0, 2.5), amounts(ticket.prizes));
        // The 1 in 10 odds attach to the 2.5 level by amount, and that level keeps its count of 3
        // from the list row.
        assertEquals(10.0, ticket.prizes.get(1).odds, 1e-9);
        assertEquals(3, ticket.prizes.get(1).numRemaining);
    }

    @Test
    public void detailDatesParseRightOnManyThreadsAtOnce() throws Exception {
        LotteryScraper scraper = new LotteryScraper();
        // Four threads add to this list at once, hence the synchronized wrapper. Any entry in it
        // is a wrong parse.
        List<Date> wrong = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = new ArrayList<>();
        for (int t = 1; t <= 4; t++) {
            // The month, day and year digits all come from t, so the four threads parse four
            // different dates. A mix-up between threads therefore shows as a mismatch.
            String text = "0" + t + "/1" + t + "/202" + t;
            Date expected = day.parse(text);
            // Each thread builds its row once and reuses it in every iteration, so any difference
            // between calls comes from parseDateCell itself.
            Element row = Jsoup.parse("<table><tr><td>On Sale</td><td>" + text + "</td></tr></table>").getElementsByTag("tr").get(0);
            threads.add(new Thread(() -> {
                // 2000 calls per thread make overlapping parses likely. A run can still pass by
                // chance.
                for (int i = 0; i < 2000; i++) {
                    Date parsed = scraper.parseDateCell(row);
                    if (!expected.equals(parsed)) {
                        wrong.add(parsed);
                    }
                }
            }));
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            // Joining every thread before the assertion ensures all workers have finished and
            // their additions to wrong are visible.
            thread.join();
        }
        assertEquals(0, wrong.size());
    }

    @Test
    public void detailFetchSendsPlainAmpersandsAndReportsFailures() throws Exception {
        String base = AppRunner.serveSite();
        // An encoded ampersand reaches the site as one, so g is read as its own parameter.
        String page = new PageDownloader().fetchPrimaryHtml(base + "/Pages/Games-Scratch/ScratchGamesDetail.aspx?x=1%26g=4101");
        assertTrue(page.contains("4101.png"));

        List<Object> reported = new ArrayList<>();
        // This subclass only records what fetchRemainingGameInfo receives, so the test sees
        // exactly what SecondaryFetchTask hands over.
        LotteryScraper sink = new LotteryScraper() {
            @Override
            public void fetchRemainingGameInfo(Document document, LottoTicket game) {
                reported.addAll(Arrays.asList(document, game));
            }
        };
        LottoTicket ticket = new LottoTicket();
        // A URL that cannot be parsed makes the fetch throw; the sink still hears of it.
        new SecondaryFetchTask(sink.pageLoader, sink, "http://", ticket).run();
        // A failed fetch hands over a null document together with the same ticket object.
        assertEquals(Arrays.asList(null, ticket), reported);
    }

    /**
     * Copies prizeAmount in list order, so assertions on the result check both the amounts and
     * their order.
     */
    static List<Double> amounts(List<Prize> prizes) {
        List<Double> amounts = new ArrayList<>();
        for (Prize prize : prizes) {
            amounts.add(prize.prizeAmount);
        }
        return amounts;
    }
}
