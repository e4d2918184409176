// Stand-in for the Google Play services Tasks API (not served by any registry here): synchronous.
package c.e.b.c.k;

/** On-canceled listener. */
public interface c_2 {
    void b();
}
