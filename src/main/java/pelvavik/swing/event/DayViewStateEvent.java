/*
 * Pairs an Entry with an int kind code, both set once in the constructor and read back through
 * getters; the constants 0, 1 and 2 name the expected kinds.
 */
package pelvavik.swing.event;

import pelvavik.schedule.Entry;

/**
 * An event carrying a day together with the kind of state change.
 */
public class DayViewStateEvent
{
    /** Identifies the first kind of state change. */
    public static final int KIND_FIRST = 0;
    
    /** Identifies the second kind of state change. */
    public static final int KIND_SECOND = 1;

    /** Identifies the third kind of state change. */
    public static final int KIND_THIRD = 2;
    
    private int kind;
    private Entry day;
    
    /**
     * Creates an event object for a day with the given kind.
     * @param day the day selected
     * @param kind one of <code>KIND_FIRST</code>, <code>KIND_SECOND</code>, and
     * <code>KIND_THIRD</code>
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
     * @return <code>KIND_FIRST</code>, <code>KIND_SECOND</code>, or
     * <code>KIND_THIRD</code>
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
