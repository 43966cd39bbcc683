/*
 * Contract for one scheduled item: a day, a whole-day flag, optional start and end times, a place
 * and a description, plus copying and two display helpers. Extending Comparable is what lets
 * EntryList keep entries sorted in a TreeSet.
 */
package pelvavik.schedule;

import pelvavik.util.CalendarDate;
import pelvavik.util.TimeOfDay;

/**
 * Ogólny interfejs termin służący do reprezentacji terminu.
 *
 */
public interface Entry extends Comparable<Entry> {

    /**
     * Dzień, w którym odbędzie się termin.
     */
    public CalendarDate getDay();
    /**
     * EntryList.entriesOn reads this for every stored entry, so entries kept in a list need a
     * non-null day.
     */
    public void setDay(CalendarDate day);

    /**
     * When true, AbstractEntry's toStringForCalendarPane leaves the start time out of the cell
     * text.
     */
    public boolean isWholeDay();
    public void setWholeDay(boolean wholeDay);

    /**
     * Czas rozpoczęcia
     */
    public TimeOfDay getStartTime();
    public void setStartTime(TimeOfDay startTime);

    /**
     * Czas zakończenia
     */
    public TimeOfDay getEndTime();
    public void setEndTime(TimeOfDay endTime);

    /**
     * Miejsce, w którym odbędzie się termin.
     */
    public String getPlace();
    public void setPlace(String place);

    /**
     * Opis terminu.
     */
    public String getDescription();
    public void setDescription(String description);

    /**
     * Zwraca tekstową reprezentację terminu używaną do wyświetlania w komórce dnia.
     */
    public String toStringForCalendarPane();

    /**
     * Kopiuje dane z podanego terminu.
     */
    public void copyDataFrom(Entry e);

    /**
     *  Zwraca pierwszą linię opisu. Jeżeli opis wielowiersowy to zwraca tylko pierwszą linię.
     */
    public String getFirstLineOfDescription();

}
