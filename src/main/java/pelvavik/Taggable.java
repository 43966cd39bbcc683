package pelvavik;

/**
 * <B>Taggable</B> is a generic interface definition for objects that 
 * implement <CODE>setTag</CODE> and <CODE>getTag</CODE> methods, to allow to associate
 * the object itself with any user object. For example: custom menu item can keep tag
 * that will be passed as <CODE>event.getActionCommand()</CODE>.
 */
public interface Taggable {

	/**
	 * Gets object's tag value.
	 *
	 */
	public Object getTag();

	/**
	 * Sets object's tag to any value.
	 *
	 * @param tag The tag to be set.
	 */
	public void setTag(Object tag);

}
