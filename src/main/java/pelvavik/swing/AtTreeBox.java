/*
 * A combo-box-like component whose data is a tree model with a single selected item. The component
 * registers itself with its model as a selection listener and repaints on each change, while
 * setSelectedItem on the component also notifies its own action listeners. Replacing the model
 * moves the listener registration and selects the root's first child. The look is always
 * AtBudzetTreeBoxUI, installed directly rather than through the UIManager lookup.
 */
package pelvavik.swing;

import pelvavik.swing.event.AtTreeBoxSelectionEvent;
import pelvavik.swing.event.AtTreeBoxSelectionListener;
import pelvavik.swing.plaf.basic.RendererLabel;
import pelvavik.swing.plaf.eportfel.AtBudzetTreeBoxUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <B>AtTreeBox </B>is a component that displays hierarchical combo box
 * with tree.
 */
public class AtTreeBox extends JComponent implements AtTreeBoxSelectionListener {

	private static final String  UI_CLASS_ID = "AtTreeBoxUI";

	static {
		// Maps the UI class ID for UIManager lookups; updateUI itself does not consult this
		// mapping.
		UIManager.getDefaults().put(UI_CLASS_ID, AtBudzetTreeBoxUI.class.getName());
	}

	// action command
	protected String actionCommand = "treeBoxChanged";
	// special support flags
	boolean suppressAction        = false;
	/**
	 * suppressAction lets code reacting inside model.setSelectedItem skip the following action
	 * event; actionFiring blocks nested notifications.
	 */
	boolean actionFiring           = false;

	// UI delegate 
	protected RendererLabel renderer;
	// data model
	protected AtTreeBoxModel model;
	
	/**
	 * Creates combo box using default model.
	 *
	 */
	public AtTreeBox() {
		super();
		// A model with an empty root is set before initialize, so one is in place when the UI is
		// installed.
		setModel(new AtDefaultTreeBoxModel(new DefaultMutableTreeNode()));
		initialize();
	}
	
	/**
	 * Swaps in a fresh empty model; the old model stops notifying this component.
	 */
	public void clearData() {
		setModel(new AtDefaultTreeBoxModel(new DefaultMutableTreeNode()));
	}
	
	private void initialize() {
		this.updateUI();
	}
	
	/**
	 * Notification from the <code>UIManager</code> that the look and feel
     * has changed. Always installs <code>AtBudzetTreeBoxUI</code>.
	 */
	public void updateUI() {
		setUI(new AtBudzetTreeBoxUI());
	}

	/**
	 * Returns the name of the look and feel class that renders this component.
	 * 
	 * @return the string "AtTreeBoxUI"
	 */
	public String getUIClassID() {
		return  UI_CLASS_ID;
	}

	/**
	 * Returns the string that is used as an action command
	 * when firing action events.
	 *
	 * @return 	the <CODE>ActionCommand </CODE>
	 */
	public String getActionCommand() {
		return this.actionCommand;
	}

	/**
	 * Sets cell renderer for this AtTreeBox.
	 *
	 * @param newRenderer The new renderer to set.
	 */
	public void setRenderer(RendererLabel newRenderer) {
		RendererLabel oldRenderer = this.renderer;
		this.renderer = newRenderer;
		firePropertyChange("renderer", oldRenderer, this.renderer);
		invalidate();
	}

	/**
	 * Gets currently set cell renderer for the AtTreeBox.
	 *
	 */
	public RendererLabel getRenderer() {
		return  this.renderer;
	}

	/**
	 * Sets the data-model for this combo box.
	 *
	 * @param newModel The model to set.
	 */
	public void setModel(AtTreeBoxModel newModel) {
		AtTreeBoxModel oldModel = model;		
		// The old registration is removed so a discarded model no longer repaints this component.
		if (this.model != null)
			this.model.removeTreeBoxSelectionListener(this);
		// newModel must not be null, since the listener is added to it right after the property
		// change.
		this.model = newModel;
		firePropertyChange("model", oldModel, model);
		this.model.addTreeBoxSelectionListener(this);
		// Runs after the listener is attached, so the new first selection triggers a repaint.
		selectFirstItem();
		invalidate();
	}

	protected void selectFirstItem() {
		// Select first item of the tree
		if (model != null)
		{		
			Object root = model.getRoot();
			if (root != null)
			{
				if (model.getChildCount(root) > 0)
				{
					// The first child must be a DefaultMutableTreeNode; its user object, not the
					// node, becomes the selection, e.g. "Europe" when the root's first child holds
					// that string.
					DefaultMutableTreeNode firstItem = (DefaultMutableTreeNode)model.getChild(root, 0);
					model.setSelectedItem(firstItem.getUserObject());
				}
			}
		}
	}
	/**
	 * Returns the data-model that provides the list of items from
	 * which the user can select.
	 *
	 * @return 	the <CODE>TreeModel</CODE> that provides the list of items
	 * 		from which the user can pick
	 */
	public AtTreeBoxModel getModel() {
		return  this.model;
	}

	/**
	 * Adds an <code>ActionListener</code>.  The <code>ActionListener</code>
	 * will receive an event when an item is selected. 
	 *
	 * @param l		the <code>ActionListener</code> to be added
	 */
	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	
	/*
	 * Notifies action listeners; re-entrant calls are ignored.
	 */
	protected void fireActionPerformed() {
		// If a listener calls setSelectedItem while being notified, the nested call sends no
		// event, so listeners cannot recurse.
		if (! actionFiring) {
			actionFiring = true;
			ActionEvent e = null;
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2) {
				if (listeners[i]==ActionListener.class) {
					// One event is built lazily and shared by every action listener.
					if (e == null)
						e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
								getActionCommand());
                    ((ActionListener)listeners[i+1]).actionPerformed(e);
				}
			}
			actionFiring = false;
		}
	}

	/**
	 * Sets the selected item in the combo box display area to the object in
	 * the argument and notifies action listeners.
	 *
	 * @param anObject	the desired selection
	 * @see #getSelectedItem
	 */
	public void setSelectedItem(Object anObject) {
		// The flag is cleared first so only a set made during this model update can suppress the
		// event.
		suppressAction = false;
		model.setSelectedItem(anObject);
		if (!suppressAction) {
			// Fires even when the model saw no change, e.g. setting "Asia" twice sends two action
			// events.
			fireActionPerformed();
		} else {
			suppressAction = false;
		}
	}

	/**
	 * Gets the selected item in the combo box display area.
	 */
	public Object getSelectedItem() {
		return model.getSelectedItem();
	}
	
	public void valueChanged(AtTreeBoxSelectionEvent e) {
		repaint();
	}	
	
    public void treeStructureChanged(TreeModelEvent e) {
    }
	
    public void treeNodesInserted(TreeModelEvent e) {
    }

    public void treeNodesRemoved(TreeModelEvent e) {
    }

    public void treeNodesChanged(TreeModelEvent e) {
    }		

}
