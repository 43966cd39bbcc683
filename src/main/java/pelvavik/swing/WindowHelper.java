/*
 * Finds the window that holds a component, so a dialog can be given its Frame or Dialog owner.
 */
package pelvavik.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class WindowHelper
{
   /**
    * Returns the component itself when it is a window, otherwise its nearest window ancestor, or
    * null when it is not inside one.
    */
   public static Window findWindow(Component c)
   {
      if (c instanceof Window)
      {
         return (Window) c;
      }

      return SwingUtilities.getWindowAncestor(c);
   }
}
