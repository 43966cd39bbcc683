/*
 * A label that renders one tree box entry: an Icon becomes its icon and any other value becomes
 * text, clearing the other, and the label keeps a one-line height even when it is empty.
 */
package pelvavik.swing.plaf.basic;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * Makes it easy to render either a String or a javax.swing.Icon.
 * This is used by {@link AtBasicTreeBoxUI AtBasicTreeBoxUI}
 **/
public class RendererLabel extends JLabel
{
  /**
   * One border instance, one pixel on each side, shared by every label.
   */
  protected static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

  public RendererLabel()
  {
    setOpaque(true);
    setBorder(emptyBorder);
  }

  /**
   * The UIResource marker lets AtBasicTreeBoxUI treat this label as installed by the look and feel
   * and replace it.
   */
  public static class UIResourceLabel 
    extends RendererLabel 
    implements UIResource
  {
  }

  /**
   * When the text is null or empty, a single space is measured so an empty entry still gets a
   * text-line height; a null text is left as the empty string afterwards.
   */
  public Dimension getPreferredSize()
  {
    Dimension size;
    if((getText() == null) || (getText().equals("")))
      {
	setText(" ");
	size = super.getPreferredSize();
	setText("");
      }
    else
      {
	size = super.getPreferredSize();
      }
    return size;
  }

  /**
   * A subclass can override this method to do more configuration.
   * You cannot assume that context is a JMenu.
   **/
  public Component configure(JPopupMenu context, Object obj)
  {
    setFont(context.getFont());
    setBorder(emptyBorder);
    if(obj instanceof Icon)
      {
	setIcon((Icon)obj);
	setText("");
      }
    else
      {
	setIcon(null);
	setText((obj == null) ? "" : obj.toString());
      }
    return this;
  }
}
