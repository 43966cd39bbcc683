/*
 * Look and feel delegate for AtTreeBox that puts a drop-down arrow button beside the content and
 * opens a TreeBoxPopup. installUI wires the parts together: the popup supplies the mouse listener
 * that goes on both the box and the arrow button, Layout places the button, and PropertyHandler
 * passes model, enabled, font and color changes on to the button and the popup. Sizes come from
 * measuring the model's top-level children with the renderer inside a CellRendererPane.
 */
package pelvavik.swing.plaf.basic;

import pelvavik.swing.AtTreeBox;
import pelvavik.swing.AtTreeBoxModel;
import pelvavik.swing.plaf.AtTreeBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A Basic L&F implementation of AtTreeBoxUI.  This implementation is a
 * "combined" view/controller.
 **/
public class AtBasicTreeBoxUI extends AtTreeBoxUI
{
  protected AtTreeBox treeBox;
  protected JButton arrowButton;
  protected CellRendererPane rendererPane;
  protected TreeBoxPopup popup;
  protected PropertyChangeListener propertyListener;
  protected MouseListener mouseListener;
  protected boolean sizeDirty;

  public AtBasicTreeBoxUI()
  {
    rendererPane = new CellRendererPane();
    sizeDirty = true;
  }

  public static ComponentUI createUI(JComponent c)
  {
    return new AtBasicTreeBoxUI();
  }

  /**
   * The popup is created first because installListeners takes its mouse listener and
   * configureArrowButton attaches that listener to the button. A renderer is replaced only when
   * none is set or it is a UIResource, so a renderer set by the application survives.
   */
  public void installUI(JComponent comp)
  {
    treeBox = (AtTreeBox)comp;
    popup = createPopup();
    if((treeBox.getRenderer() == null) || (treeBox.getRenderer() instanceof UIResource))
      {
	treeBox.setRenderer(createRenderer());
      }
    installArrowButton();
    installListeners();
    if(arrowButton != null) configureArrowButton();
    treeBox.setLayout(createLayout());
  }

  /**
   * Takes back what installUI added, so a new UI does not find this one's button and listeners.
   */
  public void uninstallUI(JComponent comp)
  {
    if(arrowButton != null) treeBox.remove(arrowButton);
    treeBox.removePropertyChangeListener(propertyListener);
    treeBox.removeMouseListener(mouseListener);
  }

  protected LayoutManager createLayout()
  {
    return new Layout();
  }

  protected RendererLabel createRenderer()
  {
    return new RendererLabel.UIResourceLabel();
  }

  protected TreeBoxPopup createPopup()
  {
    return new TreeBoxPopup(treeBox);
  }

  protected void installArrowButton()
  {
    arrowButton = createArrowButton();
    treeBox.add(arrowButton);
  }

  protected void installListeners()
  {
    if((propertyListener = createPropertyChangeListener()) != null)
      treeBox.addPropertyChangeListener(propertyListener);

    if((mouseListener = popup.getMouseListener()) != null)
      treeBox.addMouseListener(mouseListener);
  }

  protected PropertyChangeListener createPropertyChangeListener()
  {
    return new PropertyHandler();
  }

  protected JButton createArrowButton()
  {
    return new BasicArrowButton(SwingConstants.SOUTH);
  }

  /**
   * The button mirrors the box's enabled state and does not request focus when pressed, so focus
   * stays with the box.
   */
  public void configureArrowButton()
  {
    if(arrowButton != null)
      {
	arrowButton.setEnabled(treeBox.isEnabled());
	arrowButton.setRequestFocusEnabled(false);
	if(mouseListener != null)
	  arrowButton.addMouseListener(mouseListener);
      }
  }
  
  protected Insets getTreeInsets()
  {
    return treeBox.getInsets();
  }

  /**
   * Width is the minimum plus 14 pixels in total; height is unchanged.
   */
  public Dimension getPreferredSize(JComponent c)
  {
    Dimension size = getMinimumSize(c);
    size.width += 4;
    size.width += 10;
    return size;
  }

  /**
   * Example: an item of 80x16, box insets of 2 on every side and button insets of 1 give a height
   * of 16+4+2=22, a square button of 22-4=18 and a width of 80+4+18=102.
   */
  public Dimension getMinimumSize(JComponent c)
  {
    Insets treeInsets = getTreeInsets();
    Insets buttonInsets = arrowButton.getInsets();
    Dimension size = getMaxItemSize();
    size.height += treeInsets.top + treeInsets.bottom;
    size.height += buttonInsets.top + buttonInsets.bottom;
    int buttonSize = size.height - (treeInsets.top + treeInsets.bottom);
    size.width += treeInsets.left + treeInsets.right + buttonSize;
    return size;
  }

  /**
   * Only the width is unbounded, so the box can stretch sideways but keeps its preferred height.
   */
  public Dimension getMaximumSize(JComponent c)
  {
    Dimension size = getPreferredSize(c);
    size.width = Short.MAX_VALUE;
    return size;
  }

  /**
   * Takes the largest width and height over the root's direct children, ignoring deeper levels.
   * The renderer's text and font are saved and restored so the measuring leaves no change on it.
   */
  protected Dimension getMaxItemSize()
  {
    Dimension size = new Dimension();
    RendererLabel renderer = treeBox.getRenderer();
    AtTreeBoxModel model = treeBox.getModel();
    if(renderer == null || model.getChildCount(model.getRoot()) <= 0)
      return getDefaultItemSize();
    String lastText = renderer.getText();
    Font lastFont = renderer.getFont();
    int children = model.getChildCount(model.getRoot());
    for(int i = 0; i < children; i++)
      {
	renderer.setText(model.getChild(model.getRoot(), i).toString());
	// The renderer is parented in the pane only while it is being measured.
	rendererPane.add(renderer);
	renderer.setFont(treeBox.getFont());
	Dimension renderSize = renderer.getPreferredSize();
	rendererPane.remove(renderer);
	size.width = Math.max(size.width, renderSize.width);
	size.height = Math.max(size.height, renderSize.height);
      }
    renderer.setText(lastText);
    renderer.setFont(lastFont);
    return size;
  }

  /**
   * Measures a single space configured for the popup, using the box's font for the height; the
   * width is fixed at 44.
   */
  protected Dimension getDefaultItemSize()
  {
    Component component = treeBox.getRenderer().configure(popup, " ");
    rendererPane.add(component);
    component.setFont(treeBox.getFont());
    int height = component.getPreferredSize().height;
    rendererPane.remove(component);
    return new Dimension(44, height);
  }

  public class Layout
    implements LayoutManager
  {
    public Layout()
    {
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Both size queries go back to the component, which the UI answers, so the layout adds no
     * sizing of its own.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
      return parent.getPreferredSize();
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return parent.getMinimumSize();
    }

    /**
     * Only the arrow button is placed: a square as tall as the inner height, at the right edge for
     * left-to-right orientation and at the left edge otherwise. Example: a 120x24 box with insets
     * of 2 gets a 20x20 button at (98, 2).
     */
    public void layoutContainer(Container parent)
    {
      AtTreeBox treeBox = (AtTreeBox)parent;
      int width = treeBox.getWidth();
      int height = treeBox.getHeight();
      Insets insets = getTreeInsets();
      int buttonSize = height - (insets.top + insets.bottom);
      if(arrowButton != null)
	{
	  if(treeBox.getComponentOrientation().isLeftToRight())
	    {
	      arrowButton.setBounds(width - (insets.right + buttonSize), insets.top, 
				    buttonSize, buttonSize);
	    }
	  else
	    {
	      arrowButton.setBounds(insets.left, insets.top, buttonSize, buttonSize);
	    }
	}
    }
  }

  public class PropertyHandler
    implements PropertyChangeListener
  {
    public PropertyHandler()
    {
    }

    /**
     * Model and font changes mark the size dirty and lay the box out again. Enabled, background
     * and foreground changes are copied to the arrow button, and the two color changes also go to
     * the popup.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      String property = e.getPropertyName();
      
      if(property.equals("model"))
	{
	  sizeDirty = true;
	  treeBox.revalidate();
	  treeBox.repaint();
	}
      else if(property.equals("enabled"))
	{
	  if(treeBox.isEnabled())
	    {
	      if(arrowButton != null)
		arrowButton.setEnabled(true);
	    }
	  else if(arrowButton != null)
	    arrowButton.setEnabled(false);
	  treeBox.repaint();
	}
      else if(property.equals("font"))
	{
	  popup.setFont(treeBox.getFont());
	  sizeDirty = true;
	  treeBox.validate();
	}
      else if(property.equals("background"))
	{
	  Color background = (Color)e.getNewValue();
	  if(arrowButton != null)
	    arrowButton.setBackground(background);
	  popup.setBackground(background);
	}
      else if(property.equals("foreground"))
	{
	  Color foreground = (Color)e.getNewValue();
	  if(arrowButton != null)
	    arrowButton.setForeground(foreground);
	  popup.setForeground(foreground);
	}
    }
  }
}
