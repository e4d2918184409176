// Stand-in for the Google Play services Tasks API (not served by any registry here): runs on the calling thread.
package c.e.b.c.k;

/** On-canceled listener. */
public interface c_2 {
    void b();
}
