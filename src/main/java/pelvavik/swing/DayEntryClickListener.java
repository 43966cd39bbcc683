/*
 * Mouse listener attached by each DayEntryLabel that turns a double-click into a DayViewClickEvent
 * carrying the clicked entry and sends it to the owning DayPanel, whose click listener AtCalendar
 * sets to itself.
 */
package pelvavik.swing;

import pelvavik.schedule.Entry;
import pelvavik.swing.event.DayViewClickEvent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DayEntryClickListener extends MouseAdapter {
    private DayPanel dayCell;
    private Entry entry;
    
    public DayEntryClickListener(DayPanel dayCell, Entry entry) {
        this.dayCell = dayCell;
        this.entry = entry;
    }

    public void mouseClicked(MouseEvent evt) {
        // React only to double clicks
        if (evt.getClickCount() < 2)
            return;
        
        
        dayCell.notifyClick(new DayViewClickEvent(dayCell, entry));
    }
    
}
