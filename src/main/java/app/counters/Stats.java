/*
 * Holds two process-wide static long values, each starting at zero.
 */
package app.counters;

public class Stats {

    public static long lastStart;
    public static long lastEnd;

}
