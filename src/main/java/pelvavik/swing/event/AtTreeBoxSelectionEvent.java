/*
 * Event object that carries the new value of a tree box selection together with the component that
 * fired it.
 */
package pelvavik.swing.event;

import java.util.EventObject;

/**
 * An AtTreeBoxSelectionEvent is sent whenever the selected item of an 
 * {@link pelvavik.swing.AtTreeBox AtTreeBox} changes.
 **/
public class AtTreeBoxSelectionEvent extends EventObject
{
  Object value;

  public AtTreeBoxSelectionEvent(Object source, Object value)
  {
    super(source);
    this.value = value;
  }

  public Object getValue()
  {
    return value;
  }
}
