// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

/** A snapshot of a document in a query result. */
public class w extends e_2 {
    public w(c.e.d.r.j0.d_2 document) {
        super(document);
    }
}
