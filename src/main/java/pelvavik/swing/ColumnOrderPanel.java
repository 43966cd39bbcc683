/*
 * Editing panel for the order and visibility of an AtTable's columns. It keeps two parallel lists:
 * columnIndices holds the model column index for each display position, and visibilities holds a
 * Boolean for each position. Only positions from hiddenColumns onward appear as rows of a
 * two-column JTable, so table row r is list position r + hiddenColumns. The buttons edit the lists
 * and then rebuild the table through fillTable, while checkbox edits flow back into visibilities
 * through tableChanged. State moves in and out as a text string, written by serialize and read by
 * load.
 */
package pelvavik.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
* Panel do ustawiania kolejności i widoczności kolumn tabeli AtTable.
*/
public class ColumnOrderPanel extends JPanel implements TableModelListener, ListSelectionListener {
    /**
     * Only the AtTable's model is read here, to look up the displayed column names.
     */
    private AtTable atTable;

    private ArrayList columnIndices;
    private ArrayList visibilities;
    /**
     * The first hiddenColumns list positions are never shown, reordered or reset here, but they
     * are still serialized.
     */
    private final int hiddenColumns;

    public ColumnOrderPanel(AtTable atTable, String initialSettings) {
        this.atTable = atTable; 
        hiddenColumns = atTable.getHiddenColumns();
        initComponents();
        // Copied into new lists, so moving or toggling rows here does not change the lists held by
        // atTable.
        this.columnIndices = new ArrayList(atTable.getCustomColumnIndx());
        this.visibilities = new ArrayList(atTable.getCustomColumnVisib());
        // Replaces the placeholder model: column 0 is a Boolean checkbox and the only editable
        // cell, and column 1 holds the column name.
        table.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null},
                },
                new String[]{
                    "Widoczność", "Nazwa"
                }) {
                    Class[] columnClasses = new Class[]{
                        Boolean.class, String.class
                    };

                    public Class getColumnClass(int column) {
                        return columnClasses[column];
                    }

                    public boolean isCellEditable(int row, int column) {
                        return column == 0;
                    }
                });
        // A null settings string keeps the lists copied above. The listeners are attached only
        // after the table is filled, so the initial fill does not trigger tableChanged or button
        // updates.
        load(initialSettings);
        fillTable();
        table.getModel().addTableModelListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        updateButtons();
    }

    private void fillTable() {
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        // Rebuilds every row from the lists, so callers must change the lists first and then call
        // this.
        model.setRowCount(0);
        for (int i = hiddenColumns; i < columnIndices.size(); i++) {
            Integer index = (Integer)columnIndices.get(i);
            // Example: hiddenColumns 1 and columnIndices [0, 2, 1] give two rows, naming model
            // columns 2 and then 1.
            model.addRow(new Object[]{visibilities.get(i), atTable.getModel().getColumnName(index.intValue())});
        }
    }

    private void initComponents() {
        scrollPane = new JScrollPane();
        table = new JTable();
        eastPanel = new JPanel();
        buttonPanel = new JPanel();
        upButton = new JButton();
        downButton = new JButton();
        separator = new JSeparator();
        resetButton = new JButton();

        setLayout(new BorderLayout());

        table.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null}
                },
                new String[]{
                    "Title 1", "Title 2"
                }));
        scrollPane.setViewportView(table);

        add(scrollPane, BorderLayout.CENTER);

        // Four grid cells hold, from top to bottom, up, down, the separator and reset.
        buttonPanel.setLayout(new GridLayout(4, 1, 5, 5));

        upButton.setText("Góra");
        upButton.setAlignmentX(0.5f);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUp(e);
            }
        });

        buttonPanel.add(upButton);

        downButton.setText("Dół");
        downButton.setAlignmentX(0.5f);
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDown(e);
            }
        });

        buttonPanel.add(downButton);

        buttonPanel.add(separator);

        resetButton.setText("Domyślne");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetDefaults(e);
            }
        });

        buttonPanel.add(resetButton);

        eastPanel.add(buttonPanel);

        add(eastPanel, BorderLayout.EAST);

    }

    /**
     * Position i gets model column i and becomes visible, which restores identity order; the
     * hidden positions keep their entries.
     */
    private void resetDefaults(ActionEvent e) {
        for (int i = hiddenColumns; i < columnIndices.size(); i++) {
            columnIndices.set(i, new Integer(i));
            visibilities.set(i, Boolean.TRUE);
            this.fillTable();
        }
    }

    private void moveDown(ActionEvent e) {
        // selectedIndex is a table row. Adding hiddenColumns turns it into a list position, e.g.
        // with hiddenColumns 2, row 0 swaps list positions 3 and 2.
        int selectedIndex = table.getSelectedRow();
        if (selectedIndex == table.getRowCount() - 1)
            return;
        swapEntries(columnIndices, selectedIndex + 1 + hiddenColumns, selectedIndex + hiddenColumns);
        swapEntries(visibilities, selectedIndex + 1 + hiddenColumns, selectedIndex + hiddenColumns);

        fillTable();
        // Reselecting the moved row lets repeated clicks keep moving the same column, and the
        // selection event refreshes the buttons.
        table.getSelectionModel().setSelectionInterval(selectedIndex + 1, selectedIndex + 1);
    }

    private void moveUp(ActionEvent e) {
        // Disabled buttons keep -1 out of here. Moving the first row up returns early, because
        // there is no row above it.
        int selectedIndex = table.getSelectedRow();
        if (selectedIndex == 0)
            return;
        swapEntries(columnIndices, selectedIndex - 1 + hiddenColumns, selectedIndex + hiddenColumns);
        swapEntries(visibilities, selectedIndex - 1 + hiddenColumns, selectedIndex + hiddenColumns);

        fillTable();
        table.getSelectionModel().setSelectionInterval(selectedIndex - 1, selectedIndex - 1);
    }

    private void swapEntries(ArrayList v, int firstIndex, int secondIndex) {
        Object tmp = v.get(firstIndex);
        v.set(firstIndex, v.get(secondIndex));
        v.set(secondIndex, tmp);
    }

    /**
     * Copies every checkbox back to its offset list position. It also runs during fillTable's
     * rebuild, where each added row re-copies values that already match.
     */
    public void tableChanged(TableModelEvent e) {
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            visibilities.set(i + hiddenColumns, model.getValueAt(i, 0));
        }
    }

    /**
     * Down is disabled with no selection or on the last row, and Up with no selection or on the
     * first row, matching the early returns in moveDown and moveUp.
     */
    public void updateButtons() {
        upButton.setEnabled(true);
        downButton.setEnabled(true);
        int selectedRow = table.getSelectedRow();
        if (selectedRow == -1 || selectedRow == table.getRowCount() - 1)
            downButton.setEnabled(false);
        if (selectedRow == -1 || selectedRow == 0)
            upButton.setEnabled(false);
    }

    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    //Utility methods

    public String serialize() {
        // The count comes first, then index/visibility pairs for all positions, hidden ones
        // included, e.g. "3 0 true 2 true 1 false ".
        StringBuffer b = new StringBuffer("");
        b.append(columnIndices.size());
        b.append(" ");
        for (int i = 0; i < columnIndices.size(); i++) {
            b.append(columnIndices.get(i));
            b.append(" ");
            b.append(visibilities.get(i));
            b.append(" ");
        }

        return b.toString();
    }

    public void load(String parameterString) {
        if (parameterString == null)
            return;
        // parseInto replaces both lists entirely, hidden positions included.
        parseInto(parameterString, columnIndices, visibilities);
        fillTable();
    }

    private static void parseInto(String paramString, ArrayList columnIndices, ArrayList visibilities) {
        //Lists are mutated, not returned
        StringTokenizer st = new StringTokenizer(paramString);
        // A short or malformed string throws NoSuchElementException or NumberFormatException, and
        // the lists may already be cleared or partly filled by then. Any visibility token other
        // than "true" (in any letter case) parses as false.
        Integer size = new Integer(st.nextToken());
        columnIndices.clear();
        visibilities.clear();
        for (int i = 0; i < size.intValue(); i++) {
            columnIndices.add(new Integer(st.nextToken()));
            visibilities.add(new Boolean(st.nextToken()));
        }
    }

    protected static ArrayList parseColumns(String paramString) {
        ArrayList result = new ArrayList();
        // The visibility list is parsed and discarded, and only the column indices are returned.
        ColumnOrderPanel.parseInto(paramString, result, new ArrayList());
        return result;
    }

    protected static ArrayList parseVisibility(String paramString) {
        ArrayList columns = new ArrayList();
        ArrayList visibility = new ArrayList();
        ColumnOrderPanel.parseInto(paramString, columns, visibility);
        // Mirrors parseColumns but returns the visibility flags.
        return visibility;
    }
    private JPanel buttonPanel;
    private JButton resetButton;
    private JPanel eastPanel;
    private JSeparator separator;
    private JButton downButton;
    private JButton upButton;
    private JScrollPane scrollPane;
    private JTable table;
}
