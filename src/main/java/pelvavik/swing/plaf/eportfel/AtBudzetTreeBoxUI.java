/*
 * Supplies a Metal-style UI for AtTreeBox whose single button covers the whole box and shows a
 * Metal combo-box icon together with the selected item. createUI returns a fresh instance for each
 * component. The layout makes that button fill the box inside its insets. The property listener
 * keeps the box focusable and copies "enabled" changes onto the button.
 */
package pelvavik.swing.plaf.eportfel;

import pelvavik.swing.plaf.basic.AtBasicTreeBoxUI;

import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxIcon;

public class AtBudzetTreeBoxUI extends AtBasicTreeBoxUI
  {
  /** 
   * Creates a new instance of AtBudzetTreeBoxUI
   */
  public AtBudzetTreeBoxUI()
    {
    }


  public static ComponentUI createUI(JComponent c) 
    {
    return new AtBudzetTreeBoxUI();
    }

  public void installUI(final JComponent c) 
    {
    super.installUI(c);
    }

  protected void installListeners() 
    {
    // The listener is stored and registered only when creation returns non-null.
    if((propertyListener = createPropertyChangeListener()) != null)
      {
      treeBox.addPropertyChangeListener(propertyListener);
      }
    mouseListener = popup.getMouseListener();
    }

  protected JButton createArrowButton() 
    {
    // Passing false for iconOnly makes the button paint the selected item beside the icon.
    JButton button = new AtBudzetTreeBoxButton(treeBox, new MetalComboBoxIcon(), false, rendererPane, popup);
    button.setMargin(new Insets(0, 0, 0, 4));
    return button;
    }

  public void configureArrowButton() 
    {
    // The mouse listener is attached only when both the button and the listener exist.
    if(arrowButton != null && mouseListener != null)
      {
      arrowButton.addMouseListener(mouseListener);
      }
    }

  protected LayoutManager createLayout() 
    {
    return new TreeBoxLayout();
    }

  void updateArrowButtonState(final PropertyChangeEvent e) 
    {
    // Only a button of this class is synchronised; any other button is left untouched.
    if (arrowButton instanceof AtBudzetTreeBoxButton) 
      {
      arrowButton.setRequestFocusEnabled(treeBox.isEnabled());
      arrowButton.setEnabled(treeBox.isEnabled());
      treeBox.repaint();
      }
    }

  public PropertyChangeListener createPropertyChangeListener() 
    {
    return new TreeBoxPropertyListener();
    }

  public class TreeBoxPropertyListener extends PropertyHandler
    {
    public void propertyChange(final PropertyChangeEvent e) 
      {
      super.propertyChange(e);

      // Let the tree box request focus.
      treeBox.setRequestFocusEnabled(true);

      // Only "enabled" changes reach the button.
      if (e.getPropertyName().equals("enabled")) 
        {
        updateArrowButtonState(e);
        }
      }
    }
  public void layoutTreeBox(final Container parent, final TreeBoxLayout treeBoxLayout) 
    {
    if (arrowButton != null) 
      {
      Insets i = treeBox.getInsets();
      int width = treeBox.getWidth();
      int height = treeBox.getHeight();

      // The button fills the box inside its insets: a 120 by 24 box with insets of 1 gives bounds
      // (1, 1, 118, 22).
      arrowButton.setBounds(i.left, i.top, width - (i.left + i.right), height - (i.top + i.bottom));
      }
    }

  public class TreeBoxLayout extends Layout 
    {
    public void layoutContainer(Container parent) 
      {
      // Delegates to the outer UI's layoutTreeBox, so the inherited layout runs only through
      // basicLayoutContainer.
      layoutTreeBox(parent, this);
      }

    // Lays out the container with the inherited basic layout.
    public void basicLayoutContainer(Container parent) 
      {
      super.layoutContainer(parent);
      }
    }
  }
