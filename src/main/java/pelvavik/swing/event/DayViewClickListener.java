/*
 * Callback that receives a DayViewClickEvent pairing the DayPanel that was clicked with an Entry.
 */
package pelvavik.swing.event;

/**
 * A listener for <code>DayViewClickEvent</code> objects.
 */
public interface DayViewClickListener
{
    public void dayViewClick(DayViewClickEvent event);
}
