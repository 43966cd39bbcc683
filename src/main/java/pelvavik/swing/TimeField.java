/*
 * A component holding a time typed as two digits, a colon and two digits, in a masked
 * JFormattedTextField kept in textField. The inner field is not added as a child: this component
 * forwards size getters and setters, painting and bounds to it.
 */
package pelvavik.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Pole do przechowywania czasu.
 */
public class TimeField extends JComponent {
    JFormattedTextField textField;
    
    public TimeField() {
        MaskFormatter formatter = new MaskFormatter();
        try {
            // With MaskFormatter each '#' accepts a single digit, and '_' marks the positions not
            // yet filled.
            formatter.setMask("##:##");
        } catch (ParseException ex) {
        }
        formatter.setPlaceholderCharacter('_');
        textField = new JFormattedTextField();
        textField.setFormatterFactory(new DefaultFormatterFactory(formatter));
    }

    public Dimension getMaximumSize() {
        return textField.getMaximumSize();
    }

    public Dimension getMinimumSize() {
        return textField.getMinimumSize();
    }

    public Dimension getPreferredSize() {
        return textField.getPreferredSize();
    }

    public void setPreferredSize(Dimension preferredSize) {
        textField.setPreferredSize(preferredSize);
    }
    
    public void setMinimumSize(Dimension minimumSize) {
        textField.setMinimumSize(minimumSize);
    }

    public void setMaximumSize(Dimension maximumSize) {
        textField.setMaximumSize(maximumSize);
    }
    
    @Override
    public void paint(Graphics gr) {
        textField.paint(gr);
    }
    
    @Override
    public void reshape(int x, int y, int width, int height) {
        super.reshape(x, y, width, height);
        // The inner field gets the same bounds as this component, then draws them through paint.
        textField.reshape(x, y, width, height);
    }
    
    
}
