// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.j0.r;

import c.e.d.r.j0.d_2;
import java.util.LinkedHashMap;
import java.util.Map;

/** A write to one document: replace (set) or merge (update) fields, with an optional precondition. */
public record j(String key, Map<String, Object> data, k_2 precondition, boolean merge) {
    /** The document after this write; throws if the precondition fails. */
    public d_2 applyTo(d_2 current) {
        if (precondition != null && precondition.exists() != (current != null)) {
            throw new IllegalStateException((current == null ? "NOT_FOUND: no document " : "ALREADY_EXISTS: document ") + key);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        if (merge && current != null) fields.putAll(current.data());
        fields.putAll(data);
        return new d_2(key, fields);
    }
}
