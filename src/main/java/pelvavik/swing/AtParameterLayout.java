/*
 * Lays out the parameter widgets of one AtTable control sub-panel left to right at their preferred
 * sizes, starting a new line when the next widget would pass the panel's width. The preferred size
 * is the size those lines take at the panel's current width, or a single line while the panel has
 * no width yet.
 */
package pelvavik.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class AtParameterLayout implements LayoutManager {

    /**
     * Odstęp w pikselach między komponentami i między wierszami.
     */
    private static final int GAP = 5;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return arrange(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return arrange(parent, false);
    }

    public void layoutContainer(Container parent) {
        arrange(parent, true);
    }

    /**
     * Walks the visible components in order, wrapping at the available width; places them when
     * place is true, and returns the size the lines take, insets included.
     */
    private Dimension arrange(Container parent, boolean place) {
        Insets insets = parent.getInsets();
        int available = parent.getWidth() - insets.left - insets.right;
        if (available <= 0) {
            available = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            if (x > 0 && x + d.width > available) {
                y += rowHeight + GAP;
                x = 0;
                rowHeight = 0;
            }
            if (place) {
                c.setBounds(insets.left + x, insets.top + y, d.width, d.height);
            }
            width = Math.max(width, x + d.width);
            rowHeight = Math.max(rowHeight, d.height);
            x += d.width + GAP;
        }
        return new Dimension(width + insets.left + insets.right, y + rowHeight + insets.top + insets.bottom);
    }
}
