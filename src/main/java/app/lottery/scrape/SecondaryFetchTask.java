package app.lottery.scrape;

import android.util.Log;

import app.html.fetch.PageDownloader;
import app.scraper.LotteryScraper;
import app.util.AppUtils;

import com.prirorio.lottery.LottoTicket;

import org.jsoup.nodes.Document;

/**
 * Fetches a ticket's detail page off the main thread and hands the parsed
 * document, or null if none could be fetched, to the {@link ResultSink}.
 */
public class SecondaryFetchTask implements Runnable {

    public String url;
    public LottoTicket ticket;
    public PageDownloader fetcher;
    public ResultSink sink;

    public SecondaryFetchTask(PageDownloader fetcher, ResultSink sink, String url, LottoTicket ticket) {

        Log.d("LotteryScraper", "New SecondaryFetchTask created for game: " + ticket.gameName);

        // A null url throws here and a null ticket throws at the log above, so bad input fails in
        // the creating thread.
        this.url = url.trim();
        this.ticket = ticket;
        this.fetcher = fetcher;
        this.sink = sink;
    }


    @Override
    public void run() {
        Document document;
        try {
            // A blank url skips the fetch but still reports null to the sink.
            if (AppUtils.hasText(url)) {
                String detailHtml = fetcher.fetchPrimaryHtml(this.url);
                boolean hasSiteHtml = AppUtils.hasText(detailHtml);
                document = hasSiteHtml ? AppUtils.parseHtml(detailHtml) : null;
            } else {
                Log.e("LotteryScraper", "Base or Endpoint URLs in Secondary Fetch Task were not formatted correctly! url: " + url);
                document = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed fetch or parse reports null to the sink, as a blank url or empty page do.
            document = null;
        }

        // The sink must be a LotteryScraper; any other ResultSink fails the cast, which is only
        // logged.
        try {
            ((LotteryScraper) sink).fetchRemainingGameInfo(document, this.ticket);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
