/*
 * Base table model that tests whether a column can be sorted. Every cell must be Comparable, and
 * adding the cells to a TreeSet checks that they can be compared with each other, because an
 * incompatible pair throws ClassCastException.
 */
package pelvavik.swing;

import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public abstract class SortableTableModel extends AbstractTableModel
{
    // Metoda zwraca true jeśli możliwe jest sortowanie zawartości podanej kolumny.
    public boolean isSortable(int index) { 
        boolean sortable = true;
        TreeSet set = new TreeSet(); // Check comparability of values
        try {
            // With zero rows the loop never runs and the column counts as sortable; a null cell is
            // not Comparable and returns false at once.
            for (int i = 0; i < getRowCount(); ++i) {
                final Object tmp = getValueAt(i, index); 
                if (! (tmp instanceof Comparable)) {
                    return false;
                } else {
                    set.add(tmp);
                }
            }
        } catch (UnsupportedOperationException e) {
            sortable = false;
        } catch (ClassCastException e) { // Probably not comparable in the list
            sortable = false;
        }
        return sortable; 
    }
}
