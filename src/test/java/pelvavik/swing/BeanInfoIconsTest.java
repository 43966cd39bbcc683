/*
 * Asks each of six BeanInfo classes for all four icon kinds and checks that every icon is present
 * and measures 16 or 32 pixels square, as its kind requires.
 */
package pelvavik.swing;

import static org.junit.Assert.*;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

import javax.swing.ImageIcon;

import org.junit.Test;

public class BeanInfoIconsTest {

    @Test
    public void everyBeanInfoGivesItsFourIcons() {
        SimpleBeanInfo[] infos = {new AtCalendarBeanInfo(), new CalendarViewBeanInfo(), new AtTableBeanInfo(),
                new AtTreeBoxBeanInfo(), new AtStringListBeanInfo(), new AtCurrencyFieldBeanInfo()};
        // Each row pairs an icon kind constant with the side length expected for it.
        int[][] kinds = {{BeanInfo.ICON_MONO_16x16, 16}, {BeanInfo.ICON_COLOR_16x16, 16},
                {BeanInfo.ICON_MONO_32x32, 32}, {BeanInfo.ICON_COLOR_32x32, 32}};
        for (SimpleBeanInfo info : infos) {
            for (int[] kind : kinds) {
                Image image = info.getIcon(kind[0]);
                assertNotNull(info.getClass().getSimpleName(), image);
                // ImageIcon loads the image fully, so its width and height are known rather than
                // -1 while loading.
                ImageIcon icon = new ImageIcon(image);
                assertEquals(info.getClass().getSimpleName() + " " + kind[0], kind[1], icon.getIconWidth());
                assertEquals(kind[1], icon.getIconHeight());
            }
        }
    }
}
