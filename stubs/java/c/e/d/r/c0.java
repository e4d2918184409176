// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

import c.e.d.r.h0.q0;
import java.util.Map;

/** Parses update data. */
public final class c0 {
    public q0 b(Map<String, Object> fields) {
        // Keys are kept as flat field names, so "a.b" becomes one field. Firestore's update reads
        // a dotted key as a path into nested maps.
        return new q0(fields);
    }
}
