/*
 * Drives CurrencyTestFrame, checking its five AtCurrencyFields, numbered by position from 1, and
 * one plain JFormattedTextField. The tests cover typed input, the input verifier, the unit
 * properties, the formatter and the bean support. Typed input goes through a java.awt.Robot with
 * real mouse clicks and key presses, so those tests need a screen and a window that can take
 * focus. The remaining checks set values and call methods directly inside run.
 */
package pelvavik.swing;

import static org.junit.Assert.*;
import static pelvavik.test.Gui.*;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Currency;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import A.CurrencyTestFrame;
import pelvavik.swing.A.CurrencyFormatter;
import pelvavik.util.Unit;
import pelvavik.util.UnitDecimal;

/** Drives A.CurrencyTestFrame and its AtCurrencyFields. */
public class CurrencyFieldTest {
    private CurrencyTestFrame frame;
    private List<AtCurrencyField> fields;
    private Robot robot;

    @Before
    public void open() throws Exception {
        // Left at 0,0 for the robot, as TreeBoxTest tells.
        frame = shown(CurrencyTestFrame::new);
        fields = all(frame, AtCurrencyField.class, f -> true);
        robot = new Robot();
        // A 20 ms pause after each robot event gives the event queue time to handle the presses in
        // order.
        robot.setAutoDelay(20);
    }

    @After
    public void close() throws Exception {
        run(() -> frame.dispose());
    }

    /**
     * Fields are numbered from 1, in the order all returns them.
     */
    private AtCurrencyField field(int n) {
        return fields.get(n - 1);
    }

    private String text(int n) throws Exception {
        return edt(() -> field(n).getText());
    }

    private void press(String button) throws Exception {
        run(() -> button(frame, button).doClick());
    }

    /** Clicks into the field, which selects its text, types over it and moves focus on with Tab. */
    private void typeInto(JFormattedTextField f, String keys) throws Exception {
        // The click point is the centre of the field on screen.
        java.awt.Point p = edt(() -> {
            java.awt.Point s = f.getLocationOnScreen();
            return new java.awt.Point(s.x + f.getWidth() / 2, s.y + f.getHeight() / 2);
        });
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // Waits up to 50 × 20 ms, one second, for the click to give the field focus before typing.
        for (int i = 0; i < 50 && !edt(f::isFocusOwner); i++) Thread.sleep(20);
        flush();
        // Selecting all makes the typed keys replace the old text.
        run(f::selectAll);
        for (char c : (keys + "\t").toCharArray()) {
            // Period, minus and tab get explicit key codes, and other characters are mapped with
            // getExtendedKeyCodeForChar; the trailing tab moves focus on, which ends the edit.
            int code = c == '.' ? KeyEvent.VK_PERIOD : c == '-' ? KeyEvent.VK_MINUS : c == '\t' ? KeyEvent.VK_TAB
                    : KeyEvent.getExtendedKeyCodeForChar(c);
            robot.keyPress(code);
            robot.keyRelease(code);
        }
        robot.waitForIdle();
        Thread.sleep(200);
        flush();
    }

    @Test
    public void startsWithFiveZeroFieldsAndAPlainOne() throws Exception {
        assertEquals(5, fields.size());
        // Field 1 starts unitless, field 3 in USD and field 5 in a unit that is no currency; the
        // plain field's value is compared with a unitless zero by text.
        assertEquals("0.0", text(1));
        assertEquals("0.0 USD", text(3));
        assertEquals("USD", edt(() -> field(3).getUnitCode()));
        assertEquals("0.0 Skarbiec Akcja", text(5));
        JFormattedTextField plain = find(frame, JFormattedTextField.class, f -> !(f instanceof AtCurrencyField));
        assertEquals(new UnitDecimal(0.0).toString(), edt(plain::getValue).toString());
    }

    @Test
    public void typedAmountIsCommittedInTheFieldsUnitAndTextIsRefused() throws Exception {
        // A number is committed as 12.5 in field 2's unitless value; "abc" is refused and the last
        // valid text comes back.
        typeInto(field(2), "12.5");
        assertEquals("12.5", text(2));
        assertEquals(0, new UnitDecimal(12.5).compareTo(edt(() -> field(2).getCurrencyValue())));
        typeInto(field(2), "abc");
        assertEquals("12.5", text(2));

        // After Wstaw zł gives field 1 the PLN unit, a typed 7 is shown and stored with that unit.
        press("Wstaw zł");
        typeInto(field(1), "7");
        assertEquals("7 PLN", text(1));
        assertEquals(new Unit("PLN"), edt(() -> field(1).getCurrencyValue().getUnit()));
    }

    @Test
    public void plainFieldKeepsAUnitDecimalThroughTheDefaultFormatters() throws Exception {
        JFormattedTextField plain = find(frame, JFormattedTextField.class, f -> !(f instanceof AtCurrencyField));
        // DefaultFormatter builds the new value through UnitDecimal's String constructor, so the
        // value stays a UnitDecimal; compareTo ignores scale, so "12" matches however it is
        // stored.
        for (String amount : new String[] {"5.5", "12"}) {
            typeInto(plain, amount);
            assertEquals(amount, edt(plain::getText));
            Object value = edt(plain::getValue);
            assertTrue(value instanceof UnitDecimal);
            assertEquals(0, new UnitDecimal(amount, null).compareTo((UnitDecimal) value));
        }
        typeInto(plain, "abc");
        assertEquals("12", edt(plain::getText));
    }

    @Test
    public void verifierDropsTheMinusOfANumericUnitUnlessNegativesAreAccepted() throws Exception {
        // For a currency unit the minus is dropped, so -5 becomes 5 USD, until
        // setAcceptNegative(true) lets negatives through.
        typeInto(field(3), "-5");
        assertEquals("5 USD", text(3));
        assertEquals(5, edt(() -> field(3).getCurrencyValue()).intValue());

        run(() -> field(3).setAcceptNegative(true));
        typeInto(field(3), "-5");
        assertEquals("-5 USD", text(3));
        assertEquals(-5, edt(() -> field(3).getCurrencyValue()).intValue());
    }

    @Test
    public void verifierRules() throws Exception {
        // The verifier is called directly and returns true in each case: it rewrites "-5 USD" to
        // "5 USD" and unreadable text to a zero amount in the field's unit, and leaves a
        // non-currency unit's text as typed.
        run(() -> {
            AtCurrencyField usd = field(3);
            usd.setText("-5 USD");
            assertTrue(usd.getInputVerifier().verify(usd));
            assertEquals("5 USD", usd.getText());
            usd.setText("x");
            assertTrue(usd.getInputVerifier().verify(usd));
            assertEquals("0.0 USD", usd.getText());

            AtCurrencyField fund = field(5);
            fund.setText("-5");
            assertTrue(fund.getInputVerifier().verify(fund));
            assertEquals("a unit that is no currency is left as typed", "-5", fund.getText());
        });
    }

    @Test
    public void showValuesListsFourFieldsWithTheirUnits() throws Exception {
        SwingUtilities.invokeLater(() -> button(frame, "Pokaż wartości").doClick());
        JOptionPane pane = optionPane();
        // The message is four amounts joined by spaces, each followed by its unit code where the
        // field has one.
        assertEquals("0.0 0.0 0.0 USD 0.0 Skarbiec Akcja", edt(pane::getMessage));
        run(() -> pane.setValue(JOptionPane.OK_OPTION));
    }

    @Test
    public void insertPutsTenInTheGivenUnit() throws Exception {
        press("Wstaw zł");
        // Wstaw sets 10 together with the unit; Wstaw USD replaces both, and the ISO code resolves
        // to a Currency.
        assertEquals("10.0 PLN", text(1));
        assertEquals("PLN", edt(() -> field(1).getUnitCode()));
        press("Wstaw USD");
        assertEquals("10.0 USD", text(1));
        assertEquals(Currency.getInstance("USD"), edt(() -> field(1).getUnit().getCurrency()));
    }

    @Test
    public void toggleFlipsBetweenUsdAndPlnKeepingTheAmount() throws Exception {
        // From a unitless field, toggling gives USD; after that it alternates between USD and PLN,
        // keeping the amount.
        press("Toggle PLN / USD");
        assertEquals("0.0 USD", text(1));
        press("Wstaw USD");
        press("Toggle PLN / USD");
        assertEquals("10.0 PLN", text(1));
        press("Toggle PLN / USD");
        assertEquals("10.0 USD", text(1));
    }

    @Test
    public void unitPropertySwapsTheUnitKeepingTheAmount() throws Exception {
        run(() -> {
            AtCurrencyField f = new AtCurrencyField();
            // Changing the unit code swaps the unit and keeps the amount; setting the same code
            // again keeps the very same value object.
            f.setValue(new UnitDecimal(3.5, "PLN"));
            f.setUnitCode("EUR");
            assertEquals("3.5 EUR", f.getCurrencyValue().toString());
            Object value = f.getValue();
            f.setUnitCode("EUR");
            assertSame(value, f.getValue());
            f.setCurrency(Currency.getInstance("USD"));
            assertEquals("3.5 USD", f.getCurrencyValue().toString());
            f.setUnit(new Unit("Skarbiec Akcja"));
            assertEquals("3.5 Skarbiec Akcja", f.getCurrencyValue().toString());
            // A String value is refused with a runtime exception whose message contains "tylko
            // numery".
            try {
                f.setValue("3.5");
                fail();
            } catch (RuntimeException expected) {
                assertTrue(expected.getMessage().contains("tylko numery"));
            }
        });
    }

    @Test
    public void formatterParsesInTheFieldsUnitAndRefusesText() throws Exception {
        run(() -> {
            AtCurrencyField f = new AtCurrencyField();
            f.setUnitCode("USD");
            // The field's formatter parses text in the field's unit, so "2.25 USD" round-trips,
            // and text that is no number raises ParseException.
            CurrencyFormatter formatter = (CurrencyFormatter) f.getFormatter();
            try {
                UnitDecimal v = (UnitDecimal) formatter.stringToValue("2.25 USD");
                assertEquals("2.25 USD", v.toString());
                formatter.stringToValue("dwa");
                fail();
            } catch (ParseException expected) {
            }
            // Installed in a plain JFormattedTextField rather than an AtCurrencyField, the
            // formatter fails with a runtime exception instead of a ParseException.
            CurrencyFormatter loose = new CurrencyFormatter();
            loose.install(new JFormattedTextField());
            try {
                loose.stringToValue("1");
                fail();
            } catch (RuntimeException | ParseException expected) {
                assertTrue(expected instanceof RuntimeException);
            }
        });
    }

    @Test
    public void beanSupportOffersUnitCodes() {
        // The editor offers an empty tag and PLN; an empty code gives no initialization string,
        // and the BeanInfo describes two properties.
        UnitCodeEditor editor = new UnitCodeEditor();
        assertArrayEquals(new String[] {"", "PLN"}, editor.getTags());
        editor.setAsText("PLN");
        assertEquals("PLN", editor.getValue());
        assertEquals("\"PLN\"", editor.getJavaInitializationString());
        editor.setAsText("");
        assertNull(editor.getJavaInitializationString());
        assertEquals(2, new AtCurrencyFieldBeanInfo().getPropertyDescriptors().length);
    }
}
