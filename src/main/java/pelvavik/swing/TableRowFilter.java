/*
 * RowFilter that hands row decisions to an AtTableFilterClassifier. For each entry it builds a map
 * of the table's AtTablePrm parameters keyed by id, then asks the classifier about the entry's
 * model row.
 */
package pelvavik.swing;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

class TableRowFilter extends RowFilter<TableModel, Integer> {

    private AtTable table;
    private AtTableFilterClassifier classifier;

    public TableRowFilter(AtTable _table, AtTableFilterClassifier _classifier) {
        this.table = _table;
        this.classifier = _classifier;
    }

    @Override
    public boolean include(RowFilter.Entry<? extends TableModel, ? extends Integer> entry) {

        HashMap bparams = new HashMap();
        // The map is rebuilt on every call, once per row checked, from the table's current
        // parameter components.
        for (AtTablePrm element : (Collection<AtTablePrm>) table.parameterComponents.values()) {
            bparams.put(new Integer(element.getId()), element);
        }

        return this.classifier.classify(entry.getModel(), entry.getIdentifier().intValue(), bparams);

    }
}
