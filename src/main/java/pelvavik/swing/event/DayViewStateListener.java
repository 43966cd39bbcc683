/*
 * Callback that receives a DayViewStateEvent pairing an Entry with a change kind.
 */
package pelvavik.swing.event;

/**
 * A listener for <code>DayViewStateEvent</code> objects.
 */
public interface DayViewStateListener
{
    public void stateChanged(DayViewStateEvent event);
}
