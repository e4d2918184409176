// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

import com.google.firebase.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

/** A document snapshot. */
public class e_2 {
    protected final c.e.d.r.j0.d_2 document;

    public e_2(c.e.d.r.j0.d_2 document) {
        this.document = document;
    }

    /** The document id. */
    public String b() {
        return document.id();
    }

    public Map<String, Object> a() {
        return new LinkedHashMap<>(document.data());
    }

    public boolean a(String field) {
        return document.data().containsKey(field);
    }

    public Timestamp e(String field) {
        return a(field, Timestamp.class);
    }

    public String d(String field) {
        return a(field, String.class);
    }

    /** The field as a Long (any number is converted), or null. */
    public Long c(String field) {
        return a(field, Long.class);
    }

    /** The field as a Double (any number is converted), or null. */
    public Double b(String field) {
        return a(field, Double.class);
    }

    /** The field as the type, or null if missing; throws if it holds another type. */
    public <T> T a(String field, Class<T> type) {
        Object value = document.data().get(field);
        if (value instanceof Number && type == Long.class) value = ((Number) value).longValue();
        if (value instanceof Number && type == Double.class) value = ((Number) value).doubleValue();
        if (value == null || type.isInstance(value)) return type.cast(value);
        throw new IllegalArgumentException("Field '" + field + "' is not a " + type.getSimpleName() + ": " + value);
    }
}
