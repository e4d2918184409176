// Stand-in for the Google Play services Tasks API (not served by any registry here): runs on the calling thread.
package c.e.b.c.k;

import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

/** A task: its result, exception and listeners. */
public abstract class i_2<T> extends Task<T> {
    /** Adds an on-complete listener (run at once if already complete). */
    public abstract i_2<T> a(d_2<T> listener);

    /** True when complete, not canceled and without an exception. */
    public abstract boolean d();

    /** The result; throws if the task is not complete, failed or was canceled. */
    public abstract T b();

    public abstract Exception a();

    /** Continue-with: a task of the continuation's outcome. */
    public abstract <R> i_2<R> a(Executor executor, a_2<T, R> continuation);
}
