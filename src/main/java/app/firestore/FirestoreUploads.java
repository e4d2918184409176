/*
 * Builds the collection paths of an upload and the price set behind the filter menu. The paths
 * nest, so each game's prizes live under its own game-list document.
 */
package app.firestore;

import com.prirorio.lottery.LottoTicket;

import java.util.List;
import java.util.TreeSet;

/**
 * The app's helpers for the Firestore upload layout.
 */
public final class FirestoreUploads {

    private FirestoreUploads() {
    }

    /**
     * The collection path of an upload's game list.
     */
    public static String gameListPath(String uploadId) {
        return "IA/" + uploadId + "/GameList";
    }

    /**
     * The collection path of one game's prizes in an upload.
     */
    public static String topPrizesPath(String uploadId, String gameDocId) {
        // Example: upload "123" and game "0" give "IA/123/GameList/0/TopPrizes".
        return gameListPath(uploadId) + "/" + gameDocId + "/TopPrizes";
    }

    /**
     * The prices of the tickets, with 0 for the "all games" filter.
     */
    public static TreeSet<Integer> costSet(List<LottoTicket> tickets) {
        // A TreeSet drops repeated prices and keeps them ascending, so prices 5, 1, 5 give {0, 1,
        // 5}, with 0 always first.
        TreeSet<Integer> prices = new TreeSet<>();
        prices.add(0);
        for (LottoTicket ticket : tickets) {
            prices.add(ticket.price);
        }
        return prices;
    }
}
