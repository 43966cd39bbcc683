/*
 * Adapts an AtTreeBox into a table cell editor. When a table starts editing, the cell value is
 * pushed into the box's selection, and the box's current selection is read back as the edited
 * value. A listener registered on the box turns each action event from it into stopCellEditing, so
 * picking an item ends the edit. The listener's value methods are overridden to go straight to the
 * box, so its own value field is bypassed.
 */
package pelvavik.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * <B>AtDefaultCellEditor </B>is the default cell editor that uses given JComponent
 * and listen for action performed by that component, to stop editing.
 */
public class AtDefaultCellEditor extends AbstractCellEditor implements TableCellEditor {

	protected JComponent component;
	protected EditorListener handler;
	/**
	 * The number of clicks to start editing.
	 */
	protected int clickCountToEdit;

	/**
	 * The box passed in is both the editor component and the holder of the value; the handler has
	 * to be attached to it here, or selections in the box would never end editing.
	 */
	public AtDefaultCellEditor(final AtTreeBox box) {
		super();
		// With 1, isClickStart accepts any mouse event carrying at least one click.
		clickCountToEdit = 1;
		this.component = box;
		this.handler = new EditorListener() {
			public void setValue(Object value) {
				// delegate to box's model
				box.setSelectedItem(value);
			}
			public Object getValue() {
				return box.getSelectedItem();
			}
			// A drag event yields false; every other event, mouse or not, yields true.
			public boolean isEditStart(EventObject eo) {
				// mouse drags do not start editing
				return  eo instanceof MouseEvent ? 
						((MouseEvent)eo).getID() != MouseEvent.MOUSE_DRAGGED:
						true;
			}
		};
		box.addActionListener(this.handler);
	}


	public Object getCellEditorValue() {
		return this.handler.getValue();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.handler.setValue(value);
		return  this.component;
	}

	/**
	 * Here is how we change the editor value when an action is
	 * performed by underlying JComponent.
	 */
	protected class EditorListener implements ActionListener, ItemListener, Serializable {

		protected Object value;

		/**
		 * Returns the value contained in the editor.
		 *
		 */
		public Object getValue() {
			return  value;
		}

		/**
		 * Sets underlying value.
		 *
		 * @param value the new value to set
		 */
		public void setValue(Object value) {
			this.value = value;
		}

		/**
		 * Returns true if eo is <b>not</b> a MouseEvent.  Otherwise,
		 * it returns true if the necessary number of clicks have occurred, and
		 * returns false otherwise.
		 *
		 * @param   eo         the event
		 * @return  true  if cell is ready for editing, false otherwise
		 */
		public boolean isClickStart(EventObject eo) {
			// Example: with clickCountToEdit 2, a single click gives 1 >= 2, which is false, and a
			// double click gives true.
			return  eo instanceof MouseEvent ? ((MouseEvent)eo).getClickCount() >= clickCountToEdit :
					true;
		}

		/**
		 * Returns true for any event.
		 *
		 * @param   eo         the event
		 * @return  true
		 */
		public boolean isEditStart(EventObject eo) {
			return  true;
		}

		/**
		 * Returns true to indicate that the editing can be stopped.
		 *
		 * @return true
		 */
		public boolean isStopEvent(EventObject eo) {
			return  true;
		}

		/**
		 * Stops editing
		 * @return true
		 * @see #cancelEditing
		 */
		public boolean stopEditing() {
			// Calls the enclosing editor's notifier, since this is an inner class, so the table's
			// editor listeners learn that editing stopped.
			fireEditingStopped();
			return  true;
		}


		/**
		 * Cancels editing.
		 *
		 * @see #stopEditing
		 */
		public void cancelEditing() {
			
			fireEditingCanceled();
		}

		/**
		 * When an action is performed, editing is stopped.
		 */
		public void actionPerformed(ActionEvent e) {
			AtDefaultCellEditor.this.stopCellEditing();
		}

		public void itemStateChanged(ItemEvent e) {
			AtDefaultCellEditor.this.stopCellEditing();
		}

	}

}
