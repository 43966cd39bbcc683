/*
 * Checks how EntryList orders entries and treats duplicates, using January 2007 entries built by a
 * local factory. Entries are expected sorted by day, then whole-day before timed, then by start
 * time, and both getEntry and entriesOn follow that order. An entry equal to one already held is
 * counted once, and remove matches by equality, so a freshly built copy removes the stored entry.
 */
package pelvavik.schedule;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import pelvavik.util.CalendarDate;
import pelvavik.util.TimeOfDay;

public class EntryListTest {

    /**
     * Builds a SimpleEntry on the given January 2007 day; a timed entry runs one hour from
     * hour:00, and a whole-day entry gets no times, so hour is ignored for it.
     */
    private static Entry entry(int day, boolean wholeDay, int hour, String description) {
        Entry e = new SimpleEntry();
        e.setDay(new CalendarDate(2007, Calendar.JANUARY, day));
        e.setWholeDay(wholeDay);
        if (!wholeDay) {
            e.setStartTime(new TimeOfDay(hour, 0));
            e.setEndTime(new TimeOfDay(hour + 1, 0));
        }
        e.setPlace("");
        e.setDescription(description);
        return e;
    }

    private static List<String> descriptions(List<Entry> entries) {
        List<String> l = new ArrayList<String>();
        for (Entry e : entries) l.add(e.getDescription());
        return l;
    }

    @Test
    public void entriesAreSortedByDayThenWholeDayThenStartAndFoundPerDay() {
        EntryList list = new EntryList();
        list.add(entry(3, false, 9, "c"));
        list.add(entry(2, false, 15, "b15"));
        list.add(entry(2, false, 8, "b8"));
        list.add(entry(2, true, 0, "bCały"));
        list.add(entry(1, false, 10, "a"));

        // The entries were added in mixed order; the expected order puts day 1 first and, within
        // day 2, the whole-day entry ahead of 8:00 and 15:00.
        assertEquals(java.util.Arrays.asList("a", "bCały", "b8", "b15", "c"), descriptions(list.getEntries()));
        // getEntry indexes the sorted order, so index 2 is the 8:00 entry of day 2.
        assertEquals("b8", list.getEntry(2).getDescription());
        assertEquals(java.util.Arrays.asList("bCały", "b8", "b15"),
                descriptions(list.entriesOn(new CalendarDate(2007, Calendar.JANUARY, 2))));
        assertTrue(list.entriesOn(new CalendarDate(2007, Calendar.JANUARY, 4)).isEmpty());
    }

    @Test
    public void anIdenticalEntryCountsOnceAndAnEqualCopyRemovesIt() {
        EntryList list = new EntryList();
        list.add(entry(2, false, 8, "x"));
        list.add(entry(2, false, 8, "x"));
        list.add(entry(2, false, 8, "y"));
        // The second "x" equals the first and is not added again; "y" differs only in description
        // and is kept, giving 2.
        assertEquals(2, list.size());

        list.remove(entry(2, false, 8, "x"));
        assertEquals(java.util.Arrays.asList("y"), descriptions(list.getEntries()));
    }
}
