/*
 * A decimal amount with an optional Unit. A double is taken by its shortest decimal form, so 48.8
 * stays 48.8. toString writes the amount, then a space and the unit's code, e.g. "632.8 PLN", and
 * the String constructors read that text back, with or without the code. Amounts compare by value
 * alone.
 */
package pelvavik.util;

import java.math.BigDecimal;
import java.util.Currency;

public class UnitDecimal extends Number implements Comparable<UnitDecimal> {
    private final BigDecimal amount;
    private Unit unit;

    public UnitDecimal(double amount) {
        this(BigDecimal.valueOf(amount), (Unit) null);
    }

    public UnitDecimal(double amount, Currency currency) {
        this(BigDecimal.valueOf(amount), new Unit(currency.getCurrencyCode()));
    }

    public UnitDecimal(double amount, String unitCode) {
        this(BigDecimal.valueOf(amount), new Unit(unitCode));
    }

    public UnitDecimal(double amount, Unit unit) {
        this(BigDecimal.valueOf(amount), unit);
    }

    public UnitDecimal(BigDecimal amount) {
        this(amount, (Unit) null);
    }

    public UnitDecimal(BigDecimal amount, Unit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    /** Odczytuje kwotę bez jednostki z tekstu, np. "10.5"; tak tworzą wartość domyślne formatery pola. */
    public UnitDecimal(String text) {
        this(text, (Unit) null);
    }

    /**
     * Odczytuje kwotę z tekstu, np. "10.5" albo "10.5 USD" dla jednostki USD.
     *
     * @throws NumberFormatException gdy tekst nie jest liczbą
     */
    public UnitDecimal(String text, Unit unit) {
        this(parseAmount(text, unit), unit);
    }

    private static BigDecimal parseAmount(String text, Unit unit) {
        String number = text.trim();
        if (unit != null && number.endsWith(unit.getCode())) {
            number = number.substring(0, number.length() - unit.getCode().length()).trim();
        }
        return new BigDecimal(number);
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public BigDecimal toBigDecimal() {
        return amount;
    }

    public int intValue() {
        return amount.intValue();
    }

    public long longValue() {
        return amount.longValue();
    }

    public float floatValue() {
        return amount.floatValue();
    }

    public double doubleValue() {
        return amount.doubleValue();
    }

    public int compareTo(UnitDecimal other) {
        return amount.compareTo(other.amount);
    }

    public String toString() {
        return amount.toPlainString() + (unit == null ? "" : " " + unit.getCode());
    }
}
