// Stand-in for the Google Play services Tasks API (not served by any registry here): runs on the calling thread.
package c.e.b.c.k;

/** On-failure listener. */
public interface e_2 {
    void a(Exception e);
}
