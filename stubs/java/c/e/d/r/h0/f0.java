// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.h0;

import c.e.d.r.j0.d_2;
import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Immutable core query: e collection path, f collection group (unused), d equality filters,
 * a order-bys, a limit (negative: none), i and j start and end bounds (unused).
 */
public final class f0 {
    public final String e;
    public final String f;
    public final List<Filter> d;
    public final List<OrderBy> a;
    public final long limit;
    public final a_2 limitType;
    public final Object i;
    public final Object j;

    public f0(String e, String f, List<Filter> d, List<OrderBy> a, long limit, a_2 limitType, Object i, Object j) {
        this.e = e;
        this.f = f;
        this.d = List.copyOf(d);
        this.a = List.copyOf(a);
        this.limit = limit;
        this.limitType = limitType;
        this.i = i;
        this.j = j;
    }

    /**
     * Filters, orders and limits the documents. As in Firestore, a document lacking an order-by
     * field is left out, and ties are broken by path in the direction of the last order-by.
     */
    public List<d_2> run(List<d_2> docs) {
        List<d_2> out = new ArrayList<>(docs);
        out.removeIf(doc -> d.stream().anyMatch(w -> !doc.data().containsKey(w.field()) || compareValues(doc.data().get(w.field()), w.value()) != 0)
                || a.stream().anyMatch(o -> !doc.data().containsKey(o.field())));
        Comparator<d_2> order = (x, y) -> 0;
        boolean descending = false;
        for (OrderBy o : a) {
            order = order.thenComparing((x, y) -> (o.descending() ? -1 : 1) * compareValues(x.data().get(o.field()), y.data().get(o.field())));
            descending = o.descending();
        }
        Comparator<d_2> byKey = Comparator.comparing(d_2::key);
        out.sort(order.thenComparing(descending ? byKey.reversed() : byKey));
        int n = (int) Math.min(limit, out.size());
        if (limit >= 0) out = limitType == a_2.LIMIT_TO_FIRST ? out.subList(0, n) : out.subList(out.size() - n, out.size());
        return List.copyOf(out);
    }

    /** Orders null, booleans, numbers (by value), Timestamps (by time), strings, then others. */
    @SuppressWarnings("unchecked")
    public static int compareValues(Object x, Object y) {
        int r = Integer.compare(rank(x), rank(y));
        if (r != 0 || x == null) return r;
        if (x instanceof Number p && y instanceof Number q) {
            // Double.compare puts NaN after every other number, whereas Firestore orders NaN
            // before all numbers.
            return integral(p) && integral(q) ? Long.compare(p.longValue(), q.longValue()) : Double.compare(p.doubleValue(), q.doubleValue());
        }
        // Strings compare by UTF-16 units here, while Firestore orders them by UTF-8 bytes. The
        // two orders differ for characters outside the Basic Multilingual Plane.
        if (x instanceof Comparable && x.getClass() == y.getClass()) return ((Comparable<Object>) x).compareTo(y);
        return x.equals(y) ? 0 : x.toString().compareTo(y.toString());
    }

    private static int rank(Object o) {
        return o == null ? 0 : o instanceof Boolean ? 1 : o instanceof Number ? 2 : o instanceof Timestamp ? 3 : o instanceof String ? 4 : 5;
    }

    private static boolean integral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    public enum a_2 { LIMIT_TO_FIRST, LIMIT_TO_LAST }

    public record Filter(String field, Object value) {
    }

    public record OrderBy(String field, boolean descending) {
    }
}
