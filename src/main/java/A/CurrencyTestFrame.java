/*
 * Builds a window that exercises AtCurrencyField: five such fields, four buttons and one plain
 * JFormattedTextField are stacked in a ten-row grid. The constructor lays out the components first
 * and only then gives fields 3 and 5 zero values that carry a unit, so those fields take on that
 * unit. The buttons act on the first field, by inserting a 10 PLN or 10 USD amount or by flipping
 * its currency, or they collect several fields' values into one message dialog. Closing the window
 * ends the process.
 */
package A;

import pelvavik.swing.AtCurrencyField;
import pelvavik.util.UnitDecimal;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Currency;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class CurrencyTestFrame extends JFrame {
    
    private AtCurrencyField unitField1;
    private AtCurrencyField unitField2;
    private AtCurrencyField unitField3;
    private AtCurrencyField unitField4;
    private AtCurrencyField unitField5;
    private JButton showValuesButton;
    private JButton inputPlnButton;
    private JButton inputUsdButton;
    private JButton toggleButton;
    
    /** Creates new form CurrencyTestFrame */
    public CurrencyTestFrame() {
        // Components must exist before the setValue calls below touch unitField3 and unitField5.
        initComponents();
        // AtCurrencyField.setValue takes on the unit of a UnitDecimal that has one, so this also
        // gives the field a unit built from the USD currency.
        unitField3.setValue(new UnitDecimal(0.0, Currency.getInstance("USD")));
        // Here the unit is given as a plain string rather than as a Currency object.
        unitField5.setValue(new UnitDecimal(0.0, "Skarbiec Akcja"));

        // pojedyncze pole
        JFormattedTextField ftf = new JFormattedTextField();
        ftf.setHorizontalAlignment(SwingConstants.RIGHT);
        // No CurrencyFormatter is installed here, so this value goes through the default
        // formatters of JFormattedTextField.
        ftf.setValue(new UnitDecimal(0.0));
        // This component fills the tenth grid row, but it is added after pack(), so the frame size
        // is not recomputed for it.
        getContentPane().add(ftf);
    }
    
    private void initComponents() {
        unitField1 = new AtCurrencyField();
        unitField2 = new AtCurrencyField();
        unitField3 = new AtCurrencyField();
        unitField4 = new AtCurrencyField();
        unitField5 = new AtCurrencyField();
        showValuesButton = new JButton();
        inputPlnButton = new JButton();
        inputUsdButton = new JButton();
        toggleButton = new JButton();
        
        // Closing the frame calls System.exit, which stops the whole JVM and not just this window.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitApplication(evt);
            }
        });
        
        // Ten rows hold five fields, four buttons and the field the constructor adds, with
        // 10-pixel gaps both ways.
        getContentPane().setLayout(new GridLayout(10, 1, 10, 10));
        
        getContentPane().add(unitField1);

        getContentPane().add(unitField2);

        getContentPane().add(unitField3);

        getContentPane().add(unitField4);

        getContentPane().add(unitField5);

        showValuesButton.setText("Pokaż wartości");
        showValuesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showValues(evt);
            }
        });

        getContentPane().add(showValuesButton);

        inputPlnButton.setText("Wstaw zł");
        inputPlnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertPln(evt);
            }
        });

        getContentPane().add(inputPlnButton);

        inputUsdButton.setText("Wstaw USD");
        inputUsdButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertUsd(evt);
            }
        });

        getContentPane().add(inputUsdButton);

        toggleButton.setText("Toggle PLN / USD");
        toggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                togglePlnUsd(evt);
            }
        });

        getContentPane().add(toggleButton);

        pack();
    }
    
    private void togglePlnUsd(ActionEvent evt) {
        // A USD field switches to PLN and any other code, or no unit yet, switches to USD.
        // setCurrency keeps the amount and swaps only the unit, so 10 USD becomes 10 PLN.
        if ("USD".equals(unitField1.getUnitCode())) {
            unitField1.setCurrency(Currency.getInstance("PLN"));
        } else {
            unitField1.setCurrency(Currency.getInstance("USD"));
        }
    }
    
    private void insertUsd(ActionEvent evt) {
        UnitDecimal usd = new UnitDecimal(10.0, Currency.getInstance("USD"));
        // Setting a value that has a unit replaces both the amount and the unit of field 1. For
        // example, after insertPln the field holds 10 USD.
        unitField1.setValue(usd);
    }
    
    private void insertPln(ActionEvent evt) {
        // Unlike insertUsd, this unit comes from the code string rather than from a Currency.
        UnitDecimal pln = new UnitDecimal(10.0, "PLN");
        unitField1.setValue(pln);
    }
    
    private void showValues(ActionEvent evt) {
        String result = "";
        // getCurrencyValue returns the field's value as a UnitDecimal that carries the field's
        // unit, so each part is printed with its unit.
        result += unitField1.getCurrencyValue() + " ";
        result += unitField2.getCurrencyValue() + " ";
        result += unitField3.getCurrencyValue() + " ";
        JOptionPane.showMessageDialog(this, result + unitField5.getCurrencyValue());
    }
    
    private void exitApplication(WindowEvent evt) {
        System.exit(0);
    }
    
    public static void main(String args[]) {
        new CurrencyTestFrame().setVisible(true);
    }
}
