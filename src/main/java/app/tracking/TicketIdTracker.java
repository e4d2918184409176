package app.tracking;

import java.util.TreeSet;

/**
 * A base class that keeps track of the ticket prices gathered while parsing.
 */
public abstract class TicketIdTracker
{
    /**
     * Set to keep track of unique ticket prices after parsing
     */
    public TreeSet<Integer> costSet;

    public TicketIdTracker() {
        costSet = new TreeSet<>();
        // Seeded with 0, so the set is never empty, even before any row is parsed.
        costSet.add(0);
    }
}
