/*
 * JavaBeans metadata describing TimeField, reusing the AtCalendar palette images as its icons.
 */
package pelvavik.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class CalendarViewBeanInfo extends SimpleBeanInfo {

    /** Creates a new instance of CalendarViewBeanInfo */
    public CalendarViewBeanInfo() {
    }

    public BeanDescriptor getBeanDescriptor() {
        // Carries only the bean class, with no customizer.
        return new BeanDescriptor(TimeField.class);
    }

    /**
     * Handles the same four icon kinds as AtCalendarBeanInfo, each loaded from the class path;
     * other kinds get null.
     */
    public Image getIcon(int iconKind) {
        if (iconKind == BeanInfo.ICON_MONO_16x16) {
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
