/*
 * Paints a button for an AtTreeBox that shows an icon and, unless icon-only, the box's selected
 * item. The selected item is drawn by a renderer component that is stamped through a
 * CellRendererPane. The constructors copy the tree box's enabled state into the button once, and
 * the button model stays armed while it is pressed. paintComponent first works out the area inside
 * the insets. It places the icon at the trailing edge, or centres it when icon-only. It then
 * colours the renderer component for the pressed, disabled or normal state, paints it in the
 * remaining width and draws a separator line.
 */
package pelvavik.swing.plaf.eportfel;

import pelvavik.swing.AtTreeBox;
import pelvavik.swing.plaf.basic.RendererLabel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Button to be used in an AtTreeBox.  It paints the tree box icon and,
 * unless it is icon only, the selected item through the tree box renderer.
 *
 * @see       AtTreeBox
 */
public class AtBudzetTreeBoxButton extends JButton 
  {
  protected AtTreeBox          treeBox;
  protected JPopupMenu         popupMenu;
  protected CellRendererPane   rendererPane  = new CellRendererPane();
  protected Icon               treeBoxIcon;
  protected boolean            iconOnly      = false;

  public final AtTreeBox getTreeBox() 
    {
    return treeBox;
    }

  public final void setTreeBox(final AtTreeBox a) 
    {
    treeBox = a;
    }

  public final Icon getTreeBoxIcon() 
    {
    return treeBoxIcon;
    }

  public final void setTreeBoxIcon(final Icon i) 
    {
    treeBoxIcon = i;
    }

  public final boolean isIconOnly() 
    {
    return iconOnly;
    }

  public final void setIconOnly(final boolean b) 
    {
    iconOnly = b;
    }

  /**
   * Reached only through this() from the public constructors; the empty text leaves all content to
   * paintComponent.
   */
  AtBudzetTreeBoxButton()
    {
    super("");
    setModel(
      new DefaultButtonModel()
        {
        /* Keeps the model armed while it is pressed.
         */
        public void setArmed(boolean b)
          {
          super.setArmed(isPressed() ? true : b);
          }
        });
    }
  public AtBudzetTreeBoxButton(final AtTreeBox treeBox, final Icon icon, final CellRendererPane pane, final JPopupMenu popup) 
    {
    this();
    this.treeBox = treeBox;
    treeBoxIcon = icon;
    rendererPane = pane;
    popupMenu = popup;
    // Enabled and focus state are taken from the tree box only here, so later changes must be
    // pushed in, as updateArrowButtonState does.
    setEnabled(treeBox.isEnabled());
    setRequestFocusEnabled(treeBox.isEnabled());
    }

  public AtBudzetTreeBoxButton(final AtTreeBox treeBox, final Icon icon, final boolean iconOnly, final CellRendererPane pane, final JPopupMenu popup) 
    {
    this(treeBox, icon, pane, popup);
    this.iconOnly = iconOnly;
    }

  public boolean isFocusTraversable() 
    {
    return treeBox.isEnabled();
    }

  public void paintComponent(final Graphics g) 
    {
    boolean leftToRight = treeBox.getComponentOrientation().isLeftToRight();
    super.paintComponent(g);
    Insets insets = getInsets();
    // Content size inside the insets: a 100-pixel-wide button with insets of 2 on each side gives
    // width 96 and left 2.
    int width = getWidth() - (insets.left + insets.right);
    int height = getHeight() - (insets.top + insets.bottom);
    if (height <= 0 || width <= 0) 
      {
      return;
      }
    int left = insets.left;
    int top = insets.top;
    int bottom = top + (height - 1);
    int iconWidth = 0;
    if (treeBoxIcon != null) 
      {
      iconWidth = treeBoxIcon.getIconWidth();
      int iconHeight = treeBoxIcon.getIconHeight();
      int iconTop = 0;
      int iconLeft = 0;
      if (iconOnly) 
        {
        // Icon-only centring uses the whole component and ignores insets: width 20 and icon width
        // 8 give x 6.
        iconLeft = (getWidth() / 2) - (iconWidth / 2);
        iconTop = (getHeight() / 2) - (iconHeight / 2);
        } 
      else 
        {
        // Left-to-right puts the icon at the right end: with left 2, width 96 and icon width 10, x
        // is 2 + 95 - 10 = 87; right-to-left puts it at left.
        iconLeft = leftToRight ? (left + (width - 1)) - iconWidth : left;
        iconTop = top + ((bottom - top) / 2) - (iconHeight / 2);
        }
      treeBoxIcon.paintIcon(this, g, iconLeft, iconTop);
      }
    if (!iconOnly && treeBox != null) 
      {
      RendererLabel renderer = treeBox.getRenderer();
      Component c = renderer.configure(popupMenu, treeBox.getSelectedItem());
      c.setFont(treeBox.getFont());
      // Pressed and armed takes precedence over disabled, which takes precedence over the normal
      // colours; in the first two cases the background is set only when the button is opaque.
      if(getModel().isArmed() && getModel().isPressed())
        {
        if(isOpaque())
          {
          c.setBackground(UIManager.getColor("Button.select"));
          }
        c.setForeground(treeBox.getForeground());
        }
      else if(!treeBox.isEnabled())
        {
        if(isOpaque())
          {
          c.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
          }
        c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
        } 
      else 
        {
        c.setForeground(treeBox.getForeground());
        c.setBackground(treeBox.getBackground());
        }
      // Width left for the renderer, for example 96 - (4 + 10) = 82 with a right inset of 4 and a
      // 10-pixel icon.
      int cWidth = width - (insets.right + iconWidth);
      if (leftToRight) 
        {
        rendererPane.paintComponent(g, c, this, left, top, cWidth, height);
        } 
      else 
        {
        // Right-to-left shifts the renderer past the icon, which sits at the left edge.
        rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height);
        }
      // The separator uses the Metal control colour when enabled and the shadow colour when
      // disabled.
      g.setColor(isEnabled() ? MetalLookAndFeel.getControlInfo() : MetalLookAndFeel.getControlShadow());
      // Right-to-left draws it where the renderer starts, between the icon and the text.
      int lineX = leftToRight ? cWidth : left + iconWidth;
      g.drawLine(lineX, top, lineX, height);
      }
    }
  }
