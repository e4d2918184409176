// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

import c.e.d.r.h0.y0;
import c.e.d.r.j0.d_2;
import java.util.Iterator;

/** A query result, iterated in result order. */
public class x implements Iterable<w> {
    public final y0 c_4;

    public x(y0 c_4) {
        this.c_4 = c_4;
    }

    public w a(d_2 document) {
        return new w(document);
    }

    @Override
    public Iterator<w> iterator() {
        return c_4.b.stream().map(this::a).iterator();
    }
}
