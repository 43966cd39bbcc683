/*
 * Holds a tree of nodes plus one selected item, and notifies selection listeners when that item
 * changes. Selection listeners share the tree model's listener list, stored under their own class
 * key. getAllItems flattens the whole tree, root included, in depth-first order.
 */
package pelvavik.swing;

import pelvavik.swing.event.AtTreeBoxSelectionEvent;
import pelvavik.swing.event.AtTreeBoxSelectionListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * <B>AtDefaultTreeBoxModel </B>is the default model for tree boxes.
 */
public class AtDefaultTreeBoxModel extends DefaultTreeModel implements AtTreeBoxModel {
	
	protected Object selectedItem;
	
	/**
	 * Default constructor.
	 *
	 * @param root The root tree node.
	 */
	public AtDefaultTreeBoxModel(TreeNode root) {
		super(root);
	}

	public void addTreeBoxSelectionListener(AtTreeBoxSelectionListener l) {
		listenerList.add(AtTreeBoxSelectionListener.class, l);
	}

	public void removeTreeBoxSelectionListener(AtTreeBoxSelectionListener l) {
		listenerList.remove(AtTreeBoxSelectionListener.class, l);
	}
	
	public Object getSelectedItem() {
		return selectedItem;
	}

    public void setSelectedItem(Object anObject) {
        // Fires only on a real change by equals: null to null, or "Asia" to an equal "Asia", sends
        // nothing, while a value to null does send an event.
        if((selectedItem != null && !selectedItem.equals(anObject)) ||
           selectedItem == null && anObject != null) {
            selectedItem = anObject;
			fireSelectionChanged(new AtTreeBoxSelectionEvent(this, anObject));
        }
    }
	
    protected void fireSelectionChanged(AtTreeBoxSelectionEvent e) {
        Object[] listeners = listenerList.getListenerList();
        // The list stores class and listener pairs, so i steps by 2 from the last pair, notifying
        // the newest-registered listener first.
        for (int i = listeners.length - 2; i >= 0; i -=2 ) {
            if (listeners[i] == AtTreeBoxSelectionListener.class) {
                ((AtTreeBoxSelectionListener)listeners[i+1]).valueChanged(e);
            }
        }
    }
		
	public List getAllItems() {		
		ArrayList items = new ArrayList();
		addNodes(items, getRoot());
		return items;
	}
	
	/**
	 * Pre-order: each node is added before its children, e.g. root, Europe, France, Great Britain,
	 * England and so on.
	 */
	private void addNodes(List list, Object node) {
		list.add(node);
		for (int i = 0; i < getChildCount(node); i++)
			addNodes(list, getChild(node, i));
	}
	
}
