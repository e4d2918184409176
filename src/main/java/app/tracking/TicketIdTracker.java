package app.tracking;

import java.util.TreeSet;

/**
 * A base class that keeps track of the ticket ids gathered while parsing.
 */
public abstract class TicketIdTracker
{
    /**
     * Set to keep track of unique ticket numbers after parsing
     */
    public TreeSet<Integer> ids;

    public TicketIdTracker() {
        ids = new TreeSet<>();
        // Seeded with 0, so the set is never empty, even before any row is parsed.
        ids.add(0);
    }
}
