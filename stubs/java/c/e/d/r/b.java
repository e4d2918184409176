// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

import c.e.d.r.h0.f0;
import java.util.List;

/** A collection reference: a query over the collection's direct documents. */
public class b extends v {
    public b(String path, j_2 db) {
        super(new f0(path, null, List.of(), List.of(), -1, f0.a_2.LIMIT_TO_FIRST, null, null), db);
    }

    /** The document with this id inside the collection. */
    public d_2 a(String documentId) {
        return new d_2(j_2.checkPath(a.e + "/" + documentId, true), b);
    }
}
