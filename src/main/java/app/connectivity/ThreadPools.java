package app.connectivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Used for creating an {@link ExecutorService}
 * <p>
 * .newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors() + 1)
 * where the {@link Runtime#availableProcessors()} call is used to find cpu cores.
 * <p>
 * .newFixedThreadPool(number of simultaneous threads)
 * <p>
 * #newCachedThreadPool(...)
 * defines an executor with no cap on threads. Tasks are accepted, if threads exist that are free, those threads are used.
 * If no available threads exist, a new one is created.
 * Shuts down unused threads after 60 seconds.
 * <p>
 * .newSingleThreadExecutor()
 * executes one task at a time
 */
public class ThreadPools {

    /**
     * Read once when the class loads, so later changes in available cores are not picked up.
     */
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * Twice the core count plus one, e.g. 4 cores give 9 threads.
     */
    public static final int poolSize = processorCount * 2 + 1;

    /**
     * Creates a new fixed-size thread pool based on the amount of processor cores
     * available to the device when queried.
     *
     * @return a newly created {@link ExecutorService}
     */
    public static ExecutorService createPool() {
        // Each call returns a new pool; its threads stay alive until the caller shuts it down.
        return Executors.newFixedThreadPool(poolSize);
    }
}
