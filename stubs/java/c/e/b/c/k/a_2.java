// Stand-in for the Google Play services Tasks API (not served by any registry here): runs on the calling thread.
package c.e.b.c.k;

/** Continuation: maps a completed task to the next task's result. */
public interface a_2<T, R> {
    R a(i_2<T> task) throws Exception;
}
