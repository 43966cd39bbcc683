/*
 * Bordered label that shows one entry's calendar-pane text inside a day cell and forwards
 * double-clicks on it to that cell as a click on this entry.
 */
package pelvavik.swing;

import pelvavik.schedule.Entry;

import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

/**
 * Etykieta zawierająca opis terminu. Wyświetlana wewnątrz komórki dnia.
 *
 */

class DayEntryLabel extends JLabel {

    private DayPanel dayCell;
    private Entry entry;

    public DayEntryLabel(DayPanel dayCell, Entry entry) {
        super(entry.toStringForCalendarPane());
        
        this.entry = entry;
        this.dayCell = dayCell;
        setBorder(new LineBorder(SystemColor.controlShadow, 1, true));
        addMouseListener(new DayEntryClickListener(dayCell, entry));

    }
}
