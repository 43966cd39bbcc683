/*
 * Edits the unitCode property as a choice of two tags, empty and "PLN", and turns a chosen code
 * into a quoted Java string literal.
 */
package pelvavik.swing;

import java.beans.PropertyEditorSupport;

public class UnitCodeEditor extends PropertyEditorSupport {

    @Override
    public String[] getTags() {

        return new String[] {"", "PLN"};
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        setValue(text);
    }

    @Override
    public String getJavaInitializationString() {
        Object value = getValue();
        // A null or empty code returns null instead of a literal.
        if (value != null && value.toString().length() != 0) {
            return "\"" + value.toString() + "\"";
        } else {
            return null;
        }
    }
}
