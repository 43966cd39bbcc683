/*
 * Spinner model over TimeOfDay values that starts at 14:00 and steps in half-hour slots.
 */
package pelvavik.swing;

import pelvavik.util.TimeOfDay;

import javax.swing.AbstractSpinnerModel;

class SpinnerTimeModel extends AbstractSpinnerModel {
    private TimeOfDay value = new TimeOfDay(14, 0);

    public Object getValue() {
        return value;
    }

    /**
     * Accepts a TimeOfDay, or a String parsed by TimeOfDay. Any other type keeps the old value but
     * still notifies listeners.
     */
    public void setValue(Object value) {
        if (value instanceof TimeOfDay)
            this.value = (TimeOfDay)value;
        
        if (value instanceof String)
            this.value = new TimeOfDay((String)value);
        
        fireStateChanged();
    }

    public Object getNextValue() {
        TimeOfDay nv = value.plusMinutes(30);
        int minutes = nv.getMinutes();
        
        // Snap to a full or half hour
        if (minutes != 0 && minutes != 30) {
            // Rounds down to the half hour: from 14:10, 14:40 becomes 14:30.
            nv.setMinutes(minutes < 30 ? 0 : 30);
        }
        
        return nv;
    }
    
    public Object getPreviousValue() {
        TimeOfDay nv = value.minusMinutes(30);
        int minutes = nv.getMinutes();
        
        // The same downward snap applies, so from 14:10 the result is 13:30, forty minutes
        // earlier.
        if (minutes != 0 && minutes != 30) {
            nv.setMinutes(minutes < 30 ? 0 : 30);
        }
        
        return nv;
    }
}
