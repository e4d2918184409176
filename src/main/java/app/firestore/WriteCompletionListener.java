package app.firestore;

import android.util.Log;

import c.e.d.r.h0.q0;
import c.e.d.r.j0.r.k_2;
import c.e.d.r.m0.m;
import c.e.d.r.m0.v;

/**
 * Handles completion of a Firestore write. Once all pending writes have succeeded,
 * the upload document is marked as complete.
 */
public class WriteCompletionListener implements c.e.b.c.k.d_2<Void>
{
    public final WriteCounter writeCounter;
    public final c.e.d.r.j_2 firestore;
    public final String documentId;

    public WriteCompletionListener(WriteCounter writeCounter, c.e.d.r.j_2 firestore, String documentId) {
        this.writeCounter = writeCounter;
        this.firestore = firestore;
        this.documentId = documentId;
    }

    /**
     * Only successful writes decrement the counter. A failed write leaves the count above zero, so
     * uploadComplete is never set, and run() skips uploads that are not complete.
     */
    @Override
    public void a(c.e.b.c.k.i_2<Void> task)
    {
        //Check the status of our write operations. If all writes succeeded, then set the upload document to uploadComplete = TRUE.
        if (task.d())
        {
            // The check is == 0, not <= 0. With the atomic decrement, exactly one completion
            // performs the update, even when several writes finish concurrently.
            if (writeCounter.pendingWrites.decrementAndGet() == 0) {
                Log.d("FirestoreWriteHandler", "All writes completed successfully. Setting uploadComplete to TRUE");

                // Setting constraints on updating existing document
                c.e.d.r.d_2 documentReference = firestore
                        .a("IA")
                        .a(documentId);

                // Builds an update that sets uploadComplete to true on document documentId in the
                // IA collection.
                q0 updateQuery = documentReference.b.f.b(v.a(
                        1,
                        "uploadComplete",
                        true));

                documentReference.b.h.a(
                        updateQuery.a(
                                documentReference.a,
                                k_2.a(true)
                        )
                ).a(
                        m.a,
                        v.c_4
                );
            }
        }
        else
        {
            Log.d("FirestoreWriteHandler", "write task was NOT successful." + task.a());

        }
    }
}
