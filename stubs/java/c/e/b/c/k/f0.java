// Stand-in for the Google Play services Tasks API (not served by any registry here): runs on the calling thread.
package c.e.b.c.k;

import android.app.Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/** The concrete task. Complete it once with setResult, setException or setCanceled. */
public final class f0<T> extends i_2<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;

    @Override
    public f0<T> a(d_2<T> listener) {
        return whenComplete(k_2.a, () -> listener.a(this));
    }

    /** Adds an on-canceled listener. */
    public f0<T> a(Executor executor, c_2 listener) {
        return whenComplete(executor, () -> {
            if (canceled) listener.b();
        });
    }

    /** Adds an on-failure listener. */
    public f0<T> a(e_2 listener) {
        return whenComplete(k_2.a, () -> {
            if (exception != null) listener.a(exception);
        });
    }

    @Override
    public f0<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored here, so the listener is never removed. In Play services, a
        // listener added with an Activity is removed when that activity stops.
        return whenComplete(k_2.a, () -> listener.onComplete(this));
    }

    @Override
    public <R> i_2<R> a(Executor executor, a_2<T, R> continuation) {
        f0<R> next = new f0<>();
        whenComplete(executor, () -> {
            R value;
            try {
                value = continuation.a(this);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            next.setResult(value);
        });
        return next;
    }

    @Override
    public synchronized boolean d() {
        return complete && !canceled && exception == null;
    }

    @Override
    public synchronized T b() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (canceled) throw new CancellationException("Task was canceled");
        // Wraps the failure in a plain RuntimeException. Play services' getResult throws
        // RuntimeExecutionException with the failure as its cause.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    @Override
    public synchronized Exception a() {
        return exception;
    }

    public void setResult(T value) {
        finish(value, null, false);
    }

    public void setException(Exception e) {
        finish(null, e, false);
    }

    public void setCanceled() {
        finish(null, null, true);
    }

    private void finish(T value, Exception e, boolean cancel) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
            toRun = new ArrayList<>(pending);
        }
        toRun.forEach(Runnable::run);
    }

    private f0<T> whenComplete(Executor executor, Runnable action) {
        synchronized (this) {
            if (!complete) {
                pending.add(() -> executor.execute(action));
                return this;
            }
        }
        executor.execute(action);
        return this;
    }
}
