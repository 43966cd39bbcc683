/*
 * Listener that AtStringList notifies once after every edit of its rows: up, down, add, remove and
 * edit. The event's source is the list.
 */
package pelvavik.swing;

import java.util.EventListener;
import java.util.EventObject;

public interface ModelListener extends EventListener
{
   public void modelChanged(EventObject e);
}
