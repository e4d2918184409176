package c.e.g;

import app.util.AppUtils;

import com.prirorio.lottery.LottoTicket;

import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * The app's helpers for the Firestore upload layout and the scraper.
 */
public final class a1 {

    private a1() {
    }

    public static boolean a(Collection items) {
        return AppUtils.hasItems(items);
    }

    public static boolean h(String text) {
        return AppUtils.hasText(text);
    }

    /**
     * The collection path of an upload's game list.
     */
    public static String b(String uploadId) {
        return "IA/" + uploadId + "/GameList";
    }

    /**
     * The collection path of one game's prizes in an upload.
     */
    public static String b(String uploadId, String gameDocId) {
        return b(uploadId) + "/" + gameDocId + "/TopPrizes";
    }

    /**
     * The prices of the tickets, with 0 for the "all games" filter.
     */
    public static TreeSet<Integer> a(List<LottoTicket> tickets) {
        TreeSet<Integer> prices = new TreeSet<>();
        prices.add(0);
        for (LottoTicket ticket : tickets) {
            prices.add(ticket.ticketNumber);
        }
        return prices;
    }
}
