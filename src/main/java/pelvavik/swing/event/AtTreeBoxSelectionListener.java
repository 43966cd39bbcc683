package pelvavik.swing.event;

import java.util.EventListener;

/**
 * A mechanism for listening to the selection of tree box items in an 
 * {@link pelvavik.swing.AtTreeBox AtTreeBox}
 **/
public interface AtTreeBoxSelectionListener extends EventListener
{
  /**
   * Invoked when the selected item has been changed.
   **/
  public void valueChanged(AtTreeBoxSelectionEvent e);
}
