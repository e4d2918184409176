package app.firestore;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks the number of pending Firestore writes.
 */
public class WriteCounter
{
    /**
     * Must hold the number of pending writes before the first write completes. It is null until
     * assigned.
     */
    public AtomicInteger pendingWrites;
}
