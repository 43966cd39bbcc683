/*
 * Sorted collection of entries held in a TreeSet ordered by Entry.compareTo, offering lookup by
 * day for the month grid and lookup by index for the table.
 */
package pelvavik.schedule;

import pelvavik.util.CalendarDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * Lista terminów
 * 
 */
public class EntryList {

    /**
     * Entries that compare as equal count as one, so adding an identical entry again leaves the
     * set unchanged.
     */
    private TreeSet<Entry> entries = new TreeSet<Entry>();

    public void add(Entry t) {
        entries.add(t);
    }

    public void addAll(Collection<Entry> t) {
        entries.addAll(t);
    }

    public void remove(Entry t) {
        entries.remove(t);
    }
    
    public List<Entry> entriesOn(CalendarDate day) {
        List<Entry> list = new ArrayList<Entry>();
        CalendarDate findDay = new CalendarDate(day);
        
        for (Entry e : entries) {
            if (e.getDay().equals(findDay))
                list.add(e);

            // Stops at the first later day: the set is sorted by day first, so no entry after it
            // can match.
            if (e.getDay().after(findDay))
                break;
        }
        
        return list;
    }

    public List<Entry> getEntries() {
        List<Entry> ret = new ArrayList<Entry>();
        
        ret.addAll(entries);
        
        return ret;
    }

    public int size() {
        return entries.size();
    }

    public Entry getEntry(int i) {
        // Builds a fresh sorted list on each call, so index i follows compareTo order and each
        // lookup costs a full copy.
        return this.getEntries().get(i);
    }
}
