package app.firestore;

import c.e.d.r.v;
import c.e.d.r.w;
import c.e.d.r.x;

import com.google.firebase.Timestamp;
import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;

import java.util.ArrayList;

/**
 * Builds one LottoTicket from a game document, then queries that game's prize subcollection. The
 * game is reported only after that second query completes.
 */
public class TicketDocumentParser {

    /**
     * The callback must be a FirestoreFetchRunnable, because the completion handler casts it to
     * one.
     */
    public void parseTicketDocument(String recentDataId, w documentSnapshot, FetchCallback callback) {
        // Create a ticket object that we will assign values to from fetched data
        final LottoTicket ticket = new LottoTicket();

        if (documentSnapshot != null) {
            Timestamp ts = documentSnapshot.e("gameEndDate");
            if (ts != null) {
                ticket.setGameEndDate(ts.toDate());
            }

            ts = documentSnapshot.e("gameReleaseDate");
            if (ts != null) {
                ticket.setGameReleaseDate(ts.toDate());
            }

            ts = documentSnapshot.e("gameLastDayToClaim");
            if (ts != null) {
                ticket.setLastDayToClaim(ts.toDate());
            }

            ticket.setGameName(getStringField(documentSnapshot, "gameName"));
            ticket.imageUrl = getStringField(documentSnapshot, "imageUrl");
            ticket.setGameNumber(getIntField(documentSnapshot, "gameNumber"));
            ticket.setGamePrice(getIntField(documentSnapshot, "gamePrice"));

            // -1 marks missing odds, the same sentinel that getIntField returns for missing
            // numbers.
            double overallOdds = -1;
            if (documentSnapshot.a("overallOdds")) {
                overallOdds = documentSnapshot.b("overallOdds").doubleValue();
            }
            ticket.setOverallOdds(overallOdds);
        }

        // Retrieve the top prizes remaining subCollection, and wait for 'on completion listener' to fire.
        String gameCollectionPath = FirestoreUploads.topPrizesPath(recentDataId, documentSnapshot.b());
        // Prize documents come back with the largest prizeAmount first.
        c.e.d.r.j_2.c()
                .a(gameCollectionPath)
                .a("prizeAmount", v.a_2.DESCENDING)
                .a()
                .a(new c.e.b.c.k.d_2<x>() {
                    @Override
                    public void a(c.e.b.c.k.i_2<x> task) {
                        // The handler runs on failure as well. parsePrizeList then returns an
                        // empty list, so the game is still reported and pendingGameCount still
                        // drops.
                        ticket.prizes = parsePrizeList(task);
                        ((FirestoreFetchRunnable) callback).onTopPrizeFetchFinished(ticket, callback);
                    }
                });
    }

    /**
     * A null field value becomes an empty string, so callers never receive null.
     */
    public final String getStringField(w documentSnapshot, String fieldName) {
        String field = documentSnapshot.d(fieldName);
        return field != null ? field : "";
    }

    /**
     * A null value becomes -1. intValue keeps only the low 32 bits, so 4294967301 (2^32 + 5)
     * becomes 5.
     */
    public final int getIntField(w documentSnapshot, String fieldName) {
        Long field = documentSnapshot.c(fieldName);
        return field != null ? field.intValue() : -1;
    }

    /**
     * Returns an empty list when the task is null, failed, or has no result. A null prize document
     * still adds a blank Prize, so the list length equals the number of documents.
     */
    public final ArrayList<Prize> parsePrizeList(c.e.b.c.k.i_2<x> task) {

        // Create a prize list to be assigned to the current game
        ArrayList<Prize> prizeList = new ArrayList<>();

        // checking if the query to get topPrizeRemaining is successful
        if (task != null && task.d() && task.b() != null) {
            // Loop through the prize documents and assign data to the prize object
            for (w prizeDoc : task.b()) {
                Prize prize = new Prize();
                if (prizeDoc != null) {
                    prize.eligibleForRedraw = prizeDoc.a("eligibleForRedraw", Boolean.class);
                    prize.setNumClaimed(getIntField(prizeDoc, "numClaimed"));
                    prize.setNumRemaining(getIntField(prizeDoc, "numRemaining"));
                    prize.setTotalTopPrizes(getIntField(prizeDoc, "totalTopPrizes"));

                    prize.odds = prizeDoc.b("odds");
                    prize.percentRemaining = prizeDoc.b("percentRemaining");
                    prize.prizeAmount = prizeDoc.b("prizeAmount");
                }

                // Add prize obj to the list that was created earlier of current game.
                prizeList.add(prize);
            }
        }
        return prizeList;
    }
}
