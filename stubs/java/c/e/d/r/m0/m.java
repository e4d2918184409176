// Stand-in for Cloud Firestore (not served by any registry here): in-memory store.
package c.e.d.r.m0;

import java.util.concurrent.Executor;

/** Executors. */
public final class m {
    public static final Executor a = Runnable::run;

    private m() {
    }
}
