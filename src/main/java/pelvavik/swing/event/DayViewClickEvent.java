/*
 * Holds the DayPanel and Entry passed to the constructor and returns them through two getters;
 * with no setters, both stay fixed for the event's life.
 */
package pelvavik.swing.event;

import pelvavik.schedule.Entry;
import pelvavik.swing.DayPanel;

/**
 * An event indicating that a day was clicked on the panel.
 */
public class DayViewClickEvent
{
    private DayPanel view;
    private Entry day;
    
    /**
     * Creates an event object for a mouse click on a particular day.
     */
    public DayViewClickEvent(DayPanel view, Entry day)
    {
        // Neither argument is checked, so a null view or day reaches the getters as null.
        this.view = view;
        this.day = day;
    }
    
    /**
     * Retrieves the view on which the click occurred.
     */
    public DayPanel getView()
    {
        return view;
    }
    
    /**
     * Retrieves the day clicked in the view.
     */
    public Entry getDay()
    {
        return day;
    }
}
