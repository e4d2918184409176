// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.h0;

import c.e.b.c.k.i_2;
import c.e.d.r.j0.r.j;
import c.e.d.r.j_2;
import java.util.List;

/** Applies writes to the store; the returned task is already complete. */
public final class n {
    private final j_2 db;

    public n(j_2 db) {
        this.db = db;
    }

    public i_2<Void> a(List<j> writes) {
        c.e.b.c.k.f0<Void> task = new c.e.b.c.k.f0<>();
        try {
            db.write(writes);
        } catch (RuntimeException e) {
            task.setException(e);
            return task;
        }
        task.setResult(null);
        return task;
    }
}
