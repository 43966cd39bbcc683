/*
 * EntryFactory that returns a new SimpleEntry on every call; AtCalendar uses it unless another
 * factory is set.
 */
package pelvavik.schedule;

/**
 * Domyślna fabryka generująca egzemplarze <code>SimpleEntry</code>.
 *
 */
public class DefaultEntryFactory implements EntryFactory {
    
    public Entry createEntry() {
        return new SimpleEntry();
    }
    
}
