/*
 * Mutable table model that stores cells as a Vector of row Vectors plus a Vector of column names;
 * setData keeps both by reference instead of copying them. Each mutator edits these vectors and
 * then fires the matching TableModel event. adjustRowWidths keeps each touched row sized to the
 * column count and turns null rows into empty vectors. The row count is rows.size() and the column
 * count is columnNames.size(), so the names set the width.
 */
package pelvavik.swing;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class VectorTableModel extends SortableTableModel 
	implements Serializable {
    /** Vector of Vectors of Objects. */
    protected Vector rows;
    protected Vector columnNames;


    /**
     * Construct a default VectorTableModel which is empty.
     */
    public VectorTableModel() {
	this(0,0);
    }

    private static Vector createVector(int size) {
	Vector newData = new Vector(size);
	// setSize fills the vector with nulls, so size n means n real null entries rather than unused
	// capacity.
	newData.setSize(size);
	return newData;
    }

    /**
     * Construct a VectorTableModel with numRows and numColumns of empty
     * cells.
     */
    public VectorTableModel(int numRows, int numColumns) {
	// The null names give the width, and getColumnName falls back to default names for them.
	this(createVector(numColumns), numRows);
    }


    /**
     * Construct a VectorTableModel with as many columns as there are
     * elements in columnNames and rowCount of empty values.
     */
    public VectorTableModel(Vector columnNames, int rowCount) {
	// The rowCount null rows become empty rows of full width through adjustRowWidths in setData.
	setData(createVector(rowCount), columnNames);
    }

    /**
     * Construct a VectorTableModel with as many columns as there are
     * elements in columnNames and rowCount of empty values.
     */
    public VectorTableModel(Object[] columnNames, int rowCount) {
	this(toVector(columnNames), rowCount);
    }

    /**
     * Construct a VectorTableModel with as many columns as there are
     * elements in columnNames and as many rows as there are in rowData.
     * note that rowData must contain Vectors.  Each row is stored in
     * the rows Vector.
     *
     * @param rowData the data for the new table
     * @param columnNames col- umn names for the new table
     */
    public VectorTableModel(Vector rowData, Vector columnNames) {
	setData(rowData, columnNames);
    }

    /**
     * Construct a VectorTableModel with `columnNames.length' columns and as
     * many rows as there are in `rowData'.  Each row is internally stored as
     * a Vector of values.
     *
     * @param rowData the data for the new table
     * @param columnNames column names for the new table
     */
    public VectorTableModel(Object[][] rowData, Object[] columnNames) {
	setDataArrays(rowData, columnNames);
    }

    /**
     * Returns the table model's row vector.  If you use any of the
     * methods that take a Vector you can update the table model's
     * contents in situ.
     *
     * @see #setData
     */
    public Vector getRows() {
	return rows;
    }

    private static Vector nonNullVector(Vector v) {
	return (v != null) ? v : new Vector();
    }

    //
    // These methods set the models data.  Note that they share
    // storage with the Vector arguments.
    //

    /**
     * Replaces the current data with rows, most of the time there is no
     * need to call this method since the changes to rows are updated
     * automatically.  rows and columnNames are internally manip-
     * ulated with Vector class methods.
     *
     * @see #getRows
     */
    public void setData(Vector rows, Vector columnNames) {
	// null arguments become empty vectors, so later size calls never see null; a non-null vector
	// is kept by reference.
	this.rows = nonNullVector(rows);
	this.columnNames = nonNullVector(columnNames);
	// Rows are resized before the structure event, so listeners never see rows of the wrong width.
	adjustRowWidths(0, getRowCount());
	fireTableStructureChanged();
    }

    /**
     * Just like setData() but with arrays not vectors
     *
     * @see #setData
     */
    public void setDataArrays(Object[][] newData, Object[] columnNames) {
	setData(toVectorOfVectors(newData), toVector(columnNames));
    }

    /**
     * Relays the given event to the listeners by calling the
     * fireTableChanged() method.
     */
    public void relayEvent(TableModelEvent e) {
	fireTableChanged(e);
    }

    // Add empty vectors or nulls to the row vectors.
    private void adjustRowWidths(int updateStart, int updateEnd) {
	rows.setSize(getRowCount());
	for(int i = updateStart; i < updateEnd; i++) {
	    // A null row becomes an empty vector; each row in [updateStart, updateEnd) is then padded
	    // with nulls or cut to the column count.
	    if (rows.elementAt(i) == null) {
		rows.setElementAt(new Vector(),i);
	    }
	    ((Vector)rows.elementAt(i)).setSize(getColumnCount());
	}
    }

    public void handleRowsUpdated(TableModelEvent e) {
	// getLastRow is inclusive, hence the +1 for the exclusive end.
	adjustRowWidths(e.getFirstRow(), e.getLastRow()+1);
	fireTableChanged(e);
    }

    /**
     * Relays the given change to the listeners.
     */
    public void relayChange(TableModelEvent change) {
	fireTableChanged(change);
    }

    /**
     * Sets the number of rows in the model.  If the new size is greater
     * than the current size, new rows are added to the end of the model
     * If the new size is less than the current size, all rows at index
     * newRowCount and greater are discarded.
     */
    public void updateRowCount(int newRowCount) {
	int oldRowCount = getRowCount();
	// An unchanged count returns without firing any event.
	if (oldRowCount == newRowCount) {
	    return;
	}
	rows.setSize(newRowCount);

	// Shrinking from 5 to 3 drops rows 3-4 and reports them deleted; growing from 3 to 5 pads the
	// new null slots into empty rows and reports rows 3-4 inserted.
	if (newRowCount <= oldRowCount) {
	    fireTableRowsDeleted(newRowCount, oldRowCount-1);
	    return;
	}

	adjustRowWidths(oldRowCount, newRowCount);
	fireTableRowsInserted(oldRowCount, newRowCount-1);
    }

    /**
     * Same as updateRowCount(int).
     *
     * @see #updateRowCount
     */
    public void setRowCount(int rowCount) {
	updateRowCount(rowCount);
    }

    /**
     * Add a row to the end of the model.  Note that if the row has less
     * elements than there are columns, that row will look like a truncated
     * row when displayed (getValueAt(int,int) will return null for the
     * missing elements).
     */
    public void addRow(Vector rowData) {
	insertRow(getRowCount(), rowData);
    }

    /**
     * Just like addRow(Vector) but with an array rather than a vector.
     *
     * @see #addRow
     */
    public void addRowArray(Object[] rowData) {
	addRow(toVector(rowData));
    }

    /**
     * Add a row at the given row position.  All elements >= this row
     * are slid down a row.
     *
     * @param row row in the range: 0 <= row <= getRowCount() inclusive.
     * @param rowData the row to be added
     *
     * @see #addRow
     */
    public void insertRow(int row, Vector rowData) {
	// The caller's vector is stored by reference and resized to the column count, so a short row
	// gains nulls and a long one is cut; a null row becomes an empty padded row.
	rows.insertElementAt(rowData, row);
	adjustRowWidths(row, row + 1);
	fireTableRowsInserted(row, row);
    }

    /**
     * Add a row at the given row position, just like insertRow(int,Vector)
     * but with an array rather than a vector.
     *
     * @see #insertRow
     */
    public void insertRowArray(int row, Object[] rowData) {
	insertRow(row, toVector(rowData));
    }

    private static int gcd(int i, int j) {
	// Euclid's algorithm, e.g. gcd(6, 4) -> gcd(4, 2) -> gcd(2, 0) = 2.
	return (j==0) ?  i : gcd(j, i%j);
    }

    /**
     * Rotate the range of elements in the vector.  Note that the values
     * of left, right, and distance are not range checked.
     *
     * @param left the left bounds of the range
     * @param right the right bounds of the range (exclusive)
     * @param distance distance to rotate, any integer
     */
    private static void rotateRange(Vector v, int left, int right, int distance) {
	int range = right - left;

	// A rotation right by distance means slot k takes the element from (k + range - distance) %
	// range. The rotation walks gcd(range, distance) separate cycles, so each element moves
	// exactly once. Example: [a,b,c,d] with distance 1 uses offset 3 and one cycle, giving
	// [d,a,b,c].
	distance = range - distance;
	int cycles = gcd(range, distance);
	for (int i=0; i<cycles; i++) {
	    int k = i;
	    Object to = v.elementAt(left + k);
	    // The inner loop follows one cycle until it returns to its start i, where the saved first
	    // element is put down.
	    for (int from=(k+distance)%range; from!=i; from=(k+distance)%range) {
		v.setElementAt(v.elementAt(left + from), left + k);
		k=from;
	    }
	    v.setElementAt(to, left + k);
	}
    }

    /**
     * Move the given (contiguous) number of elements from beginIndex
     * to endIndex.  This call is just a wrapper for a call to the private
     * rotateRange method.
     *
     * @param fromIndex index of first element in the block to be moved.
     * @param toIndex index of last element in the block to be moved
     * @param targetIndex position to move the block to
     */
    public void moveRows(int fromIndex, int toIndex, int targetIndex) {
	// Forward example: rows [a,b,c,d,e] and moveRows(1, 2, 3) rotate range 1-4 right by 2, giving
	// [a,d,e,b,c]. Backward, moveRows(3, 4, 1) rotates range 1-4 by -2, giving the same result.
	int distance = targetIndex-fromIndex;
        int leftIndex, rightIndex;

        if (distance < 0) {
            leftIndex = targetIndex;
            rightIndex = toIndex;
        } else {
            leftIndex = fromIndex;
            rightIndex = targetIndex + toIndex - fromIndex;
        }
	rotateRange(rows, leftIndex, rightIndex+1, distance);
	// Both bounds are inclusive, and every row in the rotated range is reported as updated.
	fireTableRowsUpdated(leftIndex, rightIndex);
    }

    /**
     * Remove a row from the model.  All rows > row are slid up a row.
     */
    public void removeRow(int row) {
	rows.removeElementAt(row);
	fireTableRowsDeleted(row, row);
    }

    /**
     * Replaces the rows with the given vector, keeping the
     * current column names.
     *
     * @see #setData
     */
    public void replaceRows(Vector rowData) {
	// The argument becomes the rows, padded or cut to the current width, and a structure change is
	// fired.
	setData(rowData, columnNames);
    }

    /**
     * Just like replaceRows(Vector) but with an array rather than a vector.
     *
     * @see #replaceRows
     */
    public void replaceRowsArray(Object[] newData) {
	replaceRows(toVector(newData));
    }

    /**
     * Set the number of columns in the model.  If the new size is greater
     * than the current size, new columns are added to the end of the model
     * with null column names and null cell values.  If the new size is less
     * than the current size, all columns at index newColumnCount and greater
     * are discarded.
     */
    public void setColumnCount(int newColumnCount) {
	columnNames.setSize(newColumnCount);
	// Every row is re-padded or cut to the new width, so cells beyond it are lost.
	adjustRowWidths(0, getRowCount());
	fireTableStructureChanged();
    }

    /**
     * Add a column to the end of the model.  The new column will have
     * no data for the row cells.
     */
    public void addColumn(Object columnName) {
	addColumnWithValues(columnName, (Vector)null);
    }

    /**
     * Add a column to the end of the model.  The new column called
     * columnName will have values copied in from columnValues, if
     * rowCount is greater than the length of the column vector than
     * the rest of the column will have null values.  If columnValues
     * has more elements than there are rows, the row count grows to
     * match it.
     *
     * @param columnName name of the new column.
     * @param columnValues vector of cell values
     */
    public void addColumnWithValues(Object columnName, Vector columnValues) {
	// Example: 2 rows and 3 values grow rows to 3, and adjustRowWidths turns the new null row into
	// an empty vector. The last cell of rows 0-2 then takes values 0-2, and rows beyond the values
	// keep null.
	columnNames.addElement(columnName);
	if (columnValues != null) {
	    int rowCount = columnValues.size();
	    if (rowCount > getRowCount()) {
		// Someone wants to add a bit of rows to hold this column,
		rows.setSize(rowCount);
	    }
	    adjustRowWidths(0, getRowCount());
	    int column = getColumnCount() - 1;
	    for(int i=0; i<rowCount; i++) {
		((Vector)rows.elementAt(i)).setElementAt(columnValues.elementAt(i), column);
	    }
	} else {
	    adjustRowWidths(0, getRowCount());
	}
	fireTableStructureChanged();
    }

    /**
     * Just like addColumnWithValues(String,Vector) but the values are
     * in a Object[] not a Vector.
     *
     * @see #addColumnWithValues
     */
    public void addColumnWithArrayValues(Object columnName, Object[] columnValues) {
	addColumnWithValues(columnName, toVector(columnValues));
    }

    public int getRowCount()   { return rows.size(); }
    public int getColumnCount(){ return columnNames.size(); }

    /**
     * Return the name of the given column.  If the column has no name,
     * the inherited name is returned.
     */
    public String getColumnName(int column) {
	Object id = null;
	// guard against indices outside the column name vector
	if ((column < columnNames.size()) && (column >= 0)) {
	    id = columnNames.elementAt(column);
	}
	// null names fall back to AbstractTableModel's spreadsheet-style names such as A, B, C.
	return (id == null) ? super.getColumnName(column) : id.toString();
    }

    /**
     * Returns true regardless of parameter values.
     *
     * @param   row             the row whose value is to be queried
     * @param   column          the column whose value is to be queried
     * @return  true
     * @see #setValueAt
     */
    public boolean isCellEditable(int row, int column) {
	return true;
    }

    public Object getValueAt(int row, int column) {
	// Relies on the row having been padded to full width; an index out of range throws
	// ArrayIndexOutOfBoundsException from Vector.
	return ((Vector)rows.elementAt(row)).elementAt(column);
    }

    public void setValueAt(Object aValue, int row, int column) {
	((Vector)rows.elementAt(row)).setElementAt(aValue, column);
	// Only this cell is reported as changed.
	fireTableCellUpdated(row, column);
    }

    /**
     * Convert an array of objects into a Vector.  A null array is
     * converted into null.  Arrays of length 0 will yield empty vectors.
     */
    protected static Vector toVector(Object[] anArray) {
	if (anArray == null) {
	    return null;
	}
	// The result is a new vector, but the elements are the same objects as in the array.
	Vector v = new Vector(anArray.length);
	for (int i=0; i < anArray.length; i++) {
	    v.addElement(anArray[i]);
	}
	return v;
    }

    /**
     * Convert a doubly dimensioned array of objects into a Vector of Vectors.
     * A null array is converted into null.  Arrays of length 0 will yield
     * empty vectors.
     *
     * @see #toVector
     */
    protected static Vector toVectorOfVectors(Object[][] anArray) {
	if (anArray == null) {
	    return null;
	}
	Vector v = new Vector(anArray.length);
	for (int i=0; i < anArray.length; i++) {
	    // A null inner array becomes a null row, which setData then turns into an empty padded
	    // row.
	    v.addElement(toVector(anArray[i]));
	}
	return v;
    }
}
