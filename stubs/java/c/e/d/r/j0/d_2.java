// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.j0;

import com.google.firebase.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A stored document: full slash path and read-only data. */
public record d_2(String key, Map<String, Object> data) {
    @SuppressWarnings("unchecked")
    public d_2 {
        data = Collections.unmodifiableMap((Map<String, Object>) normalize(data));
    }

    /** The last path segment. */
    public String id() {
        return key.substring(key.lastIndexOf('/') + 1);
    }

    /** Stores values as Firestore does: whole numbers as Long, Float as Double, Date as Timestamp. */
    public static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float f) return f.doubleValue();
        if (value instanceof Date date) return new Timestamp(date);
        if (value instanceof List<?> list) return list.stream().map(d_2::normalize).toList();
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(String.valueOf(k), normalize(v)));
            return out;
        }
        return value;
    }
}
