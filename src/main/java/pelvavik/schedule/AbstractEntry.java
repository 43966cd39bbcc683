/*
 * Shared behaviour for Entry implementations, written only against the interface's getters and
 * setters. equals and compareTo walk the same six fields in the same order: day, whole-day flag,
 * start, end, place and description. compareTo therefore reaches its final 0 only when every field
 * passes the same tests equals uses, and EntryList's TreeSet relies on compareTo for both ordering
 * and duplicate detection. The two text helpers cut a multi-line description down to its first
 * line for the calendar cell and the table.
 */
package pelvavik.schedule;

public abstract class AbstractEntry implements Entry {

    /**
     * Copies through this object's own setters, so a subclass's setter behaviour still applies to
     * the copied values, such as SimpleEntry building a new CalendarDate for the day.
     */
    public void copyDataFrom(Entry e) {
        setDay(e.getDay());
        setWholeDay(e.isWholeDay());
        setStartTime(e.getStartTime());
        setEndTime(e.getEndTime());
        setPlace(e.getPlace());
        setDescription(e.getDescription());
    }


    /**
     * A field pair matches when both values are null, or when both are non-null and equal. Any
     * other case returns false at the first differing field, and a non-Entry argument, null
     * included, returns false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Entry)) return false;
        Entry t = (Entry)obj;

        if (getDay() == null && t.getDay() != null)
            return false;

        if (getDay() != null && t.getDay() == null)
            return false;

        if (getDay() != null && t.getDay() != null && !getDay().equals(t.getDay()))
            return false;
        
        if (isWholeDay() != t.isWholeDay())
            return false;

        if (getStartTime() == null && t.getStartTime() != null)
            return false;

        if (getStartTime() != null && t.getStartTime() == null)
            return false;

        if (getStartTime() != null && t.getStartTime() != null && !getStartTime().equals(t.getStartTime()))
            return false;

        if (getEndTime() == null && t.getEndTime() != null)
            return false;

        if (getEndTime() != null && t.getEndTime() == null)
            return false;

        if (getEndTime() != null && t.getEndTime() != null && !getEndTime().equals(t.getEndTime()))
            return false;

        if (getPlace() == null && t.getPlace() != null)
            return false;

        if (getPlace() != null && t.getPlace() == null)
            return false;

        if (getPlace() != null && t.getPlace() != null && !getPlace().equals(t.getPlace()))
            return false;

        if (getDescription() == null && t.getDescription() != null)
            return false;

        if (getDescription() != null && t.getDescription() == null)
            return false;

        if (getDescription() != null && t.getDescription() != null && !getDescription().equals(t.getDescription()))
            return false;

        return true;
    }


    /**
     * Orders by day first, then puts whole-day entries before timed ones, then compares start
     * time, end time, place and description. At every field a null sorts before a non-null value.
     * For example, two entries on the same day where only this one is whole-day give -1.
     */
    public int compareTo(Entry t) {

        if (getDay() == null && t.getDay() != null)
            return -1;

        if (getDay() != null && t.getDay() == null)
            return 1;

        if (getDay() != null && t.getDay() != null && !getDay().equals(t.getDay()))
            return getDay().compareTo(t.getDay());

        if (isWholeDay() != t.isWholeDay())
            return isWholeDay() ? -1 : 1;

        if (getStartTime() == null && t.getStartTime() != null)
            return -1;

        if (getStartTime() != null && t.getStartTime() == null)
            return 1;

        if (getStartTime() != null && t.getStartTime() != null && !getStartTime().equals(t.getStartTime()))
            return getStartTime().compareTime(t.getStartTime());

        if (getEndTime() == null && t.getEndTime() != null)
            return -1;

        if (getEndTime() != null && t.getEndTime() == null)
            return 1;

        if (getEndTime() != null && t.getEndTime() != null && !getEndTime().equals(t.getEndTime()))
            return getEndTime().compareTime(t.getEndTime());

        if (getPlace() == null && t.getPlace() != null)
            return -1;

        if (getPlace() != null && t.getPlace() == null)
            return 1;

        if (getPlace() != null && t.getPlace() != null && !getPlace().equals(t.getPlace()))
            return getPlace().compareTo(t.getPlace());

        if (getDescription() == null && t.getDescription() != null)
            return -1;

        if (getDescription() != null && t.getDescription() == null)
            return 1;

        if (getDescription() != null && t.getDescription() != null && !getDescription().equals(t.getDescription()))
            return getDescription().compareTo(t.getDescription());

        return 0;
    }


    public String toStringForCalendarPane() {
        String text = "";

        // Whole-day entries never show a start time, even when one is stored.
        if (getStartTime() != null && !isWholeDay()) {
            text += getStartTime().toString() + " ";
        }

        // A null description is appended as the text null by string concatenation.
        text += getDescription();

        // Jeżeli tekst jest wielowierszowy to wyciągamy do pierwszej linii
        if (text.indexOf('\n') != -1) {
            text = text.substring(0, text.indexOf('\n'));
        }

        return text;
    }

    public String getFirstLineOfDescription() {
        String description = getDescription();
        // Needs a non-null description; for "Lunch\nRoom 2" it returns "Lunch".
        if (description.indexOf('\n') != -1) {
            description = description.substring(0, description.indexOf('\n'));
        }

        return description;
    }
}
