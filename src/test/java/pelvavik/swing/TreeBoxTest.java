/*
 * Tests the tree box with a java.awt.Robot that moves the real mouse and presses real keys at
 * screen positions, so each robot step is followed by settle, which waits for the robot to go
 * idle, sleeps 400 ms and waits again before anything is read. Component positions are read
 * through edt, the robot acts outside it, and results are read back through edt. Tests that need
 * their own window dispose the demo frame and pass the new one to show, which also points the
 * frame field at it, so close disposes whichever frame is current.
 */
package pelvavik.swing;

import static org.junit.Assert.*;
import static pelvavik.test.Gui.*;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import A.TreeBoxDemo;
import pelvavik.swing.plaf.basic.RendererLabel;
import pelvavik.swing.plaf.basic.TreeBoxPopup;
import pelvavik.swing.plaf.eportfel.AtBudzetTreeBoxButton;

/** Drives A.TreeBoxDemo's tree box with real mouse and key events. */
public class TreeBoxTest {
    private JFrame frame;
    private AtTreeBox box;
    private Robot robot;

    @Before
    public void open() throws Exception {
        robot = new Robot();
        // Every robot event is followed by a 30 ms pause.
        robot.setAutoDelay(30);
        show(edt(() -> new TreeBoxDemo()));
        box = find(frame, AtTreeBox.class);
    }

    /**
     * Shows the frame where it was built, at 0,0: with no window manager a frame moved before it is
     * shown may report 0,0 while it stands elsewhere, and the robot then clicks beside it.
     */
    private void show(JFrame f) throws Exception {
        frame = shown(() -> f);
        settle();
    }

    @After
    public void close() throws Exception {
        run(() -> frame.dispose());
    }

    private void settle() throws Exception {
        robot.waitForIdle();
        Thread.sleep(400);
        robot.waitForIdle();
    }

    /**
     * Computes the component's centre in screen coordinates, e.g. a 100 by 20 button at 300,200
     * gives 350,210, and only moves the pointer there; pick relies on this hovering, without a
     * click, to open submenus.
     */
    private void moveTo(JComponent c) throws Exception {
        Point p = edt(() -> {
            Point s = c.getLocationOnScreen();
            return new Point(s.x + c.getWidth() / 2, s.y + c.getHeight() / 2);
        });
        robot.mouseMove(p.x, p.y);
        settle();
    }

    private void clickAt(JComponent c) throws Exception {
        moveTo(c);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        settle();
    }

    /**
     * The popup is looked up right after the click and then up to 40 more times 50 ms apart,
     * giving the drop-down about two more seconds to appear before the test fails.
     */
    private TreeBoxPopup openPopup() throws Exception {
        clickAt(find(box, AtBudzetTreeBoxButton.class));
        TreeBoxPopup popup = showing(TreeBoxPopup.class, p -> true);
        for (int i = 0; i < 40 && popup == null; i++) {
            Thread.sleep(50);
            popup = showing(TreeBoxPopup.class, p -> true);
        }
        assertNotNull("drop-down not shown", popup);
        return popup;
    }

    /**
     * Finds a showing item of the given type whose text equals text exactly, and fails naming that
     * text if there is none.
     */
    private <T extends JMenuItem> T item(Class<T> type, String text) throws Exception {
        T item = showing(type, m -> m.getText().equals(text));
        assertNotNull(text + " not shown", item);
        return item;
    }

    @Test
    public void dropDownShowsTheTopLevelNodes() throws Exception {
        TreeBoxPopup popup = openPopup();
        List<String> texts = new ArrayList<String>();
        // Only menus whose parent is the popup itself are counted, so entries inside submenus stay
        // out of the list.
        for (AtSelectableMenu m : all(popup, AtSelectableMenu.class, m -> m.getParent() == popup)) texts.add(m.getText());
        assertEquals(java.util.Arrays.asList("Europe", "Africa", "Asia"), texts);
    }

    /** Opens the drop-down, goes through the named menus, clicks the last item and gives the drop-down. */
    private TreeBoxPopup pick(String... path) throws Exception {
        TreeBoxPopup popup = openPopup();
        // Every name but the last is hovered so its submenu opens, and the last is clicked;
        // pick("Europe", "Poland", "Podhale") hovers Europe and Poland and clicks Podhale.
        for (int i = 0; i < path.length - 1; i++) moveTo(item(AtSelectableMenu.class, path[i]));
        clickAt(item(AtTaggedMenuItem.class, path[path.length - 1]));
        return popup;
    }

    /** Paints the box and gives the selection's text as its label shows it in the width it gets. */
    private String shownText() throws Exception {
        return edt(() -> {
            AtBudzetTreeBoxButton b = find(box, AtBudzetTreeBoxButton.class);
            // The button is painted into a scratch image first, so the renderer is read in the
            // state a paint leaves it in.
            b.paint(new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            RendererLabel r = box.getRenderer();
            Insets bi = b.getInsets(), ri = r.getInsets();
            // The width left for text is the button width less its left inset, twice its right
            // inset, the tree box icon and the renderer's side insets; layoutCompoundLabel returns
            // the text clipped to that width, so a text that fits comes back unchanged.
            Rectangle view = new Rectangle(b.getWidth() - bi.left - 2 * bi.right - b.getTreeBoxIcon().getIconWidth()
                    - ri.left - ri.right, b.getHeight());
            // A label without a font of its own is painted in the button's.
            Font font = r.getFont() != null ? r.getFont() : b.getFont();
            return SwingUtilities.layoutCompoundLabel(r, r.getFontMetrics(font), r.getText(), null,
                    r.getVerticalAlignment(), r.getHorizontalAlignment(), r.getVerticalTextPosition(),
                    r.getHorizontalTextPosition(), view, new Rectangle(), new Rectangle(), 0);
        });
    }

    @Test
    public void pickingALeafInASubmenuSelectsItOnceAndShowsItWhole() throws Exception {
        List<Object> selections = new ArrayList<Object>();
        List<String> actions = new ArrayList<String>();
        run(() -> {
            box.getModel().addTreeBoxSelectionListener(e -> selections.add(box.getSelectedItem()));
            box.addActionListener(e -> actions.add(e.getActionCommand()));
        });
        // The selection listener and the action listener must each fire exactly once, so a pick
        // that reports twice fails here.
        TreeBoxPopup popup = pick("Europe", "France");

        assertEquals("France", edt(box::getSelectedItem));
        assertEquals(java.util.Arrays.asList("France"), selections);
        assertEquals(java.util.Arrays.asList("treeBoxChanged"), actions);
        assertFalse(edt(popup::isVisible));

        // Scotland and Podhale sit two submenus deep; comparing shownText with the full name fails
        // if the label would clip them.
        pick("Europe", "Great Britain", "Scotland");
        assertEquals("Scotland", shownText());
        pick("Europe", "Poland", "Podhale");
        assertEquals("Podhale", edt(box::getSelectedItem));
        assertEquals("Podhale", shownText());
    }

    @Test
    public void anInnerNodeCanBePickedAndGetCopiesTheSelection() throws Exception {
        openPopup();
        // Clicking an inner node's own menu, not a leaf under it, selects that node and closes the
        // drop-down.
        clickAt(item(AtSelectableMenu.class, "Asia"));
        assertEquals("Asia", edt(box::getSelectedItem));
        assertNull(showing(TreeBoxPopup.class, p -> true));

        run(() -> button(frame, "Get").doClick());
        assertEquals("Asia", edt(() -> find(frame, JTextField.class).getText()));
    }

    @Test
    public void escapeOrAClickOutsideClosesTheDropDown() throws Exception {
        TreeBoxPopup popup = openPopup();
        robot.keyPress(KeyEvent.VK_ESCAPE);
        robot.keyRelease(KeyEvent.VK_ESCAPE);
        settle();
        assertFalse(edt(popup::isVisible));

        popup = openPopup();
        // The text field lies outside the drop-down; clicking it must close the drop-down and
        // leave the selection at Europe.
        clickAt(find(frame, JTextField.class));
        assertFalse(edt(popup::isVisible));
        assertEquals("Europe", edt(box::getSelectedItem));
    }

    @Test
    public void aDisabledBoxDoesNotOpen() throws Exception {
        run(() -> box.setEnabled(false));
        AtBudzetTreeBoxButton button = find(box, AtBudzetTreeBoxButton.class);
        assertFalse(edt(button::isEnabled));
        // A click on the disabled button must open nothing, and re-enabling the box must enable
        // its button again.
        clickAt(button);
        assertNull(showing(TreeBoxPopup.class, p -> true));

        run(() -> box.setEnabled(true));
        assertTrue(edt(button::isEnabled));
    }

    @Test
    public void aSelectableMenuOnAMenuBarOrUnderOneFiresItsActionWhenClicked() throws Exception {
        List<String> clicked = new ArrayList<String>();
        JFrame f = edt(() -> {
            AtSelectableMenu top = new AtSelectableMenu("Regiony"), sub = new AtSelectableMenu("Europa");
            top.add(sub);
            top.addActionListener(e -> clicked.add("Regiony"));
            sub.addActionListener(e -> clicked.add("Europa"));
            JMenuBar bar = new JMenuBar();
            bar.add(top);
            JFrame fr = new JFrame();
            fr.setJMenuBar(bar);
            fr.setSize(200, 150);
            return fr;
        });
        // The demo frame is disposed before the new one is shown, so only the new frame is on
        // screen; click sends to the menus directly rather than through the robot.
        run(() -> frame.dispose());
        show(f);
        for (String name : new String[] {"Regiony", "Europa"}) {
            run(() -> click(find(f.getJMenuBar(), AtSelectableMenu.class, m -> m.getText().equals(name)), 1));
        }
        // Sent straight to the menus, the release and the click both reach them, so only which
        // menus fired is checked.
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("Regiony", "Europa")), new java.util.HashSet<String>(clicked));
        // An empty selected path means no menu is left open after both clicks.
        assertEquals(0, edt(() -> MenuSelectionManager.defaultManager().getSelectedPath().length).intValue());
    }

    @Test
    public void cellEditorEditsATableCellWithTheTreeBox() throws Exception {
        // The editor box takes the demo box's model before that frame is disposed, so it offers
        // the same nodes.
        AtTreeBox editorBox = edt(() -> {
            AtTreeBox b = new AtTreeBox();
            b.setModel(find(frame, AtTreeBox.class).getModel());
            return b;
        });
        run(() -> frame.dispose());
        JTable table = edt(() -> {
            JTable t = new JTable(new DefaultTableModel(new Object[][] {{"Europe"}}, new Object[] {"Region"}));
            t.setRowHeight(24);
            t.getColumnModel().getColumn(0).setCellEditor(new AtDefaultCellEditor(editorBox));
            JFrame f = new JFrame();
            f.add(t);
            f.setSize(200, 100);
            return t;
        });
        show((JFrame) javax.swing.SwingUtilities.getWindowAncestor(table));
        assertTrue(edt(() -> table.editCellAt(0, 0)));
        settle();
        // openPopup clicks the button of whichever box this field holds, so pointing it at the
        // editor box opens the editor's drop-down.
        box = editorBox;
        openPopup();
        clickAt(item(AtSelectableMenu.class, "Africa"));

        // Picking Africa must end the edit and write the choice into the cell.
        assertFalse(edt(table::isEditing));
        assertEquals("Africa", edt(() -> table.getValueAt(0, 0)));
    }
}
