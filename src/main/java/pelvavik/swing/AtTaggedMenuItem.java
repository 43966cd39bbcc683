/*
 * A menu item that carries an arbitrary tag object, so an action handler can cast the event source
 * to this type and read the tag. The two overrides only delegate to the superclass.
 */
package pelvavik.swing;

import pelvavik.Taggable;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * <B>AtTaggedMenuItem</B>is a extended menu item with <CODE>tag</CODE> object.
 * Just cast handled event generator to this type and call <CODE>getTag()</CODE>.
 */
public class AtTaggedMenuItem extends JMenuItem implements Taggable {

	protected Object tag;

	public AtTaggedMenuItem() {
	}

	public AtTaggedMenuItem(String text) {
		super(text);
	}

	public Object getTag() {
		return  this.tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	protected void fireActionPerformed( ActionEvent e) {
		super.fireActionPerformed(e);
	}

    protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent( e);
	}

}
