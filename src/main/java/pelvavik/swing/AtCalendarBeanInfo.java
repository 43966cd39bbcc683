/*
 * JavaBeans metadata that lets GUI builders list AtCalendar as a component and show its palette
 * icons.
 */
package pelvavik.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class AtCalendarBeanInfo extends SimpleBeanInfo {
    
    /** Creates a new instance of AtCalendarBeanInfo */
    public AtCalendarBeanInfo() {
    }
    
    public BeanDescriptor getBeanDescriptor() {
        // The descriptor carries only the bean class, with no customizer.
        return new BeanDescriptor(AtCalendar.class);
    }
    
    /**
     * Answers the four standard icon kinds with images loaded from the class path. Any other kind
     * gets null, meaning no icon is available for that kind.
     */
    public Image getIcon(int iconKind) {
        if (iconKind == BeanInfo.ICON_MONO_16x16 ) {
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtCalendarMono16.gif"));
        } else if (iconKind == BeanInfo.ICON_COLOR_16x16) {
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtCalendarColor16.gif"));
        } else if (iconKind == BeanInfo.ICON_MONO_32x32) {
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtCalendarMono32.gif"));
        } else if (iconKind == BeanInfo.ICON_COLOR_32x32) {
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtCalendarColor32.gif"));
        }
        
        return null;
    }
    
}
