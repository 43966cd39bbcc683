/*
 * A time of day in hours and minutes, written and read as HH:mm. Stepping by minutes wraps around
 * midnight and returns a new object; compareTime orders two times within one day.
 */
package pelvavik.util;

public class TimeOfDay {
    private int hour;
    private int minutes;

    public TimeOfDay(int hour, int minutes) {
        this.hour = hour;
        this.minutes = minutes;
    }

    /**
     * Odczytuje czas zapisany jako HH:mm, np. "09:30".
     */
    public TimeOfDay(String text) {
        int colon = text.indexOf(':');
        if (colon == -1) {
            throw new IllegalArgumentException("Czas musi mieć postać HH:mm: " + text);
        }
        this.hour = Integer.parseInt(text.substring(0, colon).trim());
        this.minutes = Integer.parseInt(text.substring(colon + 1).trim());
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /**
     * Example: 23:45 plus 30 minutes gives 00:15.
     */
    public TimeOfDay plusMinutes(int n) {
        int total = ((hour * 60 + minutes + n) % 1440 + 1440) % 1440;
        return new TimeOfDay(total / 60, total % 60);
    }

    public TimeOfDay minusMinutes(int n) {
        return plusMinutes(-n);
    }

    /**
     * Negative when this time comes earlier in the day than t, zero when equal, positive when
     * later.
     */
    public int compareTime(TimeOfDay t) {
        return (hour * 60 + minutes) - (t.hour * 60 + t.minutes);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TimeOfDay)) return false;
        return compareTime((TimeOfDay) obj) == 0;
    }

    public int hashCode() {
        return hour * 60 + minutes;
    }

    public String toString() {
        return String.format("%02d:%02d", hour, minutes);
    }
}
