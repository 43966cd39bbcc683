/*
 * Supplies design-time bean information for AtStringList: a bean descriptor for that class and an
 * icon image for each of the four standard icon kinds, loaded from GIF resources on the classpath.
 */
package pelvavik.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class AtStringListBeanInfo extends SimpleBeanInfo
{
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(AtStringList.class);
    }

    /**
     * Each icon-kind constant selects its own resource path.
     */
    public Image getIcon(int type)
    {
        if (type == BeanInfo.ICON_MONO_16x16)
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtStringListMono16.gif"));

        if (type == BeanInfo.ICON_COLOR_16x16)
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtStringListColor16.gif"));

        if (type == BeanInfo.ICON_MONO_32x32)
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtStringListMono32.gif"));

        if (type == BeanInfo.ICON_COLOR_32x32)
            return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/pelvavik/icons/AtStringListColor32.gif"));

        // Any other icon kind has no image.
        return  null;
    }
}
