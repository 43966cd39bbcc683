/*
 * Replaces BasicMenuUI's mouse handling with a listener that lets a menu holding a submenu also
 * act as a clickable item. Releasing the mouse over the menu fires its action, while pressing,
 * entering and dragging still open and track submenus through the shared MenuSelectionManager.
 * Every handler works on the inherited menuItem and edits the manager's selected path, which is
 * the array running from the menu bar or popup down to the deepest open popup.
 */
package pelvavik.swing.plaf.basic;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * This gives the JMenu component the ability to select items by just
 * moving the mouse over them, similarly to the way JMenu already
 * works.  Now, not only submenus, but actual leaf menu items can be
 * selected also.
 **/
public class AtBasicSelectableMenuUI extends BasicMenuUI 
{
  public static ComponentUI createUI(JComponent c) 
  {
    return new AtBasicSelectableMenuUI();
  }

  /**
   * BasicMenuUI calls this when it installs listeners, so this listener takes the place of the
   * default one.
   */
  protected MouseInputListener createMouseInputListener(JComponent c) 
  {
    return new MenuMouseListener();
  }

  /**
   * A MouseInputListener that watches for mouse events in a
   * AtSelectableMenuUI.
   **/
  private class MenuMouseListener
    implements MouseInputListener 
  {
    
    public MenuMouseListener() 
    {
    }

    public void mouseClicked(MouseEvent evt) 
    {
    }

    /**
     * A press on a top-level menu toggles it: a selected menu clears the path, and any other menu
     * becomes the path [menu bar, menu]. Then, unless this menu's popup already ends the path, a
     * submenu with a delay starts the post timer and any other menu appends its popup to open it
     * at once.
     */
    public void mousePressed(MouseEvent evt) 
    {
      JMenu             menu = (JMenu)menuItem;
      MenuSelectionManager manager;
      MenuElement[] selectedPath;

      if(!menu.isEnabled()) 
        return;

      manager = MenuSelectionManager.defaultManager();
      if(menu.isTopLevelMenu()) 
        {
          if(menu.isSelected()) 
            {
              manager.clearSelectedPath();
            } 
          else
            {
              Container cnt = menu.getParent();
              if(cnt != null && cnt instanceof JMenuBar) 
                {
                  MenuElement[] me = new MenuElement[2];
                  me[0] = (MenuElement)cnt;
                  me[1] = menu;
                  manager.setSelectedPath(me);
                }
            }
        }

      selectedPath = manager.getSelectedPath();
      if(selectedPath.length <= 0 || selectedPath[selectedPath.length-1] != menu.getPopupMenu())
        {
          if(!menu.isTopLevelMenu() && menu.getDelay() != 0)
            setupPostTimer(menu);
          else
            {
              MenuElement[] newPath = new MenuElement[selectedPath.length+1];
              System.arraycopy(selectedPath, 0, newPath, 0, selectedPath.length);
              newPath[selectedPath.length] = menu.getPopupMenu();
              manager.setSelectedPath(newPath);
            }
        }
    }

    /**
     * Releasing fires the menu's own action through doClick(0), which makes a non-leaf entry
     * selectable. The path is cleared first so the popup closes, and it is cleared again if the
     * manager leaves the event unconsumed.
     */
    public void mouseReleased(MouseEvent evt) 
    {
      if(!menuItem.isEnabled())
        return;
      
      MenuSelectionManager manager = MenuSelectionManager.defaultManager();
      manager.clearSelectedPath();
      menuItem.doClick(0);
      manager.processMouseEvent(evt);
      if(!evt.isConsumed()) 
        {
          manager.clearSelectedPath();
        }
    }
    
    public void mouseEntered(MouseEvent e) 
    {
      MenuElement[] selectedPath;
      JMenu         menu  = (JMenu)menuItem;
      
      if(!menu.isEnabled())
        return;
      
      MenuSelectionManager manager = MenuSelectionManager.defaultManager();
      
      selectedPath = manager.getSelectedPath();
      if(!menu.isTopLevelMenu()) 
        {
          // Example: with the path [popup, parent menu, parent popup], a zero-delay submenu yields
          // [popup, parent menu, parent popup, this menu, its popup] and opens at once. Otherwise
          // only the path to this item is selected, and the timer opens it later.
          if(selectedPath.length <= 0 || selectedPath[selectedPath.length-1] != menu.getPopupMenu())
            {
              if(menu.getDelay() == 0)
                {
                  MenuElement[] newPath = new MenuElement[selectedPath.length+2];
                  System.arraycopy(selectedPath, 0, newPath, 0, selectedPath.length);
                  newPath[selectedPath.length] = menuItem;
                  newPath[selectedPath.length+1] = menu.getPopupMenu();
                  manager.setSelectedPath(newPath);
                }
              else
                {
                  manager.setSelectedPath(getPath());
                  setupPostTimer(menu);
                }
            }
        }
      else 
        {
          // A top-level menu takes over only when its menu bar already heads the path, so hovering
          // over a bar with nothing open does nothing.
          if(selectedPath.length <= 0 || selectedPath[0] != menu.getParent()) 
            {
              return;
            }
          MenuElement[] newPath = new MenuElement[3];
          newPath[0] = (MenuElement)menu.getParent();
          newPath[1] = menu;
          newPath[2] = menu.getPopupMenu();
          manager.setSelectedPath(newPath);
        }
    }
    
    public void mouseExited(MouseEvent evt) 
    {
    }

    /**
     * Forwarding drags to the manager lets a pressed mouse move across items and highlight them.
     */
    public void mouseDragged(MouseEvent evt) 
    {
      if(!menuItem.isEnabled()) 
        return;

      MenuSelectionManager manager = MenuSelectionManager.defaultManager();
      manager.processMouseEvent(evt);
    }
	
    public void mouseMoved(MouseEvent e) 
    {
    }
  }
}
