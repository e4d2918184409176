// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.h0;

import c.e.d.r.j0.r.j;
import c.e.d.r.j0.r.k_2;
import java.util.List;
import java.util.Map;

/** Parsed update data: fields to merge into a document. */
public record q0(Map<String, Object> data) {
    /** The write that merges the fields into the document at key under the precondition. */
    public List<j> a(String key, k_2 precondition) {
        return List.of(new j(key, data, precondition, true));
    }
}
