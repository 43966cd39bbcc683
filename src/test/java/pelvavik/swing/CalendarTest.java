/*
 * Drives the AtCalendar inside a shown DemoFrame through its month grid, its list table and the
 * AppointmentDialog opened by double clicks, then checks the grid cells, entry labels, table rows
 * and schedule list that result. Each test starts from the demo's state: January 2007 showing and
 * one sample entry, "Opis terminu", on 2 January. A model listener registered in open records each
 * DayViewStateEvent as its kind number and entry description. The kinds the tests expect are 0
 * after adding, 1 after editing and 2 after deleting, so each test can assert which changes were
 * reported and in what order.
 */
package pelvavik.swing;

import static org.junit.Assert.*;
import static pelvavik.test.Gui.*;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.demo.DemoFrame;
import pelvavik.swing.event.DayViewStateEvent;
import pelvavik.util.CalendarDate;
import pelvavik.util.TimeOfDay;

/** Drives app.demo.DemoFrame's AtCalendar and its AppointmentDialog. */
public class CalendarTest {
    /**
     * A new frame is built for each test and disposed after it, so every test starts from the
     * demo's one sample entry.
     */
    private DemoFrame frame;
    private AtCalendar calendar;
    /**
     * One "kind description" string per reported event; JUnit creates a new test instance per
     * method, so the list starts empty in every test.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void open() throws Exception {
        frame = shown(DemoFrame::new);
        calendar = find(frame, AtCalendar.class);
        // Registered before any test step, so events holds only the changes the test itself
        // causes.
        run(() -> calendar.addModelListener(
                (DayViewStateEvent e) -> events.add(e.getKind() + " " + e.getDay().getDescription())));
    }

    @After
    public void close() throws Exception {
        run(() -> frame.dispose());
    }

    /**
     * Every DayPanel of the month grid in component order, which the tests take as day order from
     * the grid's first Monday.
     */
    private List<DayPanel> cells() throws Exception {
        return edt(() -> all(calendar, DayPanel.class, p -> true));
    }

    /**
     * Month is a zero-based Calendar constant; CalendarDate equality compares the day alone, so
     * the cell whose day matches is found.
     */
    private DayPanel cell(int year, int month, int day) throws Exception {
        CalendarDate date = new CalendarDate(year, month, day);
        return edt(() -> find(calendar, DayPanel.class, p -> p.getDay().equals(date)));
    }

    /**
     * Texts of the DayEntryLabels inside one cell, in component order.
     */
    private List<String> entries(DayPanel cell) throws Exception {
        return edt(() -> {
            List<String> texts = new ArrayList<String>();
            for (DayEntryLabel l : all(cell, DayEntryLabel.class, l -> true)) texts.add(l.getText());
            return texts;
        });
    }

    /**
     * Each table row as its first two columns joined by a space, e.g. "02-01-2007 Opis terminu":
     * the day in dd-MM-yyyy, then the description.
     */
    private List<String> tableRows() throws Exception {
        JXTable table = find(calendar, JXTable.class);
        return edt(() -> {
            List<String> rows = new ArrayList<String>();
            for (int i = 0; i < table.getRowCount(); i++) rows.add(table.getValueAt(i, 0) + " " + table.getValueAt(i, 1));
            return rows;
        });
    }

    /**
     * Picks the label whose text ends in a space and a four-digit year, the form that month(...)
     * produces.
     */
    private String monthLabel() throws Exception {
        return edt(() -> find(calendar, JLabel.class, l -> l.getText().matches(".* \\d{4}")).getText());
    }

    /**
     * Four or more M letters give the full month name in the default locale, e.g. "January 2007"
     * in an English one.
     */
    private static String month(int year, int month) {
        return new SimpleDateFormat("MMMMMMMMMMM yyyy").format(new CalendarDate(year, month, 1).getTime());
    }

    /**
     * The double click is posted with invokeLater, leaving this thread free to wait for the
     * AppointmentDialog it opens.
     */
    private AppointmentDialog openDialog(java.awt.Component clicked) throws Exception {
        SwingUtilities.invokeLater(() -> click(clicked, 2));
        return window(AppointmentDialog.class);
    }

    /**
     * The repeat-end picker is the one inside the panel titled "Powtarzaj termin"; datePicker then
     * takes any other picker in the dialog as the entry's own date.
     */
    private static JXDatePicker repeatPicker(AppointmentDialog d) {
        JPanel repeat = find(d, JPanel.class, p -> p.getBorder() instanceof TitledBorder
                && "Powtarzaj termin".equals(((TitledBorder) p.getBorder()).getTitle()));
        return find(repeat, JXDatePicker.class);
    }

    private static JXDatePicker datePicker(AppointmentDialog d) {
        JXDatePicker repeat = repeatPicker(d);
        return find(d, JXDatePicker.class, p -> p != repeat);
    }

    /** The start spinner stands left of the end spinner. */
    private static JSpinner spinner(AppointmentDialog d, boolean start) {
        List<JSpinner> s = all(d, JSpinner.class, x -> true);
        // The first two spinners found are told apart by x position rather than by container
        // order.
        boolean firstIsLeft = s.get(0).getX() < s.get(1).getX();
        return s.get(firstIsLeft == start ? 0 : 1);
    }

    /**
     * Sets the description and the place, then clicks Zapisz. The place field is the editable text
     * field inside neither a date picker nor a spinner, since both of those hold text editors of
     * their own.
     */
    private void save(AppointmentDialog d, String description, String place) throws Exception {
        run(() -> {
            find(d, JTextArea.class).setText(description);
            find(d, JTextField.class, f -> f.isEditable()
                    && SwingUtilities.getAncestorOfClass(JXDatePicker.class, f) == null
                    && SwingUtilities.getAncestorOfClass(JSpinner.class, f) == null).setText(place);
            button(d, "Zapisz").doClick();
        });
        // Saving is expected to hide the dialog; the grid and table are read only after that.
        waitHidden(d);
        flush();
    }

    @Test
    public void startsOnJanuary2007WithTheSampleEntry() throws Exception {
        // The month tab is expected to be selected on start.
        assertEquals("Widok miesiąca", edt(() -> {
            JTabbedPane tabs = find(calendar, JTabbedPane.class);
            return tabs.getTitleAt(tabs.getSelectedIndex());
        }));
        assertEquals(month(2007, Calendar.JANUARY), monthLabel());
        List<DayPanel> cells = cells();
        // 1 January 2007 is a Monday and the month has 31 days, so five weeks, 35 cells, cover it
        // from 1 January to 4 February.
        assertEquals(35, cells.size());
        assertEquals(new CalendarDate(2007, Calendar.JANUARY, 1), cells.get(0).getDay());
        assertEquals(java.util.Arrays.asList("Opis terminu"), entries(cell(2007, Calendar.JANUARY, 2)));
        Color active = UIManager.getColor("textText");
        Color inactive = UIManager.getColor("textInactiveText");
        // Cell 30 is 31 January, the month's last day, titled in the active text colour; cell 31
        // is 1 February, outside the month, titled in the inactive one.
        assertEquals(active, ((TitledBorder) cells.get(30).getBorder()).getTitleColor());
        assertEquals(inactive, ((TitledBorder) cells.get(31).getBorder()).getTitleColor());
        assertEquals(java.util.Arrays.asList("02-01-2007 Opis terminu"), tableRows());
    }

    @Test
    public void monthButtonsMoveTheGridAcrossAYearEndAndToSixWeeks() throws Exception {
        // 1 December 2006 is a Friday, so the grid starts on Monday 27 November, and 4 + 31 = 35
        // cells end on Sunday 31 December.
        run(() -> button(calendar, "<").doClick());
        assertEquals(month(2006, Calendar.DECEMBER), monthLabel());
        assertEquals(35, cells().size());
        assertEquals(new CalendarDate(2006, Calendar.NOVEMBER, 27), cells().get(0).getDay());

        for (int i = 0; i < 4; i++) run(() -> button(calendar, ">").doClick());
        assertEquals(month(2007, Calendar.APRIL), monthLabel());
        // 1 April 2007 is a Sunday: six leading days from 26 March plus 30 April days make 36, so
        // six weeks, 42 cells, are needed, ending on 6 May.
        assertEquals("April 2007 starts on a Sunday", 42, cells().size());
        assertEquals(new CalendarDate(2007, Calendar.MARCH, 26), cells().get(0).getDay());
        assertEquals(new CalendarDate(2007, Calendar.MAY, 6), cells().get(41).getDay());
    }

    @Test
    public void weekCountAndFirstMondayRules() throws Exception {
        // Each row holds year, month, expected cell count and the first cell's day of month.
        // February 2010 starts on a Monday and fills exactly 28 cells. February 2007 starts on a
        // Thursday, so the grid reaches back to 29 January for 35 cells. July 2007 starts on a
        // Sunday and needs 42 cells from 25 June.
        int[][] months = {{2010, Calendar.FEBRUARY, 28, 1}, {2007, Calendar.FEBRUARY, 35, 29}, {2007, Calendar.JULY, 42, 25}};
        for (int[] m : months) {
            run(() -> {
                // Day 15 lies inside the month; the tests call rebuildPanels each time they set
                // the showing date directly.
                calendar.setShowingDate(new CalendarDate(m[0], m[1], 15));
                calendar.rebuildPanels();
            });
            assertEquals(m[2], cells().size());
            assertEquals(m[3], cells().get(0).getDay().get(Calendar.DAY_OF_MONTH));
            assertEquals(Calendar.MONDAY, cells().get(0).getDay().get(Calendar.DAY_OF_WEEK));
        }
    }

    @Test
    public void doubleClickOnADayAddsAnEntry() throws Exception {
        // A double click on an empty day opens a new entry preset to that day and to whole-day,
        // with repeating allowed and delete disabled.
        AppointmentDialog d = openDialog(cell(2007, Calendar.JANUARY, 10));
        assertEquals(new CalendarDate(2007, Calendar.JANUARY, 10), new CalendarDate(edt(() -> datePicker(d).getDate())));
        assertTrue(edt(() -> button(d, "Cały dzień").isSelected()));
        assertTrue(edt(() -> button(d, "Powtarzaj termin do").isEnabled()));
        assertFalse(edt(() -> button(d, "Usuń").isEnabled()));

        save(d, "Spotkanie", "Biuro");
        assertEquals(java.util.Arrays.asList("Spotkanie"), entries(cell(2007, Calendar.JANUARY, 10)));
        assertEquals(java.util.Arrays.asList("02-01-2007 Opis terminu", "10-01-2007 Spotkanie"), tableRows());
        // A single add event, kind 0, is reported for the new entry.
        assertEquals(java.util.Arrays.asList("0 Spotkanie"), events);
        // The schedule list is kept in day order, so the 10 January entry follows the 2 January
        // sample at index 1.
        assertEquals("Biuro", calendar.getScheduleList().getEntry(1).getPlace());
    }

    /**
     * Zapisz is posted with invokeLater because the warning comes as a JOptionPane that blocks the
     * event call until answered. After OK, the short sleep gives the dialog time to close, and it
     * is expected to stay open.
     */
    private void saveAndAnswer(AppointmentDialog d, String message) throws Exception {
        SwingUtilities.invokeLater(() -> button(d, "Zapisz").doClick());
        JOptionPane pane = optionPane();
        assertEquals(message, edt(pane::getMessage));
        run(() -> pane.setValue(JOptionPane.OK_OPTION));
        Thread.sleep(200);
        assertTrue(edt(d::isShowing));
    }

    @Test
    public void savingWithoutADateAsksForOneAndAddsNothing() throws Exception {
        AppointmentDialog d = openDialog(cell(2007, Calendar.JANUARY, 10));
        // Saving with no date is refused; then, with a date set but repeat ticked and no end date,
        // saving is refused again.
        run(() -> datePicker(d).setDate(null));
        saveAndAnswer(d, "Podaj datę terminu");
        run(() -> {
            datePicker(d).setDate(new CalendarDate(2007, Calendar.JANUARY, 10).getTime());
            button(d, "Powtarzaj termin do").doClick();
        });
        saveAndAnswer(d, "Podaj datę końca powtarzania");
        assertTrue(d.getAppointments().isEmpty());
        run(() -> button(d, "Anuluj").doClick());
        waitHidden(d);
        flush();
        // After Anuluj only the sample entry remains and no event was reported.
        assertEquals(1, calendar.getScheduleList().size());
        assertTrue(events.isEmpty());
    }

    /**
     * Period is an index into the dialog's combo box; judged by the dates the tests expect, 0
     * steps weekly and 1 monthly.
     */
    private void saveRepeated(int day, int period, CalendarDate end) throws Exception {
        AppointmentDialog d = openDialog(cell(2007, Calendar.JANUARY, day));
        run(() -> {
            button(d, "Powtarzaj termin do").doClick();
            find(d, JComboBox.class).setSelectedIndex(period);
            repeatPicker(d).setDate(end.getTime());
        });
        save(d, "Kurs", "");
    }

    @Test
    public void repeatAddsACopyPerStepUpToAndIncludingTheEnd() throws Exception {
        // Weekly from 3 to 24 January gives 3, 10, 17 and 24, the end day included, and four add
        // events; 31 January lies past the end.
        saveRepeated(3, 0, new CalendarDate(2007, Calendar.JANUARY, 24));
        for (int day : new int[] {3, 10, 17, 24}) assertEquals(java.util.Arrays.asList("Kurs"), entries(cell(2007, Calendar.JANUARY, day)));
        assertTrue(entries(cell(2007, Calendar.JANUARY, 31)).isEmpty());
        assertEquals(4, events.size());

        // Monthly from 5 January to 5 March adds three more rows: 1 sample + 4 weekly + 3 monthly
        // = 8.
        saveRepeated(5, 1, new CalendarDate(2007, Calendar.MARCH, 5));
        run(() -> button(calendar, ">").doClick());
        assertEquals(java.util.Arrays.asList("Kurs"), entries(cell(2007, Calendar.FEBRUARY, 5)));
        run(() -> button(calendar, ">").doClick());
        assertEquals(java.util.Arrays.asList("Kurs"), entries(cell(2007, Calendar.MARCH, 5)));
        assertTrue(tableRows().contains("05-03-2007 Kurs"));
        assertEquals(8, tableRows().size());

        // The view is back on January after the two forward clicks, so that the cell for day 31
        // can be found.
        run(() -> {
            calendar.setShowingDate(new CalendarDate(2007, Calendar.JANUARY, 1));
            calendar.rebuildPanels();
        });
        saveRepeated(31, 1, new CalendarDate(2007, Calendar.MAY, 31));
        // Monthly from 31 January lands on the month's last day where the month is shorter (28
        // February, 30 April) yet returns to 31 in March and May, so each step counts from the
        // start day rather than from the previous copy.
        for (String day : new String[] {"31-01", "28-02", "31-03", "30-04", "31-05"}) assertTrue(day, tableRows().contains(day + "-2007 Kurs"));
    }

    @Test
    public void timeSpinnersDragEachOtherAndUntickWholeDay() throws Exception {
        AppointmentDialog d = openDialog(cell(2007, Calendar.JANUARY, 10));
        AbstractButton wholeDay = button(d, "Cały dzień");
        // The dialog opens whole-day. Stepping the start unticks Cały dzień and moves the end to
        // 14:30. Setting the end to 13:00 pulls the start down with it, and stepping the end up to
        // 13:30 leaves the start at 13:00, as the saved end time confirms.
        run(() -> spinner(d, true).setValue(spinner(d, true).getNextValue()));
        assertFalse(edt(wholeDay::isSelected));
        assertEquals(new TimeOfDay(14, 30), edt(() -> spinner(d, false).getValue()));
        run(() -> spinner(d, false).setValue(new TimeOfDay(13, 0)));
        assertEquals(new TimeOfDay(13, 0), edt(() -> spinner(d, true).getValue()));
        run(() -> spinner(d, false).setValue(spinner(d, false).getNextValue()));
        assertEquals(new TimeOfDay(13, 0), edt(() -> spinner(d, true).getValue()));

        // Only the first line of a two-line description shows on the label, after the start time.
        save(d, "Obiad\ndruga linia", "");
        assertEquals(java.util.Arrays.asList("13:00 Obiad"), entries(cell(2007, Calendar.JANUARY, 10)));
        assertEquals(new TimeOfDay(13, 30), calendar.getScheduleList().getEntry(1).getEndTime());
    }

    @Test
    public void doubleClickOnAnEntryEditsItInPlaceOrCancels() throws Exception {
        // An existing entry opens with its text, repeating disabled and delete enabled; Anuluj
        // leaves its place "Miejsce" and reports nothing.
        DayEntryLabel label = find(cell(2007, Calendar.JANUARY, 2), DayEntryLabel.class);
        AppointmentDialog d = openDialog(label);
        assertEquals("Opis terminu", edt(() -> find(d, JTextArea.class).getText()));
        assertFalse(edt(() -> button(d, "Powtarzaj termin do").isEnabled()));
        assertTrue(edt(() -> button(d, "Usuń").isEnabled()));
        run(() -> button(d, "Anuluj").doClick());
        waitHidden(d);
        flush();
        assertEquals("Miejsce", calendar.getScheduleList().getEntry(0).getPlace());
        assertTrue(events.isEmpty());

        AppointmentDialog d2 = openDialog(find(cell(2007, Calendar.JANUARY, 2), DayEntryLabel.class));
        // Saving from the entry's dialog edits it rather than adding one: the table keeps one row
        // and a single kind-1 event is reported.
        save(d2, "Nowy opis", "Dom");
        assertEquals(java.util.Arrays.asList("14:00 Nowy opis"), entries(cell(2007, Calendar.JANUARY, 2)));
        assertEquals(java.util.Arrays.asList("02-01-2007 Nowy opis"), tableRows());
        assertEquals(java.util.Arrays.asList("1 Nowy opis"), events);
    }

    @Test
    public void movingAnEntryToALaterDayKeepsTheOtherEntriesInTheGrid() throws Exception {
        // A whole-day entry is added on 5 January first, so the test can check that moving the
        // sample to 20 January leaves that entry in its cell and that the table re-sorts with the
        // moved entry last.
        save(openDialog(cell(2007, Calendar.JANUARY, 5)), "Piątek", "");
        AppointmentDialog d = openDialog(find(cell(2007, Calendar.JANUARY, 2), DayEntryLabel.class));
        run(() -> datePicker(d).setDate(new CalendarDate(2007, Calendar.JANUARY, 20).getTime()));
        save(d, "Opis terminu", "");
        assertEquals(java.util.Arrays.asList("Piątek"), entries(cell(2007, Calendar.JANUARY, 5)));
        assertEquals(java.util.Arrays.asList("14:00 Opis terminu"), entries(cell(2007, Calendar.JANUARY, 20)));
        assertEquals(java.util.Arrays.asList("05-01-2007 Piątek", "20-01-2007 Opis terminu"), tableRows());

        AppointmentDialog d2 = openDialog(find(cell(2007, Calendar.JANUARY, 20), DayEntryLabel.class));
        // Usuń in the dialog closes it with no confirmation pane; the test only waits for the
        // dialog to hide.
        run(() -> button(d2, "Usuń").doClick());
        waitHidden(d2);
        flush();
        assertEquals(java.util.Arrays.asList("05-01-2007 Piątek"), tableRows());
    }

    @Test
    public void deleteInTheDialogRemovesTheEntry() throws Exception {
        AppointmentDialog d = openDialog(find(cell(2007, Calendar.JANUARY, 2), DayEntryLabel.class));
        run(() -> button(d, "Usuń").doClick());
        waitHidden(d);
        flush();
        assertTrue(entries(cell(2007, Calendar.JANUARY, 2)).isEmpty());
        assertTrue(tableRows().isEmpty());
        // Deletion reports kind 2 with the removed entry's description.
        assertEquals(java.util.Arrays.asList("2 Opis terminu"), events);
    }

    @Test
    public void deleteSelectedInTheListAsksFirst() throws Exception {
        save(openDialog(cell(2007, Calendar.JANUARY, 5)), "Piątek", "");
        save(openDialog(cell(2007, Calendar.JANUARY, 6)), "Sobota", "");
        // Drops the two add events from the setup saves, so that only deletion events are
        // compared.
        events.clear();
        JXTable table = find(calendar, JXTable.class);
        // The table now holds the sample, Piątek and Sobota; rows 0 and 2 select the sample and
        // Sobota.
        run(() -> {
            JTabbedPane tabs = find(calendar, JTabbedPane.class);
            tabs.setSelectedIndex(tabs.indexOfTab("Widok listy"));
            table.getSelectionModel().setSelectionInterval(0, 0);
            table.getSelectionModel().addSelectionInterval(2, 2);
        });
        // Posted with invokeLater because the button shows a confirmation pane that blocks the
        // event call until answered.
        SwingUtilities.invokeLater(() -> button(calendar, "Usuń zaznaczone").doClick());
        JOptionPane no = optionPane();
        run(() -> no.setValue(JOptionPane.NO_OPTION));
        flush();
        assertEquals(3, tableRows().size());

        SwingUtilities.invokeLater(() -> button(calendar, "Usuń zaznaczone").doClick());
        JOptionPane yes = optionPane();
        run(() -> yes.setValue(JOptionPane.YES_OPTION));
        Thread.sleep(200);
        flush();
        assertEquals(java.util.Arrays.asList("05-01-2007 Piątek"), tableRows());
        // Yes removes both selected entries, reporting one kind-2 event per entry in table order,
        // and leaves Piątek.
        assertEquals(java.util.Arrays.asList("2 Opis terminu", "2 Sobota"), events);
    }

    @Test
    public void todaysCellIsOrangeWithAnEtchedBorder() throws Exception {
        // Shows the current month so that today's cell is in the grid; any other cell is expected
        // not to be orange.
        CalendarDate today = new CalendarDate();
        run(() -> {
            calendar.setShowingDate(today);
            calendar.rebuildPanels();
        });
        DayPanel cell = edt(() -> find(calendar, DayPanel.class, p -> p.getDay().equals(today)));
        assertEquals(Color.orange, cell.getBackground());
        // The etched border is the inner border of the cell's TitledBorder.
        assertTrue(((TitledBorder) cell.getBorder()).getBorder() instanceof EtchedBorder);
        DayPanel other = edt(() -> find(calendar, DayPanel.class, p -> !p.getDay().equals(today)));
        assertNotEquals(Color.orange, other.getBackground());
    }
}
