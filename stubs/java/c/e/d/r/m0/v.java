// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.m0;

import c.e.b.c.k.a_2;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

/** Update helpers. */
public final class v {
    /** Turns a write task into a Void task with the same outcome. */
    public static final a_2<Void, Void> c_4 = task -> {
        if (task.d()) return null;
        throw task.a() != null ? task.a() : new CancellationException("Task was canceled");
    };

    private v() {
    }

    /** Field/value map from pairs fieldsAndValues: field, value, field, value... (pairs = their count). */
    public static Map<String, Object> a(int pairs, Object... fieldsAndValues) {
        if (fieldsAndValues.length != 2 * pairs) throw new IllegalArgumentException("Expected " + pairs + " field/value pairs");
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < fieldsAndValues.length; k += 2) map.put((String) fieldsAndValues[k], fieldsAndValues[k + 1]);
        return map;
    }
}
