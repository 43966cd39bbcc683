/*
 * The unit of an amount, named by its code: an ISO currency such as "PLN" or "USD", or any other
 * unit such as "Skarbiec Akcja". The type, 1 or 2, tells the two apart, and for a currency code the
 * Currency is kept as well. Two units are equal when their codes are.
 */
package pelvavik.util;

import java.util.Currency;

public class Unit {
    private final String code;
    private final Currency currency;
    private final int type;

    public Unit(String code) {
        this.code = code;
        Currency c = null;
        try {
            c = Currency.getInstance(code);
        } catch (IllegalArgumentException ex) {
        }
        this.currency = c;
        this.type = (c != null) ? 1 : 2;
    }

    public String getCode() {
        return code;
    }

    /**
     * Waluta jednostki, albo null, gdy kod nie jest kodem waluty ISO.
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     * 1 dla waluty ISO, 2 dla każdej innej jednostki.
     */
    public int getType() {
        return type;
    }

    public boolean equals(Object obj) {
        return obj instanceof Unit && code.equals(((Unit) obj).code);
    }

    public int hashCode() {
        return code.hashCode();
    }
}
