/*
 * Opens the table filter demo frame, finds its AtTable and the JXTable inside, and checks what the
 * user sees: rows in view order, columns with a nonzero width, and the summary total under "Saldo
 * pln". Columns are located by name through the model's findColumn and then converted to a view
 * index, so the helpers keep working after the customizer or applyFromCustomizerString reorders
 * them. Tests drive the name combo, the date picker, header clicks and the customizer dialog, and
 * a few exercise FilteredTableModel and VectorTableModel directly without any frame.
 */
package pelvavik.swing;

import static org.junit.Assert.*;
import static pelvavik.test.Gui.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.table.demo.TableFilterFrame;

/** Drives app.table.demo.TableFilterFrame's AtTable. */
public class TableTest {
    private TableFilterFrame frame;
    private AtTable atTable;
    private JXTable table;

    @Before
    public void open() throws Exception {
        frame = shown(TableFilterFrame::new);
        atTable = find(frame, AtTable.class);
        table = find(atTable, JXTable.class);
        flush();
    }

    @After
    public void close() throws Exception {
        run(() -> frame.dispose());
    }

    /** Names of the columns shown, left to right; hidden columns have zero width. */
    private List<String> shownColumns() throws Exception {
        return edt(() -> {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < table.getColumnCount(); i++) {
                if (table.getColumnModel().getColumn(i).getMaxWidth() > 0) names.add(table.getColumnName(i));
            }
            return names;
        });
    }

    /**
     * Reads the named column row by row in view order, so sorting and filtering show in the
     * result; each value is turned into its string, e.g. "40.0 PLN", so money, dates and
     * BigDecimals compare as text.
     */
    private List<Object> column(String name) throws Exception {
        return edt(() -> {
            int view = table.convertColumnIndexToView(((javax.swing.table.AbstractTableModel) table.getModel()).findColumn(name));
            List<Object> values = new ArrayList<Object>();
            for (int i = 0; i < table.getRowCount(); i++) values.add(String.valueOf(table.getValueAt(i, view)));
            return values;
        });
    }

    /** The total shown for the summary column, or null while its title is hidden. */
    private String total(String column) throws Exception {
        return edt(() -> ((JLabel) atTable.summaryTitleLabels.get(column)).isShowing()
                ? ((JLabel) atTable.summaryValueLabels.get(column)).getText() : null);
    }

    private String total() throws Exception {
        return total("Saldo pln");
    }

    /**
     * Finds the header rectangle for the column's current view position and clicks its centre
     * once.
     */
    private void clickHeader(String name) throws Exception {
        run(() -> {
            JTableHeader header = table.getTableHeader();
            Rectangle r = header.getHeaderRect(table.convertColumnIndexToView(((javax.swing.table.AbstractTableModel) table.getModel()).findColumn(name)));
            click(header, r.x + r.width / 2, r.y + r.height / 2, 1);
        });
    }

    /**
     * The button click is queued with invokeLater, not run, so the test thread can wait for the
     * dialog while the click is still being handled; anything the click throws is kept in error
     * and rethrown only after the dialog has hidden, because on the other thread it could not fail
     * the test. The steps must close the dialog, since customize then waits for it to hide.
     */
    private void customize(java.util.function.Consumer<AtTableCustomizerDialog> steps) throws Exception {
        java.util.concurrent.atomic.AtomicReference<Throwable> error = new java.util.concurrent.atomic.AtomicReference<Throwable>();
        SwingUtilities.invokeLater(() -> {
            try {
                button(frame, "Customize Columns").doClick();
            } catch (Throwable t) {
                error.set(t);
            }
        });
        AtTableCustomizerDialog dialog = window(AtTableCustomizerDialog.class);
        run(() -> steps.accept(dialog));
        waitHidden(dialog);
        flush();
        if (error.get() != null) throw new AssertionError("customizing failed", error.get());
    }

    private static JTable rows(AtTableCustomizerDialog d) {
        return find(d, JTable.class);
    }

    /**
     * Types the date into the picker's editor and commits it so the picker takes the typed value;
     * a ParseException becomes an AssertionError, so a date the picker rejects fails the test
     * right here.
     */
    private void filterByDate(String text) throws Exception {
        JXDatePicker picker = find(atTable, JXDatePicker.class);
        run(() -> {
            picker.getEditor().setText(text);
            try {
                picker.commitEdit();
            } catch (java.text.ParseException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void opensWithTheFiveSampleRowsAndTheirTotal() throws Exception {
        assertEquals(5, (int) edt(table::getRowCount));
        assertEquals(Arrays.asList("Nazwa", "Saldo", "Saldo pln", "As BigDecimal", "Data"), shownColumns());
        assertEquals(Arrays.asList("Pierwszy", "Drugi", "Trzeci", "ąski", "Łóski"), column("Nazwa"));
        // 632.8 is the sum of the five "Saldo pln" values seen sorted below: 40.0 + 48.8 + 50.0 +
        // 50.0 + 444.0.
        assertEquals("632.8 PLN", total());
    }

    @Test
    public void nameFilterKeepsMatchingRowsAndTheTotalFollows() throws Exception {
        // The name filter combo is picked out here by having four items.
        JComboBox combo = find(atTable, JComboBox.class, c -> c.getItemCount() == 4);
        run(() -> combo.setSelectedItem("Drugi"));
        assertEquals(Arrays.asList("2"), column("Id"));
        // Only the row with Id 2 passes the "Drugi" filter, and the total shrinks to that row's
        // 444.0.
        assertEquals("444.0 PLN", total());
        run(() -> combo.setSelectedItem("[ Wszystkie ]"));
        assertEquals(5, (int) edt(table::getRowCount));
        assertEquals("632.8 PLN", total());
    }

    @Test
    public void aDateHidesEveryRowAndResetClearsTheSelections() throws Exception {
        JComboBox combo = find(atTable, JComboBox.class, c -> c.getItemCount() == 4);
        run(() -> combo.setSelectedItem("Drugi"));
        // A date together with "Drugi" leaves no rows, and with no rows the summary title is not
        // showing, so total() gives null.
        filterByDate("01-02-2009");
        assertEquals(0, (int) edt(table::getRowCount));
        assertNull(total());

        run(() -> button(frame, "Reset filter").doClick());
        assertEquals(0, (int) edt(combo::getSelectedIndex));
        assertNull(edt(() -> find(atTable, JXDatePicker.class).getDate()));
        assertEquals(5, (int) edt(table::getRowCount));
        assertEquals("632.8 PLN", total());
    }

    @Test
    public void headerClicksSortTheSortableColumnsOnly() throws Exception {
        // A first click on a sortable header sorts it ascending, e.g. from 40.0 PLN up to 444.0
        // PLN.
        clickHeader("Saldo pln");
        assertEquals(Arrays.asList("40.0 PLN", "48.8 PLN", "50.0 PLN", "50.0 PLN", "444.0 PLN"), column("Saldo pln"));
        clickHeader("Data");
        assertEquals(Arrays.asList("02-03-2008", "01-02-2009", "29-10-2009", "02-11-2009", "02-01-2010"), column("Data"));
        clickHeader("As BigDecimal");
        assertEquals("40", column("As BigDecimal").get(0));
        clickHeader("Nazwa");
        assertEquals(Arrays.asList("ąski", "Drugi", "Pierwszy", "Trzeci", "Łóski"), column("Nazwa"));
        // Saldo does not sort: after its header is clicked the rows keep the Nazwa order from the
        // click before.
        clickHeader("Saldo");
        assertEquals(Arrays.asList("ąski", "Drugi", "Pierwszy", "Trzeci", "Łóski"), column("Nazwa"));
    }

    @Test
    public void customizerAppliesOrderAndVisibilityOnlyOnApply() throws Exception {
        // Moving a column and then pressing Anuluj must leave the columns as they were.
        customize(d -> {
            rows(d).getSelectionModel().setSelectionInterval(0, 0);
            button(d, "Dół").doClick();
            button(d, "Anuluj").doClick();
        });
        assertEquals(Arrays.asList("Nazwa", "Saldo", "Saldo pln", "As BigDecimal", "Data"), shownColumns());

        // Row 0 here is Nazwa: moving it down twice gives Saldo, Saldo pln, Nazwa, As BigDecimal,
        // Data, and unticking row 4, now Data, hides that column.
        customize(d -> {
            rows(d).getSelectionModel().setSelectionInterval(0, 0);
            button(d, "Dół").doClick();
            button(d, "Dół").doClick();
            rows(d).setValueAt(Boolean.FALSE, 4, 0);
            button(d, "Zastosuj").doClick();
        });
        assertEquals(Arrays.asList("Saldo", "Saldo pln", "Nazwa", "As BigDecimal"), shownColumns());
        // Reordering columns must not change the order of the rows.
        assertEquals(Arrays.asList("Pierwszy", "Drugi", "Trzeci", "ąski", "Łóski"), column("Nazwa"));

        customize(d -> {
            button(d, "Domyślne").doClick();
            button(d, "Zastosuj").doClick();
        });
        assertEquals(Arrays.asList("Nazwa", "Saldo", "Saldo pln", "As BigDecimal", "Data"), shownColumns());
    }

    @Test
    public void afterAReorderSortableFlagsFollowTheirColumns() throws Exception {
        // In this layout Saldo stands last, yet clicking it still does not sort while clicking
        // Nazwa does, so the sortable flags stay with their columns and not with view positions.
        run(() -> atTable.applyFromCustomizerString("6 0 true 1 true 3 true 4 true 5 true 2 true "));
        assertEquals(Arrays.asList("Nazwa", "Saldo pln", "As BigDecimal", "Data", "Saldo"), shownColumns());
        clickHeader("Saldo");
        assertEquals(Arrays.asList("Pierwszy", "Drugi", "Trzeci", "ąski", "Łóski"), column("Nazwa"));
        clickHeader("Nazwa");
        assertEquals(Arrays.asList("ąski", "Drugi", "Pierwszy", "Trzeci", "Łóski"), column("Nazwa"));
    }

    @Test
    public void afterAReorderTotalsStillSumTheirColumn() throws Exception {
        // Even in this layout the total still covers "Saldo pln": all rows give 632.8, and the
        // "Trzeci" filter leaves 48.8.
        run(() -> atTable.applyFromCustomizerString("6 0 true 3 true 1 false 2 true 4 true 5 true "));
        assertEquals("632.8 PLN", total());
        JComboBox combo = find(atTable, JComboBox.class, c -> c.getItemCount() == 4);
        run(() -> combo.setSelectedItem("Trzeci"));
        assertEquals("48.8 PLN", total());
    }

    @Test
    public void aBigDecimalColumnGetsItsTotal() throws Exception {
        // Makes "As BigDecimal" the summary column; only the start of its total is checked, since
        // the text may carry more digits after "632.7999".
        run(() -> atTable.setSummaryColumns(new String[] {"As BigDecimal"}, new String[] {"Łącznie:"}));
        String text = total("As BigDecimal");
        assertTrue(text, text != null && text.startsWith("632.7999"));
    }

    @Test
    public void setParameterValueOnACheckBoxFiltersByTheNewValue() throws Exception {
        run(() -> {
            atTable.addParameterDef(new AtTablePrm(3, "Tylko drugi", Boolean.FALSE, 1));
            // The filter keeps every row while the parameter under key 3 is not TRUE and only row
            // 1 once it is; after setParameterValue(2, TRUE) only Id 2 must remain, so the new
            // value has to reach both getParameterValue and the filter.
            atTable.setFilter((model, row, parms) -> !Boolean.TRUE.equals(((AtTablePrm) parms.get(3)).getValue()) || row == 1);
            atTable.setParameterValue(2, Boolean.TRUE);
        });
        assertEquals(Boolean.TRUE, edt(() -> atTable.getParameterValue(2)));
        assertEquals(Arrays.asList("2"), column("Id"));
    }

    @Test
    public void theFilteredModelRefiltersWhenGivenNewParameters() {
        FilteredTableModel filtered = new FilteredTableModel();
        filtered.setModel(new VectorTableModel(new Object[][] {{"a"}, {"b"}}, new Object[] {"X"}));
        filtered.setClassifier((model, row, parms) -> model.getValueAt(row, 0).equals(((AtTablePrm) parms.get(1)).getValue()));
        // Each pass gives the model a new parameter map whose value matches exactly one of the two
        // rows, so a count of 1 holding that value shows setParams filtered again instead of
        // keeping the earlier result.
        for (String wanted : new String[] {"a", "b"}) {
            AtTablePrm prm = new AtTablePrm(1, "X", "");
            prm.setValue(wanted);
            java.util.HashMap params = new java.util.HashMap();
            params.put("widget", prm);
            filtered.setParams(params);
            assertEquals(1, filtered.getRowCount());
            assertEquals(wanted, filtered.getValueAt(0, 0));
        }
    }

    @Test
    public void replaceRowsKeepsTheColumns() {
        VectorTableModel model = new VectorTableModel(new Object[][] {{"a", "b"}}, new Object[] {"X", "Y"});
        // The second new row has only one cell; the column count and names stay from the
        // constructor, and the missing cell reads as null.
        model.replaceRowsArray(new Object[] {new java.util.Vector(Arrays.asList("c", "d")), new java.util.Vector(Arrays.asList("e"))});
        assertEquals(2, model.getColumnCount());
        assertEquals("Y", model.getColumnName(1));
        assertEquals(2, model.getRowCount());
        assertEquals("c", model.getValueAt(0, 0));
        assertNull(model.getValueAt(1, 1));
    }

    @Test
    public void rowsOverHundredPlnAreOrange() throws Exception {
        run(() -> {
            // Among 40.0, 48.8, 50.0, 50.0 and 444.0 PLN only row 1 (Drugi, 444.0) is over 100, so
            // each row's prepared renderer must be orange exactly when the row is 1.
            int column = table.convertColumnIndexToView(3);
            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                assertEquals("row " + row, row == 1, java.awt.Color.ORANGE.equals(c.getBackground()));
            }
        });
    }

    @Test
    public void theFramePrintsModelAndSorterEvents() throws Exception {
        // System.out is swapped for an autoflushing stream into a buffer and restored in finally,
        // so a failing step cannot leave later tests printing into it.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            clickHeader("Nazwa");
            run(() -> ((javax.swing.table.AbstractTableModel) atTable.getRootModel()).fireTableDataChanged());
        } finally {
            System.setOut(out);
        }
        // Both a sorter event, from the header click, and a model event, from
        // fireTableDataChanged, must have been printed.
        assertTrue(printed.toString(), printed.toString().contains("RowSorterEvent: "));
        assertTrue(printed.toString(), printed.toString().contains("tableChanged : "));
    }
}
