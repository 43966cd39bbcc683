package pelvavik.swing;

import pelvavik.swing.event.AtTreeBoxSelectionListener;

import java.util.List;

import javax.swing.tree.TreeModel;

/**
 * <B>AtTreeBoxModel</B> is a interface for tree boxes.
 */
public interface AtTreeBoxModel extends TreeModel {

    /**
     * Adds a listener to the list that's notified each time the selection changed
     * in this model.
     *
     * @param listener 	the AtTreeBoxSelectionListener
     */	
	void addTreeBoxSelectionListener(AtTreeBoxSelectionListener listener);
    /**
     * Removes a listener from the list that's notified each time the selection changed
     * in this model.
     *
     * @param listener 	the AtTreeBoxSelectionListener
     */	
	void removeTreeBoxSelectionListener(AtTreeBoxSelectionListener listener);
	/**
	 * Sets the selected item in the model.
	 *
	 * @param anObject	the desired selection
	 * @see #getSelectedItem
	 */
	void setSelectedItem(Object anObject);
    /**
     * Returns the currently selected item.
     *
     */
	Object getSelectedItem();
    /**
     * Returns a list of all items contained in this model.
     *
     */
	List getAllItems();
		
}
