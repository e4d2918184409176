// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

import c.e.d.r.h0.n;
import c.e.d.r.j0.d_2;
import c.e.d.r.j0.r.j;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The database: one in-memory store of documents keyed by full slash path, e.g.
 * "IA/u1/GameList/g1". Reads and writes complete synchronously.
 */
public final class j_2 {
    private static final j_2 INSTANCE = new j_2();

    private final TreeMap<String, d_2> documents = new TreeMap<>();
    private l_2 settings;

    public final c0 f = new c0();
    public final n h = new n(this);

    private j_2() {
    }

    public static j_2 c() {
        return INSTANCE;
    }

    /** For the project's tests only: empties the store. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.documents.clear();
        }
    }

    /** The collection at the given slash path (odd number of segments). */
    public b a(String collectionPath) {
        return new b(checkPath(collectionPath, false), this);
    }

    /** Stores the settings; they change nothing in memory. */
    public synchronized void a(l_2 settings) {
        // Settings are accepted at any time here. Firestore throws IllegalStateException once the
        // instance has been used.
        this.settings = settings;
    }

    /** The documents directly inside the collection, in path order. */
    public synchronized List<d_2> children(String collectionPath) {
        List<d_2> out = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (d_2 doc : documents.subMap(prefix, prefix + Character.MAX_VALUE).values()) {
            if (doc.key().indexOf('/', prefix.length()) < 0) out.add(doc);
        }
        return out;
    }

    /** Applies the writes all or none; throws if a precondition fails. */
    public synchronized void write(List<j> writes) {
        Map<String, d_2> staged = new HashMap<>();
        for (j w : writes) {
            d_2 current = staged.containsKey(w.key()) ? staged.get(w.key()) : documents.get(w.key());
            staged.put(w.key(), w.applyTo(current));
        }
        documents.putAll(staged);
    }

    static String checkPath(String path, boolean document) {
        String[] segments = path.split("/", -1);
        if (Arrays.asList(segments).contains("") || (segments.length % 2 == 0) != document) {
            throw new IllegalArgumentException("Not a " + (document ? "document" : "collection") + " path: " + path);
        }
        return path;
    }
}
