/*
 * Drop-down menu for an AtTreeBox that mirrors the box's model as nested menus. A property
 * listener rebuilds the items whenever the model changes, turning leaves into tagged menu items
 * and inner nodes into AtSelectableMenus. Each item's action makes its tagged node's user object
 * the box's selected item. A mouse adapter, exposed through getMouseListener, toggles the popup
 * below the box, or above it when it would not fit on screen.
 */
package pelvavik.swing.plaf.basic;

import pelvavik.Taggable;
import pelvavik.swing.AtSelectableMenu;
import pelvavik.swing.AtTaggedMenuItem;
import pelvavik.swing.AtTreeBox;
import pelvavik.swing.AtTreeBoxModel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Implementation of the popup portion of the {@link AtBasicTreeBoxUI
 * AtBasicTreeBoxUI}.  This is initialized automatically by the
 * AtTreeBoxUI, but the TreeBoxPopup is installed into the
 * {@link pelvavik.swing.AtTreeBox AtTreeBox}.
 **/
public class TreeBoxPopup extends JPopupMenu
{
  protected AtTreeBox treeBox;
  protected MouseListener mouseListener;
  protected PropertyChangeListener treeBoxListener;
  protected ActionListener itemListener;

  /**
   * The property listener is registered here, so model changes reach the popup from construction
   * on; itemListener is only read when items are built on a later model change.
   */
  public TreeBoxPopup(AtTreeBox atBox)
  {
    this.treeBox = atBox;
    this.mouseListener = createMouseListener();
    this.treeBoxListener = createPropertyChangeListener();
    addTreeBoxListener();
    this.itemListener = new ItemActionListener();
  }

  public MouseListener getMouseListener()
  {
    return this.mouseListener;
  }

  protected MouseListener createMouseListener()
  {
    return new TreeBoxMouseAdapter();
  }

  protected PropertyChangeListener createPropertyChangeListener()
  {
    return new TreeBoxPropertyListener(this);
  }

  void addTreeBoxListener()
  {
    treeBox.addPropertyChangeListener(treeBoxListener);
  }

  void updateModel(AtTreeBoxModel model)
  {
  }

  /**
   * The screen is expressed in the box's coordinates by converting the screen origin, and the
   * requested rectangle is kept if it lies inside the screen; otherwise it moves to just above the
   * box. Example: a 20-pixel box at screen y 700 on a 768-pixel screen gives a screen range of
   * -700 to 68, so a 100-pixel popup at y 20 does not fit and goes to y -100.
   */
  protected Rectangle computeBounds(int x, int y, int width, int height)
  {
    Rectangle screenBounds = new Rectangle();
    Rectangle oldBounds = new Rectangle(x, y, width, height);
    Point point = new Point(0, 0);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    SwingUtilities.convertPointFromScreen(point, treeBox);
    screenBounds.x = point.x;
    screenBounds.y = point.y;
    screenBounds.width = screen.width;
    screenBounds.height = screen.height;
    if(SwingUtilities.isRectangleContainingRectangle(screenBounds, oldBounds) == true)
      return oldBounds;
    else
      return new Rectangle(0, -oldBounds.height, oldBounds.width, oldBounds.height);
  }

  public void show()
  {
    Dimension d = treeBox.getSize();
    d.setSize(d.width, getPopupHeight());
    Rectangle bounds = computeBounds(0, treeBox.getBounds().height, d.width, d.height);
    show(treeBox, bounds.x, bounds.y);
  }

  /**
   * Clearing the selected path makes the menu selection manager close the popup, but only when
   * this popup is on that path; the box is repainted either way.
   */
  public void hide()
  {
    MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    MenuElement[] selected = manager.getSelectedPath();
    for(int i = 0; i < selected.length; i++)
      if(selected[i] == this)
	{
	  manager.clearSelectedPath();
	  break;
	}
    treeBox.repaint();
  }

  /**
   * Every row is taken to be as tall as the first item. Example: 3 children of 18 pixels with
   * insets of 2 give 58, and an empty root gives 100.
   */
  protected int getPopupHeight()
  {
    AtTreeBoxModel model = treeBox.getModel();
    int children = model.getChildCount(model.getRoot());
    if(children > 0)
      return children * getComponent(0).getPreferredSize().height + getInsets().top + getInsets().bottom;
    return 100;
  }

  protected class ItemActionListener
    implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The tag is cast to a DefaultMutableTreeNode, and its user object, not the node, becomes
      // the selection.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)((Taggable)e.getSource()).getTag();
      treeBox.setSelectedItem(node.getUserObject());
    }
  }

  protected class TreeBoxPropertyListener
    implements PropertyChangeListener
  {
    private JPopupMenu menu;

    public TreeBoxPropertyListener(JPopupMenu menu)
    {
      this.menu = menu;
    }

    /**
     * Inner nodes become AtSelectableMenus and leaves become AtTaggedMenuItems. The node is stored
     * as the tag, and the item is added only when the parent is a selectable menu or a popup.
     */
    private JMenuItem createMenuItem(JComponent parent, Object child, boolean leaf)
    {
      JMenuItem nw = new AtTaggedMenuItem(child.toString());
      if(leaf == false)
	nw = new AtSelectableMenu(child.toString());
      ((Taggable)nw).setTag(child);
      nw.addActionListener(itemListener);
      if(parent instanceof AtSelectableMenu)
	((AtSelectableMenu)parent).add(nw);
      if(parent instanceof JPopupMenu)
	((JPopupMenu)parent).add(nw);
      return nw;
    }

    /**
     * Depth-first: each node's item is built before its children, which are then added into it.
     */
    private void addMenuItems(JComponent parent, Object child, TreeModel model)
    {
      JMenuItem item  = createMenuItem(parent, child, model.isLeaf(child));
      int children = model.getChildCount(child);
      for(int i = 0; i < children; i++)
	{
	  Object grandchild  = model.getChild(child, i);
	  addMenuItems(item, grandchild, model);
	}
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      String property = e.getPropertyName();

      // Items are rebuilt from scratch from the new model's top-level children, with no item for
      // the root itself, and an open popup is closed so it never shows stale entries.
      if(property.equals("model"))
	{
	  menu.removeAll();
	  AtTreeBoxModel model = (AtTreeBoxModel)e.getNewValue();
	  Object top = model.getRoot();
	  if(top != null)
	    {
	      int children = model.getChildCount(top);
	      for(int i = 0; i < children; i++)
		{
		  addMenuItems(menu, model.getChild(top, i), model);
		}
	    }
	  if(TreeBoxPopup.this.isVisible())
	    TreeBoxPopup.this.setVisible(false);
	}
      else if(property.equals("renderer"))
	{
	  if(TreeBoxPopup.this.isVisible())
	    TreeBoxPopup.this.setVisible(false);
	}
    }
  }

  protected class TreeBoxMouseAdapter 
    extends MouseAdapter
  {
    /**
     * Only an enabled box reacts, and only to the left button; focus moves to the box and the
     * popup toggles between shown and hidden.
     */
    public void mousePressed(MouseEvent e) 
    {
      if(!SwingUtilities.isLeftMouseButton(e))
	return;
      
      if(!treeBox.isEnabled())
	return;
      
      treeBox.requestFocus();
      if(TreeBoxPopup.this.isVisible())
	TreeBoxPopup.this.hide();
      else
	TreeBoxPopup.this.show();
    }
  }
}
