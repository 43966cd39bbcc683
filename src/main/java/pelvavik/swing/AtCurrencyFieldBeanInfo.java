/*
 * Describes AtCurrencyField to JavaBeans tools. It exposes just two properties, name and unitCode,
 * pairs unitCode with UnitCodeEditor so a code can be picked from a list, and returns 16 and 32
 * pixel icons loaded from classpath resources.
 */
package pelvavik.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AtCurrencyFieldBeanInfo extends SimpleBeanInfo {

    @Override
    public BeanDescriptor getBeanDescriptor() {
        return new BeanDescriptor(AtCurrencyField.class);
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The getter and setter are named explicitly. If either is missing,
            // IntrospectionException is thrown, and it is rethrown below as an unchecked
            // exception.
            PropertyDescriptor nameProp = new PropertyDescriptor("name", AtCurrencyField.class, "getName", "setName");
            PropertyDescriptor unitCodeProp = new PropertyDescriptor("unitCode", AtCurrencyField.class, "getUnitCode", "setUnitCode");
            // Tools edit unitCode through the fixed choices offered by UnitCodeEditor.
            unitCodeProp.setPropertyEditorClass(UnitCodeEditor.class);
            return new PropertyDescriptor[] {nameProp, unitCodeProp};
        } catch (IntrospectionException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Image getIcon(int iconKind) {

        // Each of the four standard icon kinds maps to its own GIF, and any other kind returns
        // null.
        if ( iconKind == BeanInfo.ICON_MONO_16x16) {
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtCurrencyFieldMono16.gif"));
        } else if (iconKind == BeanInfo.ICON_COLOR_16x16) {
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtCurrencyFieldColor16.gif"));
        } else if (iconKind == BeanInfo.ICON_MONO_32x32) {
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtCurrencyFieldMono32.gif"));
        } else if (iconKind == BeanInfo.ICON_COLOR_32x32) {
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtCurrencyFieldColor32.gif"));
        } else {
            return null;
        }
    }
}
