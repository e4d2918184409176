// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.h0;

import c.e.d.r.j0.d_2;
import java.util.List;

/** The documents of a query result, in order. */
public final class y0 {
    public final List<d_2> b;

    public y0(List<d_2> b) {
        this.b = List.copyOf(b);
    }
}
