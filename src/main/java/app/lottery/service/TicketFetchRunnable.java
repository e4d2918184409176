package app.lottery.service;

import android.util.Log;

import app.connectivity.ThreadPools;
import app.html.fetch.PageDownloader;
import app.scraper.LotteryScraper;
import app.util.AppUtils;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.network.services.LotteryTicketService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TicketFetchRunnable implements Runnable {

    public TicketFetchCallback callback;

    public TicketFetchRunnable(TicketFetchCallback callback) {
        this.callback = callback;
    }

    /**
     * The entirety of the primary parsing thread.
     * <p>
     * Downloads the remaining prizes page and parses it into an {@link Element}.
     * <p>
     * Each row of the page's tables whose first cell has text starts a new {@link LottoTicket};
     * the rows after it are parsed into {@link Prize} objects of that ticket.
     * Each finished ticket is handed to the scraper together with a thread pool,
     * which is shut down once all tickets were handed over.
     *
     * @see LotteryScraper#parseTicketRow(Elements)
     */
    @Override
    public void run() {

        // One scraper serves the whole run; its costSet is handed to the callback after the detail
        // tasks finish.
        LotteryScraper scraper = new LotteryScraper();

        // Downloads the remaining prizes page
        PageDownloader fetcher = new PageDownloader();
        // Blocking network call, so this runnable must run off the main thread.
        String html = fetcher.fetchPrimaryHtml(AppUtils.siteBaseUrl() + "/Pages/Games/RemainingPrizes.aspx");
        // A null document skips parsing, but the callback still fires with an empty list.
        Element doc = AppUtils.parseHtml(html);

        ArrayList<LottoTicket> tickets = new ArrayList<>();
        ExecutorService service = null;

        if (doc != null) {
            try {
                ArrayList<Element> rows = doc.getElementsByTag("tr");

                if (AppUtils.hasItems(rows)) {
                    // Prize rows that come before the first titled row are dropped, because
                    // current is still null then.
                    LottoTicket current = null;
                    // The pool exists only when rows were found. It is shut down in this same
                    // block, or in the catch below when a row throws.
                    service = ThreadPools.createPool();

                    for (Element currentRow : rows) {
                        Elements tds = currentRow.getElementsByTag("td");

                        // Skip rows without cells
                        if (!AppUtils.hasItems(tds)) {
                            continue;
                        }
                        Element firstCell = tds.get(0);
                        String firstCellText = firstCell.text();

                        // A row whose first cell has text starts a new ticket
                        if (AppUtils.hasText(firstCellText)) {
                            // Add current to list first and then build another ticket
                            if (current != null) {
                                // The previous ticket is handed over only when the next one
                                // starts, so all its prize rows have been read by then.
                                scraper.addTicketAndQueueDetail(tickets, current, service);
                            }

                            try {
                                current = scraper.parseTicketRow(tds);
                            } catch (Exception ple) {
                                // The handed-over ticket must not take this row's prize rows.
                                current = null;
                                ple.printStackTrace();
                                Log.e("LotteryScraper", ple.getMessage());
                            }

                        } else {
                            // Otherwise the row is a prize of the current ticket
                            if (current != null && AppUtils.hasItems(current.prizes)) {
                                Prize p = scraper.parsePrizeRow(tds);
                                current.prizes.add(p);
                            }
                        }
                    }
                    //Don't forget to add the last current
                    if (current != null) {
                        // The last ticket has no following titled row to hand it over, so it is
                        // handed over here.
                        scraper.addTicketAndQueueDetail(tickets, current, service);
                    }
                    Log.d("LotteryScraper", "All threads started. Starting shut down phase.");
                    // shutdown() accepts no new tasks but lets queued detail tasks finish;
                    // awaitTermination then blocks until they are done.
                    service.shutdown();
                    try {
                        service.awaitTermination(20000, TimeUnit.SECONDS);
                    } catch (InterruptedException ie) {
                        Log.d("LotteryScraper", "MAX WAIT TIME for thread pool encountered... shutdownNow()");
                        // Pending tasks are cancelled, and the callback still runs with the
                        // tickets collected so far.
                        service.shutdownNow();
                        ie.printStackTrace();
                    }
                    Log.d("LotteryScraper", "All threads shut down. Proceeding.");
                }

            } catch (Exception ex) {
                // A parse error ends scraping early; tickets already collected are still delivered
                // to the callback.
                ex.printStackTrace();
                if (service != null) {
                    service.shutdown();
                }
            }
        }


        // Hands the tickets, today's date and the collected cost set to the callback
        callback.onTicketsLoaded(tickets,
                new SimpleDateFormat("MM/dd/yyyy").format(new Date()),
                scraper.costSet,
                LotteryTicketService.QueryType.SCRAPE_FETCH);
    }
}
