/*
 * Supplies design-time bean metadata for AtTable: a plain bean descriptor for the AtTable class
 * and, for each requested icon kind, an image loaded from a classpath resource.
 */
package pelvavik.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo to the AtTable bean.
 */
public class AtTableBeanInfo extends SimpleBeanInfo {

	/**
	 * Return the AtTable bean descriptor.
	 */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(AtTable.class);
	}
	
	/**
	 * Return an Icon image for a bean.
	 */
	@Override
	public Image getIcon(int iconKind) {
		// Each of the four standard BeanInfo icon kinds maps to its own GIF under /pelvavik/icons,
		// and any other kind yields null, meaning no icon.
		if (iconKind == BeanInfo.ICON_MONO_16x16) {
			return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtTableMono16.gif"));			
		} else if (iconKind == BeanInfo.ICON_COLOR_16x16) {
			return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtTableColor16.gif"));
		} else if (iconKind == BeanInfo.ICON_MONO_32x32) {
			return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtTableMono32.gif"));
		} else if (iconKind == BeanInfo.ICON_COLOR_32x32) {
			return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtTableColor32.gif"));			
		} else {
			return null;
		}
	}
}
