// Stand-in for the Google Play services Tasks API (not served by any registry here): runs on the calling thread.
package c.e.b.c.k;

/** On-complete listener. */
public interface d_2<T> {
    void a(i_2<T> task);
}
