// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r;

/** Database settings: kept, but without effect in memory. */
public final class l_2 {
    public final boolean c;
    public final boolean d;

    private l_2(b_2 builder) {
        c = builder.c;
        d = builder.d;
    }

    public static final class b_2 {
        public boolean c;
        public boolean d;

        public l_2 a() {
            return new l_2(this);
        }
    }
}
