/*
 * Callback contract that decides, for each row of a TableModel, whether the row is shown, using a
 * map of filter parameters.
 */
package pelvavik.swing;

import java.util.HashMap;

import javax.swing.table.TableModel;

public interface AtTableFilterClassifier {
	/**
	 * Metoda zwraca true jeśli wiersz ma być wyświetlany. false wpp.
	 */
	public abstract boolean classify(TableModel model, int row, HashMap params);
}
