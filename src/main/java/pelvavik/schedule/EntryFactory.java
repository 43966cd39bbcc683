package pelvavik.schedule;

/**
 * Klasa generująca obiekty klasy <code>Entry</code>.
 *
 */
public interface EntryFactory {
    
    /**
     * Tworzy nowy pusty termin.
     */
    public Entry createEntry();
    
}
