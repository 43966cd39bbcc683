/*
 * Entry implementation backed by plain fields, with comparison, equality and display text
 * inherited from AbstractEntry. Each setter overwrites its field. setDay alone stores a new
 * CalendarDate built from its argument instead of the argument itself.
 */
package pelvavik.schedule;

import pelvavik.util.CalendarDate;
import pelvavik.util.TimeOfDay;

/**
 * Prosta implementacja złożona ze zwykłych pól.
 *
 */
public class SimpleEntry extends AbstractEntry {

    /**
     * Dzień, w którym odbędzie się termin.
     */
    private CalendarDate day;

    /**
     * Defaults to false, so a new entry counts as timed, and its start time appears in the day
     * cell once one is set.
     */
    private boolean wholeDay;

    /**
     * Czas rozpoczęcia
     */
    private TimeOfDay startTime;

    /**
     * Czas zakończenia
     */
    private TimeOfDay endTime;

    /**
     * Miejsce, w którym odbędzie się termin.
     */
    private String place;

    /**
     * Opis terminu.
     */
    private String description;


    /**
     * Returns the stored object itself, so changes made through it alter this entry.
     */
    public CalendarDate getDay() {
        return day;
    }

    public void setDay(CalendarDate day) {
        this.day = new CalendarDate(day);
    }

    public TimeOfDay getStartTime() {
        return startTime;
    }
    
    public void setStartTime(TimeOfDay startTime) {
        this.startTime = startTime;
    }

    public TimeOfDay getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeOfDay endTime) {
        this.endTime = endTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public boolean isWholeDay() {
        return wholeDay;
    }

    public void setWholeDay(boolean wholeDay) {
        this.wholeDay = wholeDay;
    }
}
