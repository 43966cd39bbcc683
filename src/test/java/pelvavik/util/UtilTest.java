/*
 * Checks three value types: a calendar date compared by day alone, a time of day whose minute
 * arithmetic wraps at midnight, and a decimal carrying a unit that is a currency or another name.
 */
package pelvavik.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class UtilTest {

    @Test
    public void calendarDateEqualsByDayAndAddsAcrossMonthEnd() {
        CalendarDate d = new CalendarDate(2007, Calendar.JANUARY, 31);
        // Twelve hours later on the same day must be equal, hash alike and compare as zero, so
        // only the day counts.
        CalendarDate atNoon = new CalendarDate(new java.util.Date(d.getTimeInMillis() + 12 * 3600 * 1000L));
        assertEquals(d, atNoon);
        Set<CalendarDate> days = new HashSet<CalendarDate>();
        days.add(d);
        assertTrue(days.contains(atNoon));
        assertEquals(0, d.compareTo(atNoon));

        // Adding a day to 31 January must roll into February and leave the copied original
        // unchanged.
        CalendarDate next = new CalendarDate(d);
        next.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new CalendarDate(2007, Calendar.FEBRUARY, 1), next);
        assertTrue(next.after(d));
        assertEquals(new CalendarDate(2007, Calendar.JANUARY, 31), d);
        // Printed as day-month-year with two-digit day and month.
        assertEquals("01-02-2007", next.toString());
    }

    @Test
    public void timeOfDayParsesStepsAndCompares() {
        TimeOfDay t = new TimeOfDay("09:30");
        assertEquals(new TimeOfDay(9, 30), t);
        assertEquals("10:00", t.plusMinutes(30).toString());
        assertEquals("09:00", t.minusMinutes(30).toString());
        // 23:45 plus 30 minutes wraps past midnight to 00:15.
        assertEquals("00:15", new TimeOfDay(23, 45).plusMinutes(30).toString());
        assertEquals("09:30", t.toString());
        assertTrue(t.compareTime(new TimeOfDay(10, 0)) < 0);
        assertTrue(new TimeOfDay(10, 0).compareTime(t) > 0);
        // An unpadded hour parses to the same time.
        assertEquals(0, t.compareTime(new TimeOfDay("9:30")));
    }

    @Test
    public void unitDecimalKeepsUnitAndReadsItsTextBack() {
        UnitDecimal usd = new UnitDecimal(12.2, java.util.Currency.getInstance("USD"));
        assertEquals("12.2 USD", usd.toString());
        assertEquals(new Unit("USD"), usd.getUnit());
        // A currency code gives unit type 1; a name that is not a currency gives type 2 and no
        // currency.
        assertEquals(1, usd.getUnit().getType());
        assertEquals(2, new Unit("Skarbiec Akcja").getType());
        assertNull(new Unit("Skarbiec Akcja").getCurrency());

        UnitDecimal back = new UnitDecimal(usd.toString(), usd.getUnit());
        assertEquals(0, back.compareTo(usd));
        assertEquals(new BigDecimal("12.2"), back.toBigDecimal());
        // Surrounding spaces are trimmed, and a null unit adds no suffix to the text.
        assertEquals("7.5", new UnitDecimal(" 7.5 ", null).toString());
        assertTrue(new UnitDecimal(1.0).compareTo(new UnitDecimal(2.0, "PLN")) < 0);
        try {
            new UnitDecimal("abc", usd.getUnit());
            fail();
        } catch (NumberFormatException expected) {
        }
    }
}
