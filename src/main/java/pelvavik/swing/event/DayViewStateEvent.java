/*
 * Pairs an Entry with an int kind code, both set once in the constructor and read back through
 * getters; the constants 0, 1 and 2 name the kinds: an entry added, changed or removed.
 */
package pelvavik.swing.event;

import pelvavik.schedule.Entry;

/**
 * An event carrying a day together with the kind of state change.
 */
public class DayViewStateEvent
{
    /** An entry was added. */
    public static final int KIND_ADDED = 0;
    
    /** An entry was changed. */
    public static final int KIND_CHANGED = 1;

    /** An entry was removed. */
    public static final int KIND_REMOVED = 2;
    
    private int kind;
    private Entry day;
    
    /**
     * Creates an event object for a day with the given kind.
     * @param day the day selected
     * @param kind one of <code>KIND_ADDED</code>, <code>KIND_CHANGED</code>, and
     * <code>KIND_REMOVED</code>
     */
    public DayViewStateEvent(Entry day, int kind)
    {
        // The kind is stored as given: any int is accepted, for example 5 would be returned
        // unchanged by getKind, and a null day stays null.
        this.kind = kind;
        this.day = day;
    }
    
    /**
     * Retrieves the kind of event this is.
     * @return <code>KIND_ADDED</code>, <code>KIND_CHANGED</code>, or
     * <code>KIND_REMOVED</code>
     */
    public int getKind()
    {
        return kind;
    }
    
    /**
     * Retrieves the day being selected.
     */
    public Entry getDay()
    {
        return day;
    }
}
