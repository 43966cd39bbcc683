/*
 * Turns field text into a UnitDecimal for AtCurrencyField. stringToValue takes the target class
 * from the formatter's value class or, failing that, from the class of the field's current value,
 * and refuses any class other than UnitDecimal. It then builds the result through a (String, Unit)
 * constructor, passing the field's unit. A construction failure becomes a ParseException. When no
 * class can be found, the raw text is returned, and AtCurrencyField.getValue wraps it later.
 */
package pelvavik.swing.A;

import pelvavik.swing.AtCurrencyField;
import pelvavik.util.Unit;
import pelvavik.util.UnitDecimal;

import java.lang.reflect.Constructor;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;

/**
 * Wyspecjalizowany formatter, który wymusza, żeby do pola był przypisywany UnitDecimal's zamiast BigDecimal's.
 *
 */
public class CurrencyFormatter extends DefaultFormatter {

    /**
     * Tworzy obiekt formattera
     */
    public CurrencyFormatter() {
        // Insert mode means typed characters are added at the caret rather than replacing the
        // following ones.
        this.setOverwriteMode(false);
    }

    /**
     * Zwraca wartość dla ciagu znaków podanych jako <code>text</code>.
     * <p>
     * Metoda ma dostęp do informacji o typie zmiennej, do której ma być wstawiona
     * wybierana wartość <code>text</code> i na tej podstawie tworzy zwracaną
     * wartość typu UnitDecimal z jednostką pola.
     * <p>
     * Taka wartość będzie zwracana przy <code>getValue()</code> na polu formatującym.
     * <p>
     * UWAGA! Ta metoda może zwracać obiekty dowolnego typu.
     * <p>
     * @see #getValueClass()
     * @param text
     * @return wartość utworzona z tekstu albo sam tekst
     * @throws java.text.ParseException
     */
    @Override
    public Object stringToValue(String text) throws ParseException {

        // jeżeli typ zwracanej wartości był zdefiniowany
        // zostanie on tu zwrócony. W tym przypadku zawsze powinna być zwrócona wartośc
        // obieku UnitDecimal
        Class<?> valueClass = this.getValueClass();

        // pobieram pole na którym zadziałał formatter,
        // czyli AtCurrencyField
        JFormattedTextField ftf = this.getFormattedTextField();

        // A null field also fails this check, so the formatter must be installed on an
        // AtCurrencyField before parsing.
        if (!(ftf instanceof AtCurrencyField)) {
            throw new RuntimeException("CurrencyFormatter przeznaczony tylko do AtCurrencyField");
        }
        AtCurrencyField atcf = (AtCurrencyField)ftf;

        // jeżeli żaden typ nie został przekazany do <code>valueClass</code>
        // pobieram wartość z pola formattera i wydobywam sobie
        // stamtąd Class
        if (valueClass == null && ftf != null) {

            // UWAGA! Value może być null !!!
            Object value = ftf.getValue();
            // A field with no value yet leaves valueClass null, so the text itself is returned.
            if (value != null) {
                valueClass = value.getClass();
            }
        }

        // jeżeli valueClass jest zdefiniowana powinna być to klasa UnitDecimal
        // inaczej zgłaszane są wyjątki
        if (valueClass != null && valueClass.equals(UnitDecimal.class) == false) {
            throw new RuntimeException("Proba uzycia CurrencyFormatter do wartosci nie bedacej UnitDecimal");
        }

        if (valueClass != null) {

            // szukam konstruktora UnitDecimal(String, Unit)
            Constructor cons = null;
            try {
                // A missing constructor leaves cons null, and the text is returned.
                cons = valueClass.getConstructor(new Class[] {String.class, Unit.class});
            } catch (NoSuchMethodException nsme) {;}

            // jeżeli istnieje konstruktor wywołuję go
            if (cons != null) {
                // Any failure while constructing, such as a number string that cannot be parsed,
                // becomes a ParseException at offset 0.
                try {
                    // jeżeli nie jestem w stanie utworzyć wartości odpowiedniego obiektu
                    // na podstawie <code>text</code> zgłaszam wyjątek ParseException
                    return cons.newInstance(new Object[] {text, atcf.getUnit()});
                } catch (Throwable ex) {;}
                throw new ParseException("Error creating instance", 0);
            }
        }

        // jeżeli nie ma takiego konstruktora przekazuję z powrotem string
        return text;
    }
}
