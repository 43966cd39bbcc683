/*
 * Demo window that hosts one AtCalendar panel, points it at the 1st of January 2007, and
 * gives it a schedule list holding one sample entry. main builds the frame on the Swing event
 * thread. The constructor lays out the components first, then sets the date, and sets the list
 * last, because only setScheduleList triggers the rebuild that draws the month and the entry.
 */
package app.demo;

import pelvavik.schedule.Entry;
import pelvavik.schedule.EntryList;
import pelvavik.schedule.SimpleEntry;
import pelvavik.util.CalendarDate;

import java.awt.EventQueue;
import java.util.Calendar;

public class DemoFrame extends javax.swing.JFrame {
    
    /** Creates new form DemoFrame */
    public DemoFrame() {
        initComponents();
        // The sample entry below falls in the same month, so it shows in the grid.
        calendar.setShowingDate(new CalendarDate(2007, Calendar.JANUARY, 1));

        EntryList kalendarz = new EntryList();
        
        Entry e = new SimpleEntry();
        e.setDay(new CalendarDate(2007, Calendar.JANUARY, 2));
        e.setDescription("Opis terminu");
        e.setPlace("Miejsce");
        kalendarz.add(e);
        
        calendar.setScheduleList(kalendarz);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        calendar = new pelvavik.swing.AtCalendar();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(calendar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(calendar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
                .addContainerGap())
        );
        
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the 447x549 window: on a 1024x768 screen, x = 577/2 = 288 and y = 219/2 = 109
        // after integer division.
        setBounds((screenSize.width-447)/2, (screenSize.height-549)/2, 447, 549);
    }

    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new DemoFrame().setVisible(true);
            }
        });
    }

    private pelvavik.swing.AtCalendar calendar;

}
