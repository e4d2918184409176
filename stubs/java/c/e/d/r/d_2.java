// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

import c.e.b.c.k.i_2;
import c.e.d.r.j0.r.j;
import java.util.List;
import java.util.Map;

/** A document reference. */
public class d_2 {
    /** Full slash path of the document, e.g. "IA/u1". */
    public final String a;
    public final j_2 b;

    public d_2(String a, j_2 b) {
        this.a = a;
        this.b = b;
    }

    /** Sets (replaces) the document's data. */
    public i_2<Void> a(Map<String, Object> data) {
        return b.h.a(List.of(new j(a, data, null, false)));
    }
}
