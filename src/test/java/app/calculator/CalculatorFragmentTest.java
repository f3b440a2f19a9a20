/*
 * Drives CalculatorFragment through key sequences and checks the resulting input string.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calculator's key rules: left-to-right chaining, percent, sign and division by zero. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {

    /**
     * Each call uses a fresh, unattached fragment, so sequences share no state; the result is read
     * from currentInput after the last key.
     */
    private static String press(String... keys) {
        CalculatorFragment calculator = new CalculatorFragment();
        for (String key : keys) {
            calculator.onKeyPressed(key);
        }
        return calculator.currentInput;
    }

    @Test
    public void chainsLeftToRight() {
        // Left-to-right means 2 + 3 gives 5 before × 4, so 20 rather than 14.
        assertEquals("20", press("2", "+", "3", "×", "4", "="));
        assertEquals("-5", press("5", "±", "="));
        assertEquals("2.5", press("5", "÷", "2", "="));
    }

    @Test
    public void fractionsChainUnderACommaLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        // The German locale formats decimals with a comma, yet the result must read 0.25 and chain
        // into 0.5; the finally restores the locale for other tests.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            assertEquals("0.25", press("1", "÷", "4", "="));
            assertEquals("0.5", press("1", "÷", "4", "=", "×", "2", "="));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void divisionByZeroShowsError() {
        assertEquals("Error", press("8", "÷", "0", "="));
    }
}
