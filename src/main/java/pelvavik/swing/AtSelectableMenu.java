/*
 * A menu that also behaves as a clickable item: a click fires an action event from it and closes
 * the popup chain it sits in. A static block maps its UI class ID to a basic UI class in the
 * UIManager defaults so updateUI can look it up. It also carries an arbitrary tag through the
 * Taggable methods.
 */
package pelvavik.swing;

import pelvavik.Taggable;
import pelvavik.swing.plaf.basic.AtBasicSelectableMenuUI;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * <B>AtSelectableMenu</B> is a menu that can itself be selected like a
 * menu item. When the object is clicked it fires action performed and
 * hides the top-level popup menu.
 */
public class AtSelectableMenu extends JMenu implements Taggable {

	private static final String  UI_CLASS_ID = "AtSelectableMenuUI";

	static {
		UIManager.getDefaults().put(UI_CLASS_ID, AtBasicSelectableMenuUI.class.getName());
	}

	protected Object tag;


	public AtSelectableMenu() {
		this( "");
	}

	public AtSelectableMenu(String text) {
		super( text);
	}

	public String getUIClassID() {
		return  UI_CLASS_ID;
	}

	public void updateUI() {
		setUI(( AtBasicSelectableMenuUI)UIManager.getUI( this));
	}

	public void setUI ( AtBasicSelectableMenuUI ui ) {
		super.setUI( ui);
	}
	
    /**
     * Shows a pressed look for pressTime milliseconds by sleeping on the calling thread, then
     * releases the model; no action event is fired here.
     */
    public void doClick(int pressTime) {

        Dimension size = getSize();
		
        model.setArmed(true);
        model.setPressed(true);
		
        paintImmediately(new Rectangle(0,0, size.width, size.height));

        try { Thread.sleep(pressTime); }
        catch (InterruptedException ie) {}
		
        model.setPressed(false);
        model.setArmed(false);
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
		
  		if(e.getID() == MouseEvent.MOUSE_CLICKED)
  		{
  			// The event's source is the button model, its command is null and its time is the
  			// current clock.
  			super.fireActionPerformed( 
  					new ActionEvent(getModel(), 
  							ActionEvent.ACTION_PERFORMED, 
  							null ,
  							new Date().getTime(), 
  							InputEvent.BUTTON1_MASK));
  			// The loop climbs nested selectable menus: if B sits in A's popup and A in a File
  			// menu's popup, pm moves from B's popup to the File popup and stops because File's
  			// invoker is not a selectable menu, so that popup is hidden. A menu bar is no popup:
  			// a menu on one starts from its own popup, and the climb stops below the bar.
  			JPopupMenu pm = getParent() instanceof JPopupMenu ? (JPopupMenu)getParent() : getPopupMenu();

  			// get top-level menu
  			while (pm.getInvoker() instanceof AtSelectableMenu && pm.getInvoker().getParent() instanceof JPopupMenu)
  			{
  				pm = (JPopupMenu)(pm.getInvoker().getParent());
  			}
  			pm.setVisible(false);
  		}
		// The click still reaches normal menu handling after the popup is hidden.
		super.processMouseEvent( e);
	}
 
}
