/*
 * Holds numeric values tied to a unit in a formatted text field. setValue installs a new
 * CurrencyFormatter for each Number and, when a UnitDecimal carries a unit, copies that unit into
 * the field. setUnit rebuilds the current value so the amount is kept under the new unit. getValue
 * wraps whatever the formatter produced into a UnitDecimal with the field's unit, so callers see a
 * single type. Focus and mouse handling select the whole text when the field is entered, and an
 * InputVerifier rewrites typed text when the unit's type is 1.
 */
package pelvavik.swing;

import pelvavik.swing.A.CurrencyFormatter;
import pelvavik.util.Unit;
import pelvavik.util.UnitDecimal;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Currency;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

/**
 * AtCurrencyField wyświetla pole kwoty. Pole przechowuje wartości typu UnitDecimal
 * jako właściwość value.
 */
public class AtCurrencyField extends JFormattedTextField {

    /**
     * Shared by setValue, getValue, setUnit, the verifier and CurrencyFormatter (through getUnit).
     * It stays null until a value with a unit or a unit code is set.
     */
    private Unit unit = null;
    /**
     * Read only by UnitVerifier. When false, a leading minus is stripped from the text before
     * parsing.
     */
    private boolean acceptNegative = false;
    /**
     * Set by every focus event and cleared by every mouse press. A click selects all only when a
     * focus event came after the last press.
     */
    private boolean focusSelectPending = false;

    /**
     * Tworzę nowe pole edycyjne.
     */
    public AtCurrencyField() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
        // This starting value has no unit, so unit stays null. Going through the overridden
        // setValue also installs the formatter factory.
        setValue(new UnitDecimal(0.0));
        this.setInputVerifier(new UnitVerifier());
    }

    /**
     * Pobiera ustawiona wartość jednostki dla komponentu
     * @see #setUnitCode(java.lang.String) 
     * @return jednostka
     */
    public Unit getUnit() {
        return unit;
    }

    /**
     * Ustawia wymagana jednostkę dla komponentu
     * @param unitCode
     */
    public void setUnitCode(String unitCode) {

        // Returns early when the code equals unit.getCode(), so the current value is not rebuilt.
        if (unit != null) {
            if (unitCode.equals(unit.getCode())) {
                return;
            }
        }
        // A new code, or the first code when no unit is set, goes through setUnit, which rebuilds
        // the value.
        setUnit(new Unit(unitCode));
    }

    /**
     * Pobiera obecnie ustawiony kod jednostki dla komponentu.
     * @return kod jednostki
     */
    public String getUnitCode() {
        if (unit == null) {
            return null;
        }
        return unit.getCode();
    }

    public void setCurrency(Currency currency) {
        setUnitCode(currency.getCurrencyCode());
    }

    /**
     * Ustawia wymagana jednostkę dla komponentu
     * @param unit
     */
    public void setUnit(Unit unit) {

        // Returns early only when both the old unit and the new unit exist and their codes
        // are equal. A null unit passed in is stored.
        if (this.unit != null) {
            if (unit != null) {
                if (unit.getCode().equals(this.unit.getCode())) {
                    return;
                }
            }
        }

        this.unit = unit;

        // This reads the overridden getValue, so a BigDecimal from the formatter is first turned
        // into a UnitDecimal. The amount is kept and the unit replaced, so 10 USD becomes 10 PLN.
        UnitDecimal defValue = new UnitDecimal(0.0, unit);
        if (getValue() instanceof UnitDecimal) {
            defValue = new UnitDecimal(((UnitDecimal)getValue()).toBigDecimal(), unit);
        }

        // Calls the superclass directly so the overridden setValue does not replace the formatter
        // factory or call setUnit again.
        super.setValue(defValue);
    }

    /**
     * Ustawia wartość pola.
     *
     * Obsługuje tylko liczby (Number); dla innych typów zgłaszany jest wyjątek.
     * Jednostka przekazanej wartości UnitDecimal staje się jednostką pola.
     */
    @Override
    public void setValue(Object value) {
        // The factory is replaced on every call, and a value that is not a Number throws here
        // before anything is stored.
        setFormatterFactory(createFormatterFactory(value));

        if (value instanceof UnitDecimal) {
            UnitDecimal uvalue = (UnitDecimal)value;
            // atrybut unit przechowuje info o jednostce, żeby móc ją wykorzystac
            // przy filtrowaniu danych
            if (uvalue.getUnit() != null) {
                // setUnit stores a rebuilt value. The super.setValue call below then overwrites it
                // with the caller's object.
                setUnit(uvalue.getUnit());
            }
        }

        super.setValue(value);
    }

    /**
     * Pobiera obecnie ustawianą wartość.
     * Ponieważ domyślne formatowanie udostępnia tylko typy takie jak BigDecimal,
     * ten obiekt gwarantuje, że przekazywane przez niego wartości mają typ UnitDecimal.
     * @return wartość
     * @see #getCurrencyValue()
     */
    @Override
    public Object getValue() {
        
        Object obj = super.getValue();
        
        // A null value passes through unchanged.
        if (obj == null) {
            return null;
        } else if (obj instanceof UnitDecimal) {
            return obj;
        }
        // formatowany obiekt moze być obsługiwany różnie. Pobieram obiekt
        // i wpisuję tam jednostkę
        UnitDecimal uDec;
        if (obj instanceof BigDecimal) {
            uDec = new UnitDecimal((BigDecimal)obj, unit);
        } else {
            // Results that are not BigDecimal are parsed through the String constructor. One
            // example is the raw text that CurrencyFormatter returns when it cannot determine a
            // value class.
            uDec = new UnitDecimal(obj.toString(), unit);
        }
        return uDec;
    }

    /**
     * Zwraca wartość jako UnitDecimal. Eliminuje duplikowanie informacji o jednostce.
     * @return value
     */
    public UnitDecimal getCurrencyValue() {

        // This default is kept only if the cast throws. A null from getValue is returned as null,
        // because casting null succeeds.
        UnitDecimal retVal = new UnitDecimal(0.0, unit);
        try {
            retVal = (UnitDecimal)getValue();
        } catch (ClassCastException ex) {;}

        return retVal;
    }

    /**
     * Dodaje do klasy możliwość automatycznego zaznaczenia pola edycyjnego po przejściu
     * fokusa myszką na formularz
     *
     * @param fe
     */
    @Override
    protected void processFocusEvent(FocusEvent fe) {
        // The superclass runs first so that the normal focus handling of JFormattedTextField is
        // done before the text is selected.
        super.processFocusEvent(fe);
        // zawartość pola ma zostać zaznaczona także po kliknięciu myszką
        focusSelectPending = true;
        // tylko zdarzenia FOCUS_GAINED
        if (fe.getID() == FocusEvent.FOCUS_GAINED) {
            // Focus-lost events also set the flag, but they select nothing.
            selectAll();
        } 
    }

    @Override
    protected void processMouseEvent(MouseEvent me) {
        super.processMouseEvent(me);
        // A press clears the pending flag, so later clicks in a field that already has focus leave
        // the caret where it was placed.
        if (me.getID() == MouseEvent.MOUSE_PRESSED) {
            focusSelectPending = false;
        }
        if (me.getID() == MouseEvent.MOUSE_CLICKED && focusSelectPending) {
            selectAll();
        }
    }

    private AbstractFormatterFactory createFormatterFactory(final Object value) {

        // UnitDecimal passes this check, since the constructor stores one, and any other Number,
        // such as BigDecimal, is also accepted.
        if (value instanceof Number == false) {
            throw new RuntimeException("AtCurrencyField obsluguje tylko numery a podano " + value.getClass().getName());
        }

        // A new formatter is created for each factory, and the field binds it when the factory is
        // installed.
        AbstractFormatter formatter = new CurrencyFormatter();
        return new DefaultFormatterFactory(formatter);
    }

    /**
     * Domyślne formatowanie <code>BigDecimal</code> obsługuje wartości ujemne.
     * Ta metoda zwraca informację, czy są one akceptowane przez obecna
     * instancję.
     * @return czy są wartości ujemne akceptowane
     */
    public boolean isAcceptNegative() {
        return acceptNegative;
    }

    /**
     * Ustalamy czy są akceptopwane wartości ujemne.
     * Domyślnie wartości UnitDecimal oczywiście są obsługiwane (jak w każdym BigDecimal).
     * Ta metoda przeznaczona jest do filtrowania wartości wprowadzanych z klawiatury.
     * @param acceptNegative
     */
    public void setAcceptNegative(boolean acceptNegative) {
        this.acceptNegative = acceptNegative;
    }

    /**
     * Reads acceptNegative and unit of the enclosing field on each verify call.
     */
    class UnitVerifier extends InputVerifier {

        @Override
        public boolean verify(JComponent input) {
        
            JFormattedTextField ftf = (JFormattedTextField)input;
            String text = ftf.getText();

            // For example, " -5" becomes "5" when negatives are not accepted. With acceptNegative
            // true, the text is parsed as typed.
            if (!acceptNegative && text.trim().startsWith("-")) {
                // jeżeli wartości ujemne nie są akceptowane usunięcie znaku negatywnego
                text = text.trim().substring(1);
            }
            
            // akceptowane mogą być tylko wartości numeryczne (typ jednostki 1)
            if (unit != null && unit.getType() == 1) {
                boolean rv = true;

                // Zero in the field's unit is the fallback when the text cannot be parsed.
                UnitDecimal defValue = new UnitDecimal(0.0, unit);
                try {
                    defValue = new UnitDecimal(text, unit);
                } catch (NumberFormatException nfe) {
                    rv = true;
                }

                // Setting the parsed value normalises the displayed text. When the field's text
                // already matches, nothing is set, so the formatter is not replaced again; a
                // dropped minus never matches, so it is always normalised away.
                if (!ftf.getText().equals(defValue.toString())) {
                    ftf.setValue(defValue);
                } else {
                    rv = true;
                }

                return rv;
            }

            // With no unit, or when its type is not 1, the text passes unchanged.
            return true;
        }
    }
}
