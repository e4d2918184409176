// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.j0.r;

/** Write precondition on whether the document exists. */
public record k_2(boolean exists) {
    public static k_2 a(boolean exists) {
        return new k_2(exists);
    }
}
