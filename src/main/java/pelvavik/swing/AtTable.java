/*
 * Wraps a SwingX JXTable in a panel that adds a parameter area above the table and a row of column
 * totals below it. A SortableTableModel given to setModel becomes the root model. When a
 * FilteredTableModel decorator is present it wraps that model. The inner AtTableColumnModel sets
 * column order, visibility, widths and sortability by rewriting each column as the table asks for
 * it. Parameter definitions (AtTablePrm) become checkboxes, date pickers, tree boxes or combos,
 * whose listeners write the chosen value back into the definition and call onParametersChanged to
 * refilter, resort and recompute totals; model events also recompute the totals.
 */
package pelvavik.swing;

import pelvavik.util.Pair;
import pelvavik.util.Unit;
import pelvavik.util.UnitDecimal;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Listens to its own root model so any data change refreshes the summary values; mouse listeners
 * added to the panel are also passed on to the inner table.
 */
public class AtTable extends JPanel implements TableModelListener {


    /**
     * Vertical stack of sub-panels, one per distinct AtTablePrm panel number, rebuilt from scratch
     * by rebuildParameterPanels and shown in the NORTH slot.
     */
    private JPanel controlPanel;

    /**
     * główny model danych dla tabelki
     */
    SortableTableModel model = null;

    /**
     * kontroler decydujący o tym które kolumny są widoczne, i ich kolejność
     */
    protected AtTableColumnModel columnModel = null;

    /**
     * filtruje wiersze tabeli wg. paramertów
     */
    FilteredTableModel decorator = null;

    int hiddenCount = 0;

    /**
     * mapuje klasy na renderery komórek
     */
    HashMap defaultRenderers = new HashMap();

    /**
     * parametry filtrujące wiersze
     */
    ArrayList parameterDefs = new ArrayList();

    /**
     * mapuje komponenty sterujące na parametry
     */
    HashMap parameterComponents = new HashMap();
    /**
     * Name labels created for date, tree and combo parameters; checkbox parameters carry their
     * name as their own text and add nothing here. Cleared on every rebuild.
     */
    HashSet parameterLabels = new HashSet();

    /**
     * etykiety wartości i tytułów sekcji podsumowania, wg nazwy kolumny
     */
    LinkedHashMap summaryValueLabels = new LinkedHashMap();
    /**
     * Same keys as summaryValueLabels; both maps keep insertion order, which buildSummaryRows sets
     * to the columns' display order, so refreshSummary lays out the pairs left to right in that
     * order.
     */
    LinkedHashMap summaryTitleLabels = new LinkedHashMap();

    /**
     * Builds the widgets first because every later step reaches into table, summaryPanel or
     * controlPanel.
     */
    public AtTable() {
        initComponents();
        // UnitDecimal cells are right-aligned like numbers; this renderer is set straight on the
        // table and is not kept in defaultRenderers.
        table.setDefaultRenderer(UnitDecimal.class, new DefaultTableRenderer(new LabelProvider(SwingConstants.TRAILING)));
        // Column order comes from AtTableColumnModel's columnOrder list, so header dragging is
        // switched off.
        table.getTableHeader().setReorderingAllowed(false);

        controlPanel = new JPanel();
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
        add(controlPanel, BorderLayout.NORTH);
        // Starts hidden; callers show it with setControlPanelVisible(true) once parameters exist.
        setControlPanelVisible(false);
        // Each resize re-runs layoutControlPanels so the sub-panels are laid out again against the
        // new size.
        controlPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent componentEvent) {
                layoutControlPanels();
            }
        });

        // Goes through setModel so the listener, column model and renderers are wired the same way
        // for this initial model as for any later one.
        setModel(new VectorTableModel());
    }

    /**
     * ustawiamy manualnie kolumne i sposob posortowania tablicy
     *
     * @param column
     * @param order
     */
    public void setSortOrder(int column, SortOrder order) {
        // The column index is passed straight to JXTable, which reads it as a view index.
        table.setSortOrder(column, order);
    }

    /**
     * pobieramy aktualna kolumne i metode sortowania tablicy
     */
    public Pair<Integer, SortOrder> getCurrentSortOrder() {
        // Returns null when no column is sorted; otherwise the sorted column is found by scanning
        // view positions, and each table.getColumn(i) goes through AtTableColumnModel.getColumn,
        // which also rewrites that column's widths.
        TableColumn tcSorted = table.getSortedColumn();
        if (tcSorted == null) {
            return null;
        }
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn tc = table.getColumn(i);
            if (tcSorted.equals(tc)) {
                // First holds the view position, second the JXTable sort order at that position;
                // the null at the end is reached only if the scan finds no matching column.
                Pair res = new Pair();
                res.setFirst(new Integer(i));
                res.setSecond(table.getSortOrder(i));
                return res;
            }
        }
        return null;
    }

    /**
     * Lays out the parent before the sub-panels so each sub-panel already has its new bounds when
     * it lays out its own children.
     */
    private void layoutControlPanels() {
        ArrayList al = new ArrayList();

        //invalidate sub-panels first
        for (int i = 0; i < controlPanel.getComponentCount(); i++) {
            // Only JPanel children count as sub-panels here; any other component in the control
            // panel is skipped.
            if (controlPanel.getComponent(i) instanceof JPanel) {
                JPanel jp = (JPanel) controlPanel.getComponent(i);
                jp.invalidate();
                al.add(jp);
            }
        }
        doLayout();
        invalidate();
        for (int i = 0; i < al.size(); i++) {
            JPanel jp = (JPanel) al.get(i);
            jp.doLayout();
            jp.invalidate();
            jp.repaint();
        }
        // The final validate lays the whole panel out again after the sub-panels have changed
        // their sizes.
        invalidate();
        repaint();
        validate();
    }

    /**
     * zwraca model będący u podstaw tabelki.
     */
    public TableModel getRootModel() {
        // Always the unfiltered SortableTableModel, unlike getModel, which returns whatever the
        // table holds, the decorator when one is set.
        return model;
    }

    /**
     * Ignored until a column model exists, which setModel creates.
     */
    public void applyFromCustomizerString(String custOptions) {
        if (columnModel != null) {
            columnModel.applyCustomizerString(custOptions);
        }
    }

    /**
     * Returns the column model's own list, not a copy, so changes made by the caller affect the
     * column order directly; null before any column model exists.
     */
    public ArrayList getCustomColumnIndx() {
        if (columnModel == null) {
            return null;
        }
        return columnModel.getColumnIndexes();
    }

    public ArrayList getCustomColumnVisib() {
        if (columnModel == null) {
            return null;
        }
        return columnModel.getColumnVisibility();
    }

    /**
     * The column model's own map of column identifier to Integer width, not a copy.
     */
    public HashMap getCustomColumnMaxWidths() {
        if (columnModel == null) {
            return null;
        }
        return columnModel.getColumnMaxWidths();
    }

    /**
     * Unlike the getters there is no null check; each of these setters stores the given object
     * itself and fires a structure change on the root model so the table rebuilds its columns.
     */
    public void setCustomColumnIndx(ArrayList indx) {
        columnModel.setColumnIndexes(indx);
    }

    public void setCustomColumnVisib(ArrayList visib) {
        columnModel.setColumnVisibility(visib);
    }

    public void setCustomColumnMaxWidths(HashMap widths) {
        columnModel.setColumnMaxWidths(widths);
    }

    /**
     * pokazujemy panel parametrów
     *
     * @param visible
     */
    public void setControlPanelVisible(boolean visible) {
        // revalidate makes the BorderLayout drop or restore the NORTH space.
        controlPanel.setVisible(visible);
        revalidate();
    }

    /**
     * pokazujemy panel podsumowania (liczbowy)
     *
     * @param visible
     */
    public void setSummaryPanelVisible(boolean visible) {
        // Summary labels are rebuilt only when showing the panel; hiding it leaves them as they
        // are.
        summaryPanel.setVisible(visible);
        if (visible) {
            refreshSummary();
        }
        revalidate();
    }

    /**
     * ustawiamy podswietlenia
     *
     * @param highlighters
     */
    public void setHighlighters(Highlighter... highlighters) {
        table.setHighlighters(highlighters);
    }


    /**
     * odrzucamy modele inne niż SortableTableModel
     */
    public void setModel(final AbstractTableModel dummy) {
        // An argument whose static type is only AbstractTableModel binds to this overload at
        // compile time and is always rejected at run time.
        throw new IllegalArgumentException("Use AtTableModel with AtTable");
    }

    /**
     * Replaces the root model, builds a fresh column model from its sortable flags, then lets
     * refreshModel put the decorator in front if one exists and reapplies the stored renderers.
     */
    public void setModel(final SortableTableModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Cannot set null table model");
        }
        if (this.model != null) {
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        this.model.addTableModelListener(this);
        // The column model is installed before the data model so the columns the table creates for
        // the new model go into this instance.
        columnModel = new AtTableColumnModel(this.model);
        table.setColumnModel(columnModel);
        table.setModel(this.model);
        refreshModel();
        reapplyRenderers();
    }

    /**
     * ustawiamy tablicę z nagłówkami kolumn -z modelu-, które mają trafić do sekcji podsumowania.
     * columnTitles to same kolumny ale z nagłówkami przetłumaczonymi na jakiś zrozumiały język.
     */
    public void setSummaryColumns(String[] columnNames,
                                  String[] columnTitles) {
        // Clearing first means null arguments simply remove the summary.
        summaryValueLabels.clear();
        summaryTitleLabels.clear();

        if (columnNames == null || columnTitles == null) {
            return;
        }

        // Rows come back sorted by display position, so the summary follows the table's column
        // order rather than the argument order; columnTitles must be at least as long as
        // columnNames, since titles are read by the same index.
        String[][] sumrows = buildSummaryRows(columnNames, columnTitles);
        for (int i = 0; i < columnNames.length; i++) {
            summaryValueLabels.put(sumrows[i][0],
                    new JLabel());
            summaryTitleLabels.put(sumrows[i][0],
                    new JLabel(sumrows[i][1]));
        }
        refreshSummary();
    }

    /**
     * Looks up each name's display position through the column model, sorts by that position in a
     * TreeSet and copies name and title into a two-column array. Example: display order A, B, C, D
     * and names {D, B} give indexes 3 and 1, so the result is [[B, titleB], [D, titleD]]. A name
     * that is not a column identifier throws NoSuchElementException. A name given twice maps to
     * one index, the TreeSet keeps a single entry, and the copy loop then throws
     * NoSuchElementException from the iterator.
     */
    private String[][] buildSummaryRows(String[] col, String[] title) {
        if (columnModel == null && col.length > 0) {
            throw
                    new NoSuchElementException("W modelu nie ma kolumn a w podsumowaniu są");
        } else if (columnModel == null) {
            return null;
        }

        //posortujmy
        class TaggedCol implements Comparable {
            int index;
            String name;
            String title;

            /**
             * Orders only by index; positions are small non-negative ints so the subtraction
             * cannot overflow, and equal indexes count as the same element.
             */
            public int compareTo(Object o) {
                TaggedCol taggedCol = (TaggedCol) o;
                return index - taggedCol.index;
            }
        }

        TreeSet temp = new TreeSet();
        for (int i = 0; i < col.length; i++) {
            TaggedCol t = new TaggedCol();
            t.name = col[i];
            t.title = title[i];
            t.index = columnModel.columnIndexOf(t.name);
            if (t.index == -1) {
                throw
                        new NoSuchElementException("W modelu nie ma kolumny " + t.name + " która jest w podsumowaniu");
            }
            temp.add(t);
        }
        String[][] buf = new String[col.length][2];
        Iterator it = temp.iterator();
        for (int i = 0; i < col.length; i++) {
            TaggedCol t = (TaggedCol) it.next();
            buf[i][0] = t.name;
            buf[i][1] = t.title;
        }
        return buf;
    }

    /**
     * repaints summary values
     */
    private void refreshSummary() {
        // Rebuilds the panel content from scratch, adding a title and value label pair for each
        // summary column the column model reports visible, in map order.
        summaryPanel.removeAll();

        Iterator it = summaryValueLabels.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (columnModel == null || columnModel.isColumnVisible(key)) {
                summaryPanel.add((JLabel) summaryTitleLabels.get(key));
                summaryPanel.add((JLabel) summaryValueLabels.get(key));
            }
        }

        updateSummaryValues();
    }

    /**
     * For each summary column it computes a total; when none can be formed the title is hidden and
     * the value text cleared, otherwise the value label shows the total's toString.
     */
    private void updateSummaryValues() {
        Iterator it = summaryValueLabels.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Number sum = computeSummaryValue(key);
            JLabel title = (JLabel) summaryTitleLabels.get(key);
            JLabel value = (JLabel) summaryValueLabels.get(key);
            if (sum == null) {
                title.setVisible(false);
                value.setText(null);
            } else {
                title.setVisible(true);
                value.setText(sum.toString());
            }
        }
        summaryPanel.revalidate();
    }

    /**
     * Adds up the column's values over table.getRowCount(), which counts the rows the table shows
     * after filtering, so filters change the totals. BigDecimal values are added directly;
     * UnitDecimal values only while all share one non-null unit; other values and nulls are
     * skipped. Returns null for an empty table, when nothing could be added, or on a unit
     * mismatch.
     */
    private Number computeSummaryValue(String columnName) {
        // Index found by name among the columns of the model the table currently holds; each shown
        // row is read from that model at its model row, so column order and hiding do not matter.
        int column = columnIndex(columnName);
        BigDecimal total = null;
        Unit unit = null;
        if (table.getRowCount() > 0) {
            for (int i = 0; i < table.getRowCount(); i++) {
                Object value = getModel().getValueAt(table.convertRowIndexToModel(i), column);
                BigDecimal val = null;
                if (value instanceof BigDecimal) {
                    val = (BigDecimal) value;
                } else {
                    // Example: 1.5 and 2.25 in one unit give 3.75 in that unit; a later row in
                    // another unit, or with no unit, makes the whole total null.
                    if (value instanceof UnitDecimal) {
                        UnitDecimal dec = (UnitDecimal) value;
                        // sumujemy tylko wartości w tej samej jednostce
                        if (dec.getUnit() == null || (unit != null && !unit.equals(dec.getUnit()))) {
                            return null;
                        }
                        unit = dec.getUnit();
                        val = dec.toBigDecimal();
                    }
                }
                if (val != null) {
                    if (total == null) {
                        total = val;
                    } else {
                        // An IllegalArgumentException during the addition gives no total rather
                        // than a partial one.
                        try {
                            total = total.add(val);
                        } catch (IllegalArgumentException ex) {
                            return null;
                        }
                    }
                }
            }
            if (total == null) {
                return null;
            }
            // A BigDecimal column takes the total as it is. Any other column class gets it back
            // through its constructor taking a BigDecimal; a column class without one yields null
            // after printing the stack trace.
            Class columnClass = columnClass(columnName);
            if (columnClass.equals(BigDecimal.class)) {
                return total;
            }
            Class[] types = new Class[]{BigDecimal.class};
            try {
                Number ret = (Number) columnClass.getConstructor(types).newInstance(total);
                // The constructor does not receive the unit, so it is copied from the summed
                // values afterwards.
                if (columnClass.equals(UnitDecimal.class)) {
                    ((UnitDecimal) ret).setUnit(unit);
                }
                return ret;
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
                return null;
            } catch (InstantiationException ex) {
                ex.printStackTrace();
                return null;
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
                return null;
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Linear search by column name in the table's current model; -1 when absent.
     */
    private int columnIndex(String columnName) {
        for (int i = 0; i < getModel().getColumnCount(); i++) {
            if (getModel().getColumnName(i).equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as columnIndex but returning the declared class; null when absent.
     */
    private Class columnClass(String columnName) {
        for (int i = 0; i < getModel().getColumnCount(); i++) {
            if (getModel().getColumnName(i).equals(columnName)) {
                return getModel().getColumnClass(i);
            }
        }
        return null;
    }

    /**
     * wymuszamy ponowne zbudowanie warstwy modelu danych wizualizujacej dane
     */
    protected void refreshModel() {
        // Without a decorator the root model goes straight into the table; with one, the decorator
        // is first pointed at the current root model so it filters fresh data.
        if (model == null) {
            return;
        }
        if (decorator != null) {
            decorator.setModel(model);
            table.setModel(decorator);
        } else {
            table.setModel(model);
        }
    }

    /**
     * Normally the AtTableColumnModel installed by setModel.
     */
    public TableColumnModel getColumnModel() {
        return table.getColumnModel();
    }

    /**
     * Same object as getModel: the decorator when set, else the root model.
     */
    public TableModel getManipulatedModel() {
        return table.getModel();
    }

    /**
     * wywołuję gdy zmienią się wartości w jakimkolwiek parametrze
     */
    private void onParametersChanged() {
        // The decorator filters first, then the sorter re-runs the row filter from setFilter over
        // all rows, and only then are totals recomputed, since they read the rows the table now
        // shows.
        if (decorator != null) {
            decorator.applyFilter();
        }
        table.getRowSorter().allRowsChanged();
        updateSummaryValues();
    }

    /**
     * Replaces any earlier row filter; rows are tested through the given classifier.
     */
    public void setFilter(pelvavik.swing.AtTableFilterClassifier classifier) {
        table.setRowFilter(new TableRowFilter(this, classifier));
    }

    public TableModel getModel() {
        return table.getModel();
    }

    public void setSelectionModel(ListSelectionModel m) {
        table.setSelectionModel(m);
    }

    public ListSelectionModel getSelectionModel() {
        return table.getSelectionModel();
    }

    /**
     * zapamiętujemy renderery komórki i nakładamy te renderery w razie usunięcia modelu
     */
    public void setDefaultRenderer(Class clazz, TableCellRenderer r) {
        // Kept in the map so reapplyRenderers can set it again after each setModel; a later call
        // for the same class replaces the earlier renderer.
        defaultRenderers.put(clazz, r);
        reapplyRenderers();
    }

    /**
     * Applies every stored class-to-renderer pair to the table; each class maps to one renderer,
     * so the map's iteration order does not matter.
     */
    protected void reapplyRenderers() {
        Iterator it = defaultRenderers.keySet().iterator();
        while (it.hasNext()) {
            Class clazz = (Class) it.next();
            TableCellRenderer r = (TableCellRenderer) defaultRenderers.get(clazz);
            table.setDefaultRenderer(clazz, r);
        }
    }

    public void setSelectionMode(int mode) {
        table.setSelectionMode(mode);
    }

    /**
     * pomija zaznaczenie spoza przefiltrowanych wierszy
     */
    public int getSelectedRow() {
        // A selection index can outlive the rows the table shows, and one past the last shown row
        // gives -1. Example: row 7 selected while 5 rows are shown returns -1.
        int row = table.getSelectedRow();
        if (row > table.getRowCount() - 1) {
            return -1;
        } else {
            return row;
        }
    }

    /**
     * pomija zaznaczenia spoza przefiltrowanych wierszy
     */
    public int[] getSelectedRows() {
        // Keeps only selected indexes below the shown row count, preserving their order; with
        // nothing left the result is an empty array.
        int rowCount = table.getRowCount();//filtered data

        int[] x = table.getSelectedRows();
        ArrayList<Integer> filtered = new ArrayList<Integer>();
        for (int i = 0; i < x.length; i++) {
            if (x[i] < rowCount) {
                filtered.add(new Integer(x[i]));
            }
        }

        int[] ret = new int[filtered.size()];
        for (int i = 0; i < filtered.size(); i++) {
            ret[i] = filtered.get(i).intValue();
        }
        return ret;
    }

    /**
     * Row and column are passed straight to JXTable, which reads them as view coordinates.
     */
    public Object getValueAt(int row, int column) {
        return table.getValueAt(row, column);
    }

    /**
     * to get {@link TableColumn} from JTable instance.
     *
     * @param identifier column identifier
     */
    public TableColumn getColumn(Object identifier) {
        return table.getColumn(identifier);
    }

    /**
     * ile ma być ukryte (przesunięte poza widok) kolumn ? Jeśli mają być widoczne to ustaw wartość 0.
     */
    public int getHiddenColumns() {
        // 0 before any column model exists.
        if (columnModel != null) {
            return columnModel.getHiddenColumns();
        } else {
            return 0;
        }
    }

    /**
     * ile ma być ukryte (przesunięte poza widok) kolumn ? Jeśli mają być widoczne to ustaw wartość 0.
     */
    public void setHiddenColumns(int n) {
        // Ignored before a column model exists.
        if (columnModel != null) {
            columnModel.setHiddenColumns(n);
        }
    }

    /**
     * ile pixeli ma miec kolumna o podanym identyfikatorze
     *
     * @param columnIdentifier identyfikator przypisany do kolumny, prawdopodobnie nazwa wyświetlana
     * @param px               ile pixeli
     */
    public void setMaxWidth(String columnIdentifier, int px) {
        // Stored by identifier; it takes effect the next time the column model hands out that
        // column.
        if (columnModel != null) {
            columnModel.setMaxWidth(columnIdentifier, px);
        }
    }

    /**
     * add parameter
     */
    public void addParameterDef(AtTablePrm prm) {
        // Each addition rebuilds every parameter widget from the full definition list, so widgets
        // made earlier are replaced.
        parameterDefs.add(prm);
        rebuildParameterPanels();
    }

    /**
     * returns null before {@link #rebuildParameterPanels()} gets invoked
     */
    private JComponent findParameterComponent(int index) {
        // Reverse lookup in parameterComponents, comparing each stored definition by equals.
        // Unlike getParameterValue, the index is not range-checked here, so ArrayList.get throws
        // for an out-of-range index.
        AtTablePrm prm = (AtTablePrm) parameterDefs.get(index);
        if (prm == null) {
            return null;
        }
        Iterator it = parameterComponents.keySet().iterator();
        while (it.hasNext()) {
            JComponent comp = (JComponent) it.next();
            if (prm.equals(parameterComponents.get(comp))) {
                return comp;
            }
        }
        return null;
    }

    /**
     * Zwraca wartość aktualnie ustawiona dla wybranego filtra
     */
    public Object getParameterValue(int index) {
        // Reads the value stored in the definition, which the widget listeners keep up to date,
        // not the widget itself; an index past the end gives null.
        if (parameterDefs.size() <= index) {
            return null;
        }
        AtTablePrm prm = (AtTablePrm) parameterDefs.get(index);
        if (prm == null) {
            return null;
        }
        return prm.getValue();
    }

    /**
     * Pushes a value into the given parameter's widget and then refilters. A value of the wrong
     * type for the widget, or null for a tree box or combo, returns before any change and before
     * refiltering.
     */
    public void setParameterValue(int index, Object newState) {
        JComponent comp = findParameterComponent(index);

        if (comp == null) {
            return;
        }

        if (comp instanceof JCheckBox) {
            if (!(newState instanceof Boolean)) {
                return;
            }
            Boolean bool = (Boolean) newState;
            ((JCheckBox) comp).setSelected(bool);
            // setSelected fires no action event, so the definition is given the value here.
            ((AtTablePrm) parameterComponents.get(comp)).setValue(bool);
        }
        if (comp instanceof JXDatePicker) {
            if (!(newState instanceof Date)) {
                return;
            }
            Date date = (Date) newState;
            ((JXDatePicker) comp).setDate(date);
            // commitEdit makes the picker commit the date just set; a ParseException is ignored.
            try {
                ((JXDatePicker) comp).commitEdit();
            } catch (ParseException ex) {
            }
        }
        if (comp instanceof AtTreeBox) {
            if (newState == null) {
                return;
            }
            ((AtTreeBox) comp).setSelectedItem(newState);
        }
        if (comp instanceof JComboBox) {
            if (newState == null) {
                return;
            }
            ((JComboBox) comp).setSelectedItem(newState);
        }
        // Refilters once the widget holds the new value.
        onParametersChanged();
    }

    /**
     * This will clear all filters
     */
    public void clearParameterDefs() {
        // Leaves an empty control panel and hands the decorator an empty widget map.
        parameterDefs.clear();
        rebuildParameterPanels();
    }

    /**
     * Gives the decorator the live widget-to-definition map, through which filtering reads the
     * parameters.
     */
    private void applyParameterFilters() {
        if (decorator != null) {
            decorator.setParams(parameterComponents);
        }
    }

    /**
     * we wyzerowywujemy wszystkie filtry, ustawiamy wszystkie combo na 1szy element, wszystkie
     * drzewka na root, daty na null
     */
    public void resetFilterSelections() {
        // Combos go to index 0, tree boxes to their model root and date pickers to no date. There
        // is no explicit onParametersChanged call; refiltering comes only from events the widgets
        // fire themselves. setSelectedIndex(0) throws IllegalArgumentException on an empty combo.
        Iterator it = parameterComponents.keySet().iterator();
        while (it.hasNext()) {
            JComponent comp = (JComponent) it.next();
            if (comp instanceof JComboBox) {
                ((JComboBox) comp).setSelectedIndex(0);
            }
            if (comp instanceof AtTreeBox) {
                AtTreeBox box = (AtTreeBox) comp;
                box.setSelectedItem(box.getModel().getRoot());
            }
            if (comp instanceof JXDatePicker) {
                ((JXDatePicker) comp).setDate((Date) null);
                try {
                    ((JXDatePicker) comp).commitEdit();
                } catch (ParseException ex) {
                }
            }
        }
    }

    /**
     * Cofamy kolejnosc sortowania
     */
    public void resetSortOrder() {
        // Delegates to JXTable, which drops the current sort.
        table.resetSortOrder();
    }

    /**
     * Throws away all widgets and rebuilds them from parameterDefs. Definitions are grouped by
     * getPanelNr into sub-panels laid out by AtParameterLayout, added in order of first
     * appearance. The widget kind depends on the exact runtime class of getPDomain: Boolean, Date,
     * DefaultMutableTreeNode or ArrayList; a subclass of any of these matches none and gets no
     * widget.
     */
    protected void rebuildParameterPanels() {
        HashMap panels = new HashMap();
        controlPanel.removeAll();
        parameterComponents.clear();
        parameterLabels.clear();
        Iterator it = parameterDefs.iterator();
        while (it.hasNext()) {
            AtTablePrm def = (AtTablePrm) it.next();
            // Integer keys compare by value, so every definition with the same panel number lands
            // in one sub-panel.
            if (panels.get(new Integer(def.getPanelNr())) == null) {
                JPanel newPanel = new JPanel();
                panels.put(new Integer(def.getPanelNr()), newPanel);
                AtParameterLayout layout = new AtParameterLayout();
                newPanel.setLayout(layout);
                controlPanel.add(newPanel);
            }
            JPanel panel = (JPanel) panels.get(new Integer(def.getPanelNr()));
            if (def.getPDomain().getClass().equals(Boolean.class)) {//checkbox toggle
                JCheckBox ch = new JCheckBox(def.getName());
                // The initial state is set before the listener is attached, so building does not
                // write back into the definition or refilter.
                if (def.getValue() != null) {
                    ch.setSelected(((Boolean) def.getValue()).booleanValue());
                }
                // Each listener finds its definition through parameterComponents by event source,
                // so the widget is registered below before any event can fire.
                ch.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JCheckBox ch = (JCheckBox) e.getSource();
                        ((AtTablePrm) parameterComponents.get(ch))
                                .setValue(new Boolean(ch.isSelected()));
                        onParametersChanged();
                    }
                });
                parameterComponents.put(ch, def);
                panel.add(ch);
                panel.revalidate();
            }
            // Date parameters get a picker showing dd-MM-yyyy with a separate name label beside
            // it.
            if (def.getPDomain().getClass().equals(Date.class)) {//single day picker
                JXDatePicker picker = new JXDatePicker();
                picker.setFormats(new String[]{"dd-MM-yyyy"});
                if (def.getValue() != null) {
                    picker.setDate((Date) def.getValue());
                }
                picker.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JXDatePicker picker = (JXDatePicker) e.getSource();
                        ((AtTablePrm) parameterComponents.get(picker))
                                .setValue(picker.getDate());
                        onParametersChanged();
                    }
                });
                parameterComponents.put(picker, def);
                JLabel prmLabel = new JLabel(def.getName());
                parameterLabels.add(prmLabel);
                JPanel prmPanel = new JPanel();
                prmPanel.add(prmLabel);
                prmPanel.add(picker);
                panel.add(prmPanel);
                panel.revalidate();
            }
            // The domain itself is the tree root the box shows; no initial value from the
            // definition is applied.
            if (def.getPDomain().getClass().equals(DefaultMutableTreeNode.class)) {//tree
                AtTreeBox combo = new AtTreeBox();
                TreeNode rootNode = (TreeNode) def.getPDomain();
                AtDefaultTreeBoxModel comboModel = new AtDefaultTreeBoxModel(rootNode);
                combo.setModel(comboModel);
                combo.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        AtTreeBox combo = (AtTreeBox) e.getSource();
                        ((AtTablePrm) parameterComponents.get(combo))
                                .setValue(combo.getSelectedItem());
                        onParametersChanged();
                    }
                });
                parameterComponents.put(combo, def);
                JLabel prmLabel = new JLabel(def.getName());
                parameterLabels.add(prmLabel);
                JPanel prmPanel = new JPanel();
                prmPanel.add(prmLabel);
                prmPanel.add(combo);
                panel.add(prmPanel);
                panel.revalidate();
            }
            // Items are stored as their toString text and the selection is written back as a
            // String, so the definition's value becomes the item's text, not the original object.
            // An initial value not among the items leaves the non-editable combo's selection
            // unchanged.
            if (def.getPDomain().getClass().equals(ArrayList.class)) {//combo
                Iterator it2 = ((ArrayList) def.getPDomain()).iterator();
                JComboBox combo = new JComboBox();
                while (it2.hasNext()) {
                    combo.addItem(it2.next().toString());
                }
                if (def.getValue() != null) {
                    combo.setSelectedItem(def.getValue());
                }
                combo.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JComboBox combo = (JComboBox) e.getSource();
                        ((AtTablePrm) parameterComponents.get(combo))
                                .setValue(combo.getSelectedItem().toString());
                        onParametersChanged();
                    }
                });
                parameterComponents.put(combo, def);
                JLabel prmLabel = new JLabel(def.getName());
                parameterLabels.add(prmLabel);
                JPanel prmPanel = new JPanel();
                prmPanel.add(prmLabel);
                prmPanel.add(combo);
                panel.add(prmPanel);
                panel.revalidate();
            }
        }
        // Runs after all widgets are registered so the decorator sees the complete map.
        applyParameterFilters();
    }

    /**
     * Registered on both this panel and the inner table, since clicks over the table are delivered
     * to the table rather than to this panel.
     */
    @Override
    public void addMouseListener(MouseListener listener) {
        super.addMouseListener(listener);
        table.addMouseListener(listener);
    }

    /**
     * Removes from both places to mirror addMouseListener.
     */
    @Override
    public void removeMouseListener(MouseListener listener) {
        super.removeMouseListener(listener);
        table.removeMouseListener(listener);
    }

    /**
     * Any root model change, including a structure change fired by the column model, recomputes
     * totals without re-adding labels.
     */
    public void tableChanged(TableModelEvent e) {
        updateSummaryValues();
    }

    /**
     * Rows the table shows after filtering, not the model's size.
     */
    public int getRowCount() {
        return table.getRowCount();
    }

    public RowSorter getRowSorter() {
        return table.getRowSorter();
    }

    /**
     * Keeps order, visibility and maximum widths per display position while every column stays in
     * the column model; a hidden column gets zero width rather than being removed. columnOrder
     * maps display position to index in tableColumns, and columnVisible is indexed by display
     * position. Structure changes are fired on the enclosing AtTable's model field.
     */
    class AtTableColumnModel extends DefaultTableColumnModel {
        /**
         * ten wektor to kontroler decydujący o kolejności wyświetlanych kolumn
         */
        private ArrayList columnOrder = new ArrayList();
        /**
         * tabela prawdy, decydująca o tym czy kolumna znajduje się w wyświetlanym zbiorze czy nie
         */
        private ArrayList columnVisible = new ArrayList();
        /**
         * czy dana kolumna jest sortowalna, wg modelu danych
         */
        private ArrayList<Boolean> columnSortable = new ArrayList<Boolean>();
        /**
         * mapuje identyfikatory kolumn (id) na maksymalne szerokości tych kolumn
         */
        private HashMap maxWidths = new HashMap();
        /**
         * ile ma być ukryte (przesunięte poza widok) kolumn ? Jeśli mają być widoczne to ustaw wartość 0.
         */
        private int hiddenColumns = 0;

        /**
         * Records one sortable flag per model column, in model order, at construction.
         */
        public AtTableColumnModel(SortableTableModel m) {
            for (int i = 0; i < m.getColumnCount(); i++) {
                columnSortable.add(m.isSortable(i));
            }
        }

        /**
         * Marks the first n display positions invisible at once; lowering n later does not mark
         * them visible again, because clearHiddenFlags only ever writes FALSE.
         */
        public void setHiddenColumns(int n) {
            hiddenColumns = n;
            clearHiddenFlags();
        }

        public int getHiddenColumns() {
            return hiddenColumns;
        }

        /**
         * Positions beyond the visibility list are skipped, so n may exceed the column count.
         */
        private void clearHiddenFlags() {
            for (int i = 0; i < hiddenColumns; i++) {
                if (i < columnVisible.size()) {
                    columnVisible.set(i, Boolean.FALSE);
                }
            }
        }

        /**
         * Takes the display position from columnIndexOf; a name that matches no column gives -1,
         * and the get then throws.
         */
        protected boolean isColumnVisible(String columnName) {
            ensureColumnStates();
            int indx = columnIndexOf(columnName);
            return ((Boolean) columnVisible.get(indx)).booleanValue();
        }

        /**
         * ile pixeli ma miec kolumna o podanym identyfikatorze
         *
         * @param columnIdentifier identyfikator przypisany do kolumny, prawdopodobnie nazwa wyświetlana
         * @param px               ile pixeli
         */
        protected void setMaxWidth(String columnIdentifier, int px) {
            // Makes sure the state lists exist first; fireColumnMarginChanged then makes the table
            // lay its columns out again with the new limit.
            ensureColumnStates();
            maxWidths.put(columnIdentifier, new Integer(px));
            fireColumnMarginChanged();
        }

        /**
         * Scans display positions through the overridden getColumn, so the result is a display
         * position, not a model index, and every column passed also has its widths reapplied.
         */
        protected int columnIndexOf(String columnName) {
            ensureColumnStates();
            for (int i = 0; i < columnOrder.size(); i++) {
                TableColumn tc = getColumn(i);
                if (tc.getIdentifier().equals(columnName)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Null keeps the current layout. The parsed lists replace the current ones; if they cover
         * fewer columns than the model holds, ensureColumnStates at once resets to the default
         * order with every column visible. The structure change then lets the table rebuild its
         * columns.
         */
        public void applyCustomizerString(String custOptions) {
            if (custOptions == null) {
                return;
            }
            columnOrder = ColumnOrderPanel.parseColumns(custOptions);
            columnVisible = ColumnOrderPanel.parseVisibility(custOptions);
            ensureColumnStates();
            model.fireTableStructureChanged();
        }

        /**
         * Resets to identity order with all columns visible whenever the model holds more columns
         * than columnOrder has entries. Example: 4 columns and an order list of 3 give order [0,
         * 1, 2, 3] and four TRUE flags; an order list of 4 or more is kept as given.
         */
        private void ensureColumnStates() {
            if (tableColumns.size() <= columnOrder.size()) {
                return;
            }
            columnOrder.clear();
            columnVisible.clear();
            for (int i = 0; i < tableColumns.size(); i++) {
                columnOrder.add(new Integer(i));
                columnVisible.add(Boolean.TRUE);
            }
        }

        /**
         * zwraca kolumnę wg ustalonej kolejności; ukryte kolumny dostają zerową szerokość
         */
        public TableColumn getColumn(int columnIndex) {
            // The table calls this for each column it lays out or paints, so width and sortable
            // settings are reapplied on every call. The position is mapped through columnOrder to
            // the underlying column, which is cast to the TableColumnExt JXTable creates.
            // Positions past columnOrder fall back to the default lookup, and so does every
            // position while the table rebuilds its columns and holds fewer than the order covers,
            // since the order's entries may then point past them; the column just added there
            // still gets its sortable flag, which the table hands on to its sorter.
            ensureColumnStates();
            clearHiddenFlags();
            if (columnIndex >= columnOrder.size() || tableColumns.size() < columnOrder.size()) {
                TableColumnExt col = (TableColumnExt) super.getColumn(columnIndex);
                col.setSortable(columnSortable.get(col.getModelIndex()).booleanValue());
                return col;
            }
            TableColumnExt col = (TableColumnExt) super.getColumn(((Integer) columnOrder.get(columnIndex)).intValue());
            boolean visib = ((Boolean) columnVisible.get(columnIndex)).booleanValue();
            boolean sortable = columnSortable.get(col.getModelIndex()).booleanValue();
            // Shown only if flagged visible and past the first hiddenColumns positions. Example:
            // with hiddenColumns 2, position 1 gets max width 0 even if flagged visible.
            if (visib && columnIndex >= hiddenColumns) {
                col.setMinWidth(0);
                String id = (String) col.getIdentifier();
                Object maxW = maxWidths.get(id);
                // A stored width fixes both preferred and maximum width; without one the maximum
                // is unbounded.
                if (maxW instanceof Integer) {
                    col.setPreferredWidth(((Integer) maxW).intValue());
                    col.setMaxWidth(((Integer) maxW).intValue());
                } else {
                    col.setMaxWidth(Integer.MAX_VALUE);
                }
            } else {
                //ukryj kkolumnę
                col.setMinWidth(0);
                col.setMaxWidth(0);
            }
            // The sortable flag is looked up by the model column that the position maps to, since
            // columnSortable is filled in model order.
            col.setSortable(sortable);
            return col;
        }

        protected ArrayList getColumnIndexes() {
            return columnOrder;
        }

        protected ArrayList getColumnVisibility() {
            return columnVisible;
        }

        protected HashMap getColumnMaxWidths() {
            return maxWidths;
        }

        /**
         * Each of these setters stores the given object itself and fires a structure change so the
         * table rebuilds its columns with the new state.
         */
        protected void setColumnIndexes(ArrayList order) {
            this.columnOrder = order;
            model.fireTableStructureChanged();
        }

        protected void setColumnVisibility(ArrayList visible) {
            this.columnVisible = visible;
            model.fireTableStructureChanged();
        }

        protected void setColumnMaxWidths(HashMap widths) {
            this.maxWidths = widths;
            model.fireTableStructureChanged();
        }

        /**
         * Lists identifier and visibility per position; since it goes through getColumn, building
         * the string also reapplies widths.
         */
        public String toString() {
            StringBuffer buf = new StringBuffer("AtTable$colModel:");
            for (int i = 0; i < tableColumns.size(); i++) {
                String identifier = (String) getColumn(i).getIdentifier();
                buf.append("[" + identifier + ",visible=" + isColumnVisible(identifier) + "]");
            }
            return buf.toString();
        }
    }

    /**
     * Puts the table inside a borderless scroll pane in the centre and summaryPanel right-aligned
     * in the south; the constructor adds controlPanel to the north afterwards.
     */
    private void initComponents() {

        tableArea = new JPanel();
        scrollPane = new JScrollPane();
        table = new JXTable() {
            // Asks the viewport for the table's full preferred height plus the header's, so an
            // enclosing layout reserves room for every row before scrolling is needed.
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = getPreferredSize();
                Dimension chd = getTableHeader().getPreferredSize();
                return new Dimension((int) d.getWidth(), (int) (d.getHeight() + chd.getHeight()));
            }
        };
        summaryPanel = new JPanel();

        //======== this ========
        setLayout(new BorderLayout());

        //======== tableArea ========
        {
            tableArea.setLayout(new BorderLayout());

            //======== scrollPane ========
            {
                // The four-column placeholder model set below is replaced by the constructor's
                // setModel call.
                scrollPane.setBorder(null);

                //---- table ----
                table.setModel(new DefaultTableModel(
                        new Object[][]{
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null},
                        },
                        new String[]{
                                "Title 1", "Title 2", "Title 3", "Title 4"
                        }
                ));
                scrollPane.setViewportView(table);
            }
            tableArea.add(scrollPane, BorderLayout.CENTER);
        }
        add(tableArea, BorderLayout.CENTER);

        //======== summaryPanel ========
        {
            summaryPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        }
        add(summaryPanel, BorderLayout.SOUTH);
    }

    /**
     * Created in initComponents, which the constructor runs first, so later code can use them
     * directly.
     */
    private JPanel tableArea;
    private JScrollPane scrollPane;
    private JPanel summaryPanel;
    private JXTable table;
}
