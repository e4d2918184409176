// Stand-in for the Google Play services Tasks API (not served by any registry here): runs on the calling thread.
package c.e.b.c.k;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;

/** Executors. */
public final class k_2 {
    private static final ThreadLocal<Deque<Runnable>> QUEUE = new ThreadLocal<>();

    /**
     * Runs each command on the calling thread. A command given while another runs on that thread
     * waits until it returns, as listeners queued on the real main thread do.
     */
    public static final Executor a = command -> {
        Deque<Runnable> queue = QUEUE.get();
        if (queue != null) {
            queue.add(command);
            return;
        }
        queue = new ArrayDeque<>();
        QUEUE.set(queue);
        try {
            for (Runnable next = command; next != null; next = queue.poll()) {
                next.run();
            }
        } finally {
            QUEUE.remove();
        }
    };

    private k_2() {
    }
}
