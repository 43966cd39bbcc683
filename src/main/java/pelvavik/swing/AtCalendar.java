/*
 * Swing panel with two tabs, a month grid of DayPanel cells and a table of all entries, both drawn
 * from one EntryList. rebuildPanels regenerates both views and must follow any change to the list
 * or to the shown month; the month buttons rebuild only the grid. Clicks forwarded by the cells
 * arrive in dayViewClick, which opens an AppointmentDialog, applies added or removed entries to
 * the list, notifies every registered DayViewStateListener and then rebuilds. Deleting from the
 * table tab follows the same remove, notify, rebuild order.
 */
package pelvavik.swing;

import pelvavik.schedule.DefaultEntryFactory;
import pelvavik.schedule.Entry;
import pelvavik.schedule.EntryFactory;
import pelvavik.schedule.EntryList;
import pelvavik.swing.event.DayViewClickEvent;
import pelvavik.swing.event.DayViewClickListener;
import pelvavik.swing.event.DayViewStateEvent;
import pelvavik.swing.event.DayViewStateListener;
import pelvavik.util.CalendarDate;

import java.awt.GridLayout;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * GUI Kalendarza.
 *
 */
public class AtCalendar extends JPanel implements DayViewClickListener {
    
    /**
     * Day-month-year pattern; EntryTableModel keeps its own instance of the same pattern.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    
    /**
     * Only its month and year matter to the grid, and the month buttons move it one month at a
     * time.
     */
    private CalendarDate showingDate = new CalendarDate();

    private Set<CalendarDate> selectedDates = new HashSet<CalendarDate>();
    /**
     * Handed to each AppointmentDialog that dayViewClick opens; setScheduleFactory replaces it.
     */
    private EntryFactory scheduleFactory = new DefaultEntryFactory();
    /**
     * Shared by reference with the EntryTableModel that updateTable creates, so the table reads
     * the live list.
     */
    private EntryList scheduleList = new EntryList();

    /**
     * Being a HashSet, it registers a listener once however often it is added, and notification
     * order is unspecified.
     */
    private HashSet<DayViewStateListener> modelListeners = new HashSet<DayViewStateListener>();

    /**
     * rebuildPanels fills the grid and replaces the placeholder table model as soon as the
     * components exist.
     */
    public AtCalendar() {
        initComponents();
        rebuildPanels();
    }
    
    public void setScheduleFactory(EntryFactory f) {
        this.scheduleFactory = f;
    }
    
    public void addModelListener(DayViewStateListener l) {
        modelListeners.add(l);
    }
    
    public void removeModelListener(DayViewStateListener l) {
        modelListeners.remove(l);
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        tabbedPane = new JTabbedPane();
        monthPanel = new JPanel();
        monthLabel = new JLabel();
        prevButton = new JButton();
        nextButton = new JButton();
        daysPanel = new JPanel();
        weekHeaderPanel = new JPanel();
        mondayLabel = new JLabel();
        tuesdayLabel = new JLabel();
        wednesdayLabel = new JLabel();
        thursdayLabel = new JLabel();
        fridayLabel = new JLabel();
        saturdayLabel = new JLabel();
        sundayLabel = new JLabel();
        hintLabel = new JLabel();
        listPanel = new JPanel();
        listScroll = new JScrollPane();
        table = new org.jdesktop.swingx.JXTable();
        deleteButton = new JButton();

        setLayout(new java.awt.BorderLayout());

        monthLabel.setText("Stycze\u0144, 2007");

        nextButton.setText(">");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showNextMonth(evt);
            }
        });

        prevButton.setText("<");
        prevButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showPreviousMonth(evt);
            }
        });

        daysPanel.setName("daysInMonthPanel");
        // Temporary layout; rebuildMonthView replaces it with one row per week and no gaps.
        daysPanel.setLayout(new GridLayout(1, 7, 2, 2));

        weekHeaderPanel.setLayout(new GridLayout(1,7));

        mondayLabel.setText("Pon.");
        weekHeaderPanel.add(mondayLabel);

        tuesdayLabel.setText("Wt.");
        weekHeaderPanel.add(tuesdayLabel);

        wednesdayLabel.setText("\u015ar.");
        weekHeaderPanel.add(wednesdayLabel);

        thursdayLabel.setText("Czw.");
        weekHeaderPanel.add(thursdayLabel);

        fridayLabel.setText("Pt.");
        weekHeaderPanel.add(fridayLabel);

        saturdayLabel.setText("Sob.");
        weekHeaderPanel.add(saturdayLabel);

        sundayLabel.setText("Ndz.");
        weekHeaderPanel.add(sundayLabel);

        hintLabel.setText("Aby dodać nowy termin kliknij w numer dnia w wybranym dniu");

        org.jdesktop.layout.GroupLayout monthPanelLayout = new org.jdesktop.layout.GroupLayout(monthPanel);
        monthPanel.setLayout(monthPanelLayout);
        monthPanelLayout.setHorizontalGroup(
            monthPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(monthPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(monthPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, daysPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                    .add(weekHeaderPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, monthPanelLayout.createSequentialGroup()
                        .add(prevButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(nextButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(hintLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 31, Short.MAX_VALUE)
                        .add(monthLabel)))
                .addContainerGap())
        );
        monthPanelLayout.setVerticalGroup(
            monthPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(monthPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(monthPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(monthLabel)
                    .add(prevButton)
                    .add(nextButton)
                    .add(hintLabel))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(weekHeaderPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daysPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabbedPane.addTab("Widok miesi\u0105ca", monthPanel);

        // Placeholder four-column model, replaced by an EntryTableModel when the constructor calls
        // rebuildPanels.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        listScroll.setViewportView(table);

        deleteButton.setText("Usuń zaznaczone");
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteSelected(evt);
            }
        });

        org.jdesktop.layout.GroupLayout listPanelLayout = new org.jdesktop.layout.GroupLayout(listPanel);
        listPanel.setLayout(listPanelLayout);
        listPanelLayout.setHorizontalGroup(
            listPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(listPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(deleteButton)
                .addContainerGap(382, Short.MAX_VALUE))
            .add(listScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
        );
        listPanelLayout.setVerticalGroup(
            listPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, listPanelLayout.createSequentialGroup()
                .add(listScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(deleteButton)
                .addContainerGap())
        );

        tabbedPane.addTab("Widok listy", listPanel);

        add(tabbedPane, java.awt.BorderLayout.CENTER);
    }


    private void deleteSelected(java.awt.event.ActionEvent evt) {
        // Any answer but Yes, including closing the dialog, leaves the list untouched.
        if (JOptionPane.showConfirmDialog(this, "Czy na pewno chcesz usun\u0105\u0107 zaznaczone termin" +
                "y?", "Usuni\u0119cie termin\u00f3w", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;

        int[] selectedRows = table.getSelectedRows();
        Entry[] selectedEntries = new Entry[selectedRows.length];
        
        // All selected rows are turned into entries before anything is removed. The table model
        // reads the live list by index, so removing first would shift the rows still to be read.
        // convertRowIndexToModel maps view rows to model rows when the view order differs.
        for (int i = 0; i < selectedRows.length; ++i) {
            int modelRow = table.convertRowIndexToModel(selectedRows[i]);
            // Column -1 is how EntryTableModel returns the Entry object itself instead of a cell
            // value.
            selectedEntries[i] = (Entry)table.getModel().getValueAt(modelRow, -1);
        }
        
        for (int i = 0; i < selectedRows.length; ++i) {
            scheduleList.remove(selectedEntries[i]);
            fireEntryChanged(new DayViewStateEvent(selectedEntries[i], DayViewStateEvent.KIND_REMOVED));
        }

        rebuildPanels();
    }


    private void showPreviousMonth(java.awt.event.ActionEvent evt) {
        // Changes the shown month in place; only the grid is rebuilt, because the table lists
        // every entry regardless of month.
        showingDate.add(Calendar.MONTH, -1);
        rebuildMonthView();
    }


    private void showNextMonth(java.awt.event.ActionEvent evt) {
        showingDate.add(Calendar.MONTH, 1);
        rebuildMonthView();
    }

    
    public void rebuildPanels() {
        rebuildMonthView();
        updateTable();
    }
    
    /**
     * A new model is needed whenever the list object changes, since EntryTableModel keeps the
     * EntryList reference it was built with.
     */
    private void updateTable() {
        table.setModel(new EntryTableModel(this.getScheduleList()));
    }
    
    /**
     * Lays out weeks times seven cells, starting from the Monday on or before the 1st. Leading and
     * trailing days of the neighbouring months fill the grid and are flagged as outside the
     * current month.
     */
    private void rebuildMonthView() {
        daysPanel.removeAll();
        int weeks = countWeeks(getShowingDate());
        daysPanel.setLayout(new GridLayout(weeks, 7));
        
        CalendarDate date = getFirstMonday(getShowingDate());

        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMMMMMMMMM yyyy");
        monthLabel.setText(monthFormat.format(getShowingDate().getTime()));
        
        for (int i = 0; i < weeks; ++i) {
            for (int j = 0; j < 7; ++j) {
                // Comparing only the month field is enough, because the grid spans parts of at
                // most three consecutive months.
                boolean currentMonth = getShowingDate().get(Calendar.MONTH) == date.get(Calendar.MONTH);

                // Each cell receives the entries of its own day and reports clicks back to this
                // panel.
                DayPanel dp = new DayPanel(date, currentMonth, this.getScheduleList().entriesOn(date));
                dp.setClickListener(this);
                
                daysPanel.add(dp);
                // date is a fresh object from getFirstMonday, so advancing it never moves
                // showingDate.
                date.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        
        repaint();
    }
    
    /**
     * Counts the Monday-started weeks that touch the month. A 31-day month starting on a Monday
     * gives 5: stepping a week from the 1st reaches the 8th, 15th, 22nd and 29th, then the 5th of
     * the next month, which ends the loop. The do-while matters when the first Monday lies in the
     * previous month, where a plain while would stop at once and count nothing.
     */
    private int countWeeks(CalendarDate date) {        
        int weeks = 0;
        
        CalendarDate countDate = getFirstMonday(date);
        
        do {
            weeks++;
            countDate.add(Calendar.WEEK_OF_YEAR, 1);
        } while (countDate.get(Calendar.MONTH) == date.get(Calendar.MONTH));
        
        return weeks;
    }
    
    /**
     * Works on a new CalendarDate built from the argument and steps back one day at a time from
     * the 1st until it reaches a Monday. A month starting on a Thursday starts its grid three days
     * earlier; a month starting on a Monday starts at the 1st itself.
     */
    private CalendarDate getFirstMonday(CalendarDate date) {
        CalendarDate firstDay = new CalendarDate(date);
        
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        
        while (firstDay.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            firstDay.add(Calendar.DAY_OF_MONTH, -1);
        
        return firstDay;
    }
    
    /**
     * Returns the live field, so changes made through it move the shown month without any redraw
     * until rebuildPanels is called.
     */
    public CalendarDate getShowingDate() {
        return showingDate;
    }
    
    /**
     * Does not redraw; call rebuildPanels or setScheduleList afterwards, as DemoFrame does.
     */
    public void setShowingDate(CalendarDate showingDate) {
        this.showingDate = new CalendarDate(showingDate);
    }

    public Set<CalendarDate> getSelectedDates() {
        return selectedDates;
    }

    public void setSelectedDates(Set<CalendarDate> selectedDates) {
        this.selectedDates = selectedDates;
    }
    
    public EntryFactory getScheduleFactory() {
        return scheduleFactory;
    }
    
    public EntryList getScheduleList() {
        return scheduleList;
    }
    
    /**
     * Ostrożnie z tym - kasuje wewnętrzną listę i zapisuje się listą z parametru.
     * @param scheduleList
     */
    public void setScheduleList(EntryList scheduleList) {
        // The table model is rebuilt too, since the old one still points at the previous list.
        this.scheduleList = scheduleList;
        rebuildPanels();
    }
    
    /**
     * A null evt.getDay() takes the add branch and a non-null one the edit branch; the delete
     * check runs whether or not the dialog was confirmed. The dialog's results are read right
     * after setVisible(true) returns, so this depends on the dialog blocking until it closes.
     */
    public void dayViewClick(DayViewClickEvent evt) {
        
        Window parent = null;

        // Outside a Window, the dialog gets a null parent.
        if (getRootPane().getParent() instanceof Window)
            parent = (Window)getRootPane().getParent();

        AppointmentDialog ad = new AppointmentDialog(parent, true, evt.getDay(), scheduleFactory, evt.getView().getDay());
        // The dialog edits the entry in place, so it leaves the sorted list meanwhile and goes
        // back at its new place.
        if (evt.getDay() != null)
            scheduleList.remove(evt.getDay());
        ad.setVisible(true);
        if (evt.getDay() != null)
            scheduleList.add(evt.getDay());

        if (evt.getDay() == null && ad.isConfirmed()) {
            // Adds every entry the dialog returns; the TreeSet absorbs any entry equal to one
            // already stored.
            scheduleList.addAll(ad.getAppointments());
            
            for (int i = 0; i < ad.getAppointments().size(); ++i)
                fireEntryChanged(new DayViewStateEvent(ad.getAppointments().get(i), DayViewStateEvent.KIND_ADDED));
            
            rebuildPanels();
        }

        // The edited entry is back in the list; listeners get KIND_CHANGED and both views are
        // redrawn.
        if (evt.getDay() != null && ad.isConfirmed()) {
            // Zakładamy, że w tym wypadku jest tylko jeden termin na liście
            fireEntryChanged(new DayViewStateEvent(ad.getAppointments().get(0), DayViewStateEvent.KIND_CHANGED));
            rebuildPanels();
        }

        // Obsługa usuwania terminu
        if (ad.isDeleteRequested()) {
            // Removal finds the entry through compareTo, so it removes the stored entry that
            // matches in every field.
            scheduleList.remove(ad.getAppointments().get(0));
            fireEntryChanged(new DayViewStateEvent(ad.getAppointments().get(0), DayViewStateEvent.KIND_REMOVED));
            rebuildPanels();
        }        
    }
    
    private void fireEntryChanged(DayViewStateEvent evt) {
        // Listeners run synchronously on the calling thread, in HashSet order.
        for (DayViewStateListener l : modelListeners) {
            l.stateChanged(evt);
        }
    }

    
    private javax.swing.JPanel daysPanel;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton prevButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JLabel monthLabel;
    private javax.swing.JLabel mondayLabel;
    private javax.swing.JLabel tuesdayLabel;
    private javax.swing.JLabel wednesdayLabel;
    private javax.swing.JLabel thursdayLabel;
    private javax.swing.JLabel fridayLabel;
    private javax.swing.JLabel saturdayLabel;
    private javax.swing.JLabel sundayLabel;
    private javax.swing.JLabel hintLabel;
    private javax.swing.JPanel weekHeaderPanel;
    private javax.swing.JPanel monthPanel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JScrollPane listScroll;
    private javax.swing.JTabbedPane tabbedPane;
    private org.jdesktop.swingx.JXTable table;

}
