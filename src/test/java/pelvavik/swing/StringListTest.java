/*
 * Opens the demo frame, finds its AtStringList and the table inside it, and registers two model
 * listeners that record every event they get. Each test clicks the list's buttons or opens its
 * EditRowDialog, then checks the rows as "source=value" strings, which buttons are enabled, and
 * how many events both listeners received. Every read or change of Swing state goes through run or
 * edt, and the frame is disposed after each test.
 */
package pelvavik.swing;

import static org.junit.Assert.*;
import static pelvavik.test.Gui.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import demo.EnableToggleFrame;

/** Drives demo.EnableToggleFrame's AtStringList and its EditRowDialog. */
public class StringListTest {
    private EnableToggleFrame frame;
    private AtStringList list;
    private JTable table;
    /**
     * Two separate recorders let the tests show that each registered listener gets every change,
     * not just the first one added.
     */
    private final List<EventObject> first = new ArrayList<EventObject>();
    private final List<EventObject> second = new ArrayList<EventObject>();

    @Before
    public void open() throws Exception {
        frame = shown(EnableToggleFrame::new);
        list = find(frame, AtStringList.class);
        table = find(list, JTable.class);
        run(() -> {
            list.addModelListener(first::add);
            list.addModelListener(second::add);
        });
    }

    @After
    public void close() throws Exception {
        run(() -> frame.dispose());
    }

    /**
     * Joins both columns of each view row, e.g. "Source1=Value1", so a whole table compares as one
     * list.
     */
    private List<String> rows() throws Exception {
        return edt(() -> {
            List<String> r = new ArrayList<String>();
            for (int i = 0; i < table.getRowCount(); i++) r.add(table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1));
            return r;
        });
    }

    private void select(int row) throws Exception {
        run(() -> table.getSelectionModel().setSelectionInterval(row, row));
    }

    private boolean enabled(String text) throws Exception {
        return edt(() -> button(list, text).isEnabled());
    }

    /**
     * Both recorders must hold exactly times events and the newest must come from the list; times
     * must be at least 1, since get(times - 1) throws for 0, which is why the cancel case checks
     * first.isEmpty() instead.
     */
    private void assertNotified(int times) {
        assertEquals(times, first.size());
        assertEquals(times, second.size());
        assertSame(list, first.get(times - 1).getSource());
    }

    /**
     * The opener is queued with invokeLater and not waited for, so the test thread can go on to
     * find the dialog while the action that opened it is still running.
     */
    private EditRowDialog dialogFrom(Runnable opener) throws Exception {
        SwingUtilities.invokeLater(opener);
        return window(EditRowDialog.class);
    }

    private List<JTextField> fields(EditRowDialog d) {
        return all(d, JTextField.class, f -> true);
    }

    @Test
    public void showsTheHeaderAndTheSampleRows() throws Exception {
        assertEquals("Sources", edt(() -> table.getColumnName(0)));
        assertEquals("Values", edt(() -> table.getColumnName(1)));
        assertEquals(Arrays.asList("Source1=Value1", "Source2=Value2"), rows());
    }

    @Test
    public void upAndDownMoveTheRowWhereOneExists() throws Exception {
        // With nothing selected neither move button works; with row 0 selected there is no row
        // above it, so only Down is enabled.
        assertFalse(enabled("Up"));
        assertFalse(enabled("Down"));
        select(0);
        assertFalse(enabled("Up"));
        assertTrue(enabled("Down"));

        // Moving row 0 down swaps the two rows and the selection follows the row to index 1, now
        // the last row, so Up turns on and Down off.
        run(() -> button(list, "Down").doClick());
        assertEquals(Arrays.asList("Source2=Value2", "Source1=Value1"), rows());
        assertEquals(1, (int) edt(table::getSelectedRow));
        assertTrue(enabled("Up"));
        assertFalse(enabled("Down"));
        assertNotified(1);

        run(() -> button(list, "Up").doClick());
        assertEquals(Arrays.asList("Source1=Value1", "Source2=Value2"), rows());
        assertNotified(2);
    }

    @Test
    public void addAppendsTheRowOnOkAndNothingOnCancel() throws Exception {
        EditRowDialog d = dialogFrom(() -> button(list, "+").doClick());
        assertSame(frame, d.getOwner());
        assertEquals("", edt(() -> fields(d).get(0).getText()));
        assertEquals("", edt(() -> fields(d).get(1).getText()));
        // Cancelling must leave both sample rows in place and send no event.
        run(() -> button(d, "Anuluj").doClick());
        waitHidden(d);
        assertEquals(2, rows().size());
        assertTrue(first.isEmpty());

        EditRowDialog d2 = dialogFrom(() -> button(list, "+").doClick());
        run(() -> {
            fields(d2).get(0).setText("Source3");
            fields(d2).get(1).setText("Value3");
            button(d2, "OK").doClick();
        });
        waitHidden(d2);
        flush();
        assertEquals(Arrays.asList("Source1=Value1", "Source2=Value2", "Source3=Value3"), rows());
        assertNotified(1);
    }

    @Test
    public void doubleClickEditsTheRow() throws Exception {
        java.awt.Rectangle cell = edt(() -> table.getCellRect(1, 0, false));
        // Double-clicks 5 pixels inside the top-left corner of row 1's first cell; the dialog must
        // open filled with that row's values.
        EditRowDialog d = dialogFrom(() -> click(table, cell.x + 5, cell.y + 5, 2));
        assertEquals("Source2", edt(() -> fields(d).get(0).getText()));
        assertEquals("Value2", edt(() -> fields(d).get(1).getText()));
        run(() -> {
            fields(d).get(1).setText("Changed");
            button(d, "OK").doClick();
        });
        waitHidden(d);
        flush();
        assertEquals(Arrays.asList("Source1=Value1", "Source2=Changed"), rows());
        assertNotified(1);
    }

    @Test
    public void removeDeletesTheSelectedRowAndTheButtonsFollow() throws Exception {
        // Removing row 1 of two leaves one row; the selection may end empty (-1) or on row 0, and
        // "-" must be enabled exactly when a row is still selected, while Up stays off in both
        // cases.
        select(1);
        run(() -> button(list, "-").doClick());
        assertEquals(Arrays.asList("Source1=Value1"), rows());
        assertNotified(1);
        int selected = edt(table::getSelectedRow);
        assertTrue("selection past the rows", selected < 1);
        assertEquals(selected != -1, enabled("-"));
        assertFalse(enabled("Up"));
    }

    @Test
    public void enableDisableTogglesTheTableAndAllButtons() throws Exception {
        select(0);
        run(() -> button(frame, "Enable / Disable").doClick());
        assertFalse(edt(table::isEnabled));
        for (String b : new String[] {"Up", "Down", "+", "-"}) assertFalse(b, enabled(b));

        // Down comes back enabled only because row 0 is still selected from before the two
        // toggles.
        run(() -> button(frame, "Enable / Disable").doClick());
        assertTrue(edt(table::isEnabled));
        assertTrue(enabled("+"));
        assertTrue(enabled("Down"));
    }
}
