/*
 * Describes AtTreeBox to bean builders: the descriptor marks it as not a container, and each of
 * the four standard icon kinds maps to a GIF on the classpath.
 */
package pelvavik.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * <B>AtTreeBoxBeanInfo </B>provides explicit beaninfo for AtTreeBox class.
 */
public class AtTreeBoxBeanInfo extends SimpleBeanInfo {
	
	public AtTreeBoxBeanInfo() {
		super();
	}	

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor(AtTreeBox.class);
		// The "isContainer" attribute tells builders not to let other components be dropped into
		// it.
		bd.setValue("isContainer", Boolean.FALSE);		 // Not a container
		return bd;
	}		
	
	public Image getIcon(int iconKind) {
		// Any icon kind other than the four standard ones yields null, meaning no icon.
		if (iconKind == BeanInfo.ICON_MONO_16x16)
			return Toolkit.getDefaultToolkit().getImage(getClass()
                .getResource("/pelvavik/icons/AtTreeBoxMono16.gif")); 
		else if (iconKind == BeanInfo.ICON_COLOR_16x16)
			return Toolkit.getDefaultToolkit().getImage(getClass()
                .getResource("/pelvavik/icons/AtTreeBoxColor16.gif")); 
		else if (iconKind == BeanInfo.ICON_MONO_32x32)
			return Toolkit.getDefaultToolkit().getImage(getClass()
                .getResource("/pelvavik/icons/AtTreeBoxMono32.gif")); 
		else if (iconKind == BeanInfo.ICON_COLOR_32x32)
			return Toolkit.getDefaultToolkit().getImage(getClass()
                .getResource("/pelvavik/icons/AtTreeBoxColor32.gif")); 
		else return null;
	}
		
}
