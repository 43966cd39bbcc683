/*
 * Filtering view over a source model: a source row is visible when the classifier accepts it,
 * given the parameters from setParams re-indexed by id. The row map is rebuilt on the first row
 * count or cell read after invalidation, which new parameters also cause. applyFilter reads
 * params, model and classifier, so all three must be set before that first read.
 */
package pelvavik.swing;

import java.util.HashMap;
import java.util.Iterator;

public class FilteredTableModel extends DelegatingTableModel
{
  
  boolean filterEnabled=false;
  private HashMap params = null;
  
  AtTableFilterClassifier classifier = null;
  
  public FilteredTableModel() {
    this.filterEnabled = false;   
  }
  
  public void setParams(HashMap parametry_modelu) {
    this.params = parametry_modelu;
    valid = false;
    fireTableDataChanged();
  }
  
  public int getRowCount()
  { 
    ensureValid();
    return visibleRows.length; 
  }
  
  protected void ensureValid() { 
    if (valid) return;
    applyFilter();
  }
  
  protected void applyFilter()
  {
    HashMap index = new HashMap();
    
    // index the parameters by their id
    for (final Iterator iter = this.params.values().iterator(); iter.hasNext();) {
      final AtTablePrm element = (AtTablePrm) iter.next();
      index.put(new Integer(element.getId()), element);
    }
    
    visibleRows = new int[model.getRowCount()];
    int k=0;

    // the classifier works on the rows of the source model
    for(int i=0;i<model.getRowCount();i++)
      if(classifyRow(i, index)) visibleRows[k++]=i;
    // Trims the array to the k accepted rows, e.g. source rows 0-4 with rows 1 and 3 accepted
    // leave [1, 3].
    int[] oldTab=visibleRows;
    visibleRows=new int[k];
    for(int i=0;i<k;i++)
      visibleRows[i]=oldTab[i];
    valid=true;
    // valid is already true here, so listeners that read rows during this event do not start
    // another filter pass.
    fireTableDataChanged();
  }
  
  protected void setClassifier(AtTableFilterClassifier classifier) {
    this.classifier = classifier;
    valid = false;    
  }
  
  
  /**
   * Zwraca true, jeśli wiersz modelu źródłowego ma być wyświetlany
   * według klasyfikatora.
   */  
  
  public boolean classifyRow(int row, HashMap parameters) {
    return this.classifier.classify(this.model, row, parameters); 
  }
  
}
