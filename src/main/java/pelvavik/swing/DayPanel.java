/*
 * Builds one day cell of a calendar. The border title shows the day-of-month number on the right,
 * in active or inactive text color, and the cell is orange when it is today. The constructor fills
 * a GridBag panel inside a scroll pane with one DayEntryLabel per entry, stacked in rows. A mouse
 * listener on the cell and the labels report clicks through notifyClick to the single listener set
 * by setClickListener.
 */
package pelvavik.swing;

import pelvavik.schedule.Entry;
import pelvavik.swing.event.DayViewClickEvent;
import pelvavik.swing.event.DayViewClickListener;
import pelvavik.util.CalendarDate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class DayPanel extends JPanel {
    /**
     * Copied in the constructor, so later changes to the caller's CalendarDate do not alter this
     * cell.
     */
    private CalendarDate day;
    private boolean active;
    private boolean today;
    /**
     * The caller's list is stored as given, not copied; the entry labels are built from it only
     * once, in the constructor.
     */
    private List<Entry> appointments;
    private DayViewClickListener clickListener;
    
    // GUI components
    private JPanel eventsPanel;
    private JScrollPane scrollPane;
    
    public DayPanel(CalendarDate day, boolean active, List<Entry> appointments) {
        this.day = new CalendarDate(day);
        this.active = active;
        this.appointments = appointments;
        // Compared with a default-constructed CalendarDate through equals; the result decides the
        // orange backgrounds and the etched border.
        today = (new CalendarDate().equals(day));
        // Must run after day, active and today are set, because buildLayout reads all three, and
        // before the loop, which fills the eventsPanel it creates.
        buildLayout();
        
        // fill day with entries
        
        int i;
        for (i = 0; i < appointments.size(); i++) {
            GridBagConstraints gbc = new GridBagConstraints();
            // Each entry takes its own row in list order, and it is stretched to the cell's full
            // width by the horizontal fill and weight.
            gbc.gridy = i;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            Entry entry = appointments.get(i);
            
            DayEntryLabel entryLabel = new DayEntryLabel(this, entry);
            eventsPanel.add(entryLabel, gbc);
        }
        GridBagConstraints gbc = new GridBagConstraints();
        // After the loop i equals the entry count, so the placeholder takes the row below the last
        // entry, or row 0 when the list is empty.
        gbc.gridy = i;
        gbc.weighty = 1.0;
        // empty panel which occupies the rest of the day cell,
        // keeping the entries at the top
        JPanel placeholder = new JPanel();
        // Matches the cell's background, so the empty space below the entries looks the same as
        // the rest of the cell.
        placeholder.setBackground(today ? Color.orange : UIManager.getDefaults().getColor("Panel.background"));
        eventsPanel.add(placeholder, gbc);
        
        // recognize click on panel
        this.addMouseListener(new DayEntryClickListener(this, null));
    }

    public CalendarDate getDay() {
        return day;
    }
    
    /** Przydzielenie obiektu nasluchujacego zdarzen */
    public void setClickListener(DayViewClickListener listener) {
        clickListener = listener;
    }
    
    /** Wywolanie listenera o danym zdarzeniu */
    public void notifyClick(DayViewClickEvent event) {
        // With no listener set, clicks are ignored.
        if(clickListener != null)
            clickListener.dayViewClick(event);
    }
    
    // Initialize panel's visual appearence
    private void buildLayout() {
        scrollPane = new JScrollPane();
        eventsPanel = new JPanel();
        
        setLayout(new BorderLayout());
        setBackground(today ? Color.orange : UIManager.getDefaults().getColor("Panel.background"));
        // Only today's cell gets an etched border; for other days a null border lets TitledBorder
        // use its look-and-feel default.
        setBorder(BorderFactory.createTitledBorder(today ? BorderFactory.createEtchedBorder() : null, Integer.toString(day.get(Calendar.DAY_OF_MONTH)), TitledBorder.RIGHT, TitledBorder.BELOW_TOP, new Font("Tahoma", Font.PLAIN, 11), active ? UIManager.getDefaults().getColor("textText") : UIManager.getDefaults().getColor("textInactiveText")));
        
        scrollPane.setBorder(null);
        // With no horizontal scrolling, the entry labels have to fit the cell width, and only a
        // vertical scroll bar can appear when there are many entries.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        eventsPanel.setLayout(new GridBagLayout());
        eventsPanel.setBackground(today ? Color.orange : UIManager.getDefaults().getColor("Panel.background"));
        scrollPane.setViewportView(eventsPanel);

        add(scrollPane, BorderLayout.CENTER);
    }
}
