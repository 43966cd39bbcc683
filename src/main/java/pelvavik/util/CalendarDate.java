/*
 * A calendar day: a GregorianCalendar held at midnight, so the inherited get, set, add, before,
 * after and compareTo work on whole days. equals and hashCode look at the day alone, which lets
 * AtCalendar keep days in a Set and DayPanel recognise today. toString gives the day as
 * dd-MM-yyyy, the pattern the calendar's pickers and table use.
 */
package pelvavik.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarDate extends GregorianCalendar {

    /**
     * Dzisiejszy dzień.
     */
    public CalendarDate() {
        this(new Date());
    }

    /**
     * @param month numer miesiąca liczony od zera, jak stałe klasy Calendar
     */
    public CalendarDate(int year, int month, int day) {
        super(year, month, day);
    }

    public CalendarDate(CalendarDate date) {
        this(date.get(YEAR), date.get(MONTH), date.get(DAY_OF_MONTH));
    }

    /**
     * Dzień, w którym wypada podana chwila; godzina jest pomijana.
     */
    public CalendarDate(Date date) {
        setTime(date);
        set(get(YEAR), get(MONTH), get(DAY_OF_MONTH), 0, 0, 0);
        set(MILLISECOND, 0);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CalendarDate)) return false;
        CalendarDate d = (CalendarDate) obj;
        return get(YEAR) == d.get(YEAR) && get(DAY_OF_YEAR) == d.get(DAY_OF_YEAR);
    }

    public int hashCode() {
        return get(YEAR) * 400 + get(DAY_OF_YEAR);
    }

    public String toString() {
        return new SimpleDateFormat("dd-MM-yyyy").format(getTime());
    }
}
