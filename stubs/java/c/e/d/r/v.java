// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

import c.e.d.r.h0.f0;
import c.e.d.r.j0.d_2;
import java.util.ArrayList;
import java.util.List;

/** A query; each method returns a new query. */
public class v {
    public final f0 a;
    public final j_2 b;

    public v(f0 a, j_2 b) {
        this.a = a;
        this.b = b;
    }

    public v a(String field, Object value) {
        return new v(new f0(a.e, a.f, plus(a.d, new f0.Filter(field, d_2.normalize(value))), a.a,
                a.limit, a.limitType, a.i, a.j), b);
    }

    public v a(String field, a_2 direction) {
        return new v(new f0(a.e, a.f, a.d, plus(a.a, new f0.OrderBy(field, direction == a_2.DESCENDING)),
                a.limit, a.limitType, a.i, a.j), b);
    }

    /** Runs the query; the returned task is already complete. */
    public c.e.b.c.k.i_2<x> a() {
        c.e.b.c.k.f0<x> task = new c.e.b.c.k.f0<>();
        task.setResult(new x(new c.e.d.r.h0.y0(a.run(b.children(a.e)))));
        return task;
    }

    private static <T> List<T> plus(List<T> list, T item) {
        List<T> out = new ArrayList<>(list);
        out.add(item);
        return out;
    }

    public enum a_2 { ASCENDING, DESCENDING }
}
