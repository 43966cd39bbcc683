/*
 * Table model that forwards column metadata to a wrapped source model and reads cells through
 * visibleRows. visibleRows maps each view row to a source row and is rebuilt lazily by the
 * subclass in ensureValid. Any change in the source marks the map invalid and fires a full data
 * change.
 */
package pelvavik.swing;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public abstract class DelegatingTableModel extends AbstractTableModel
    implements TableModelListener
{
  protected TableModel model;
  boolean valid=false;
  
  public void setModel(TableModel model)
  {
    if(this.model!=null) this.model.removeTableModelListener(this);
    this.model=model;
    model.addTableModelListener(this);
    valid=false;
    fireTableDataChanged();
  }
  
  public int getColumnCount()
  { 
    return model.getColumnCount(); 
  }
  
  public String getColumnName(int col)
  {
    return model.getColumnName(col);
  }
  
  public Class getColumnClass(int col)
  {
    return model.getColumnClass(col);
  }
  
  int[] visibleRows = null;
  
  public Object getValueAt(int row,int col)
  {
    ensureValid();
    // Example: map [1, 3] turns view row 1 into source row 3.
    return model.getValueAt(visibleRows[row],col);
  }
  
  public void tableChanged(TableModelEvent e)
  {
    valid=false;
    fireTableDataChanged();
  }
  
  protected abstract void ensureValid();
  
}
