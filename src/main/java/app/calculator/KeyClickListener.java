/*
 * Click listener that forwards its fixed key label to CalculatorFragment.onKeyPressed; both kind
 * branches make the same call, and the label is sent rather than the text the key shows.
 */
package app.calculator;

import android.view.View;

public final class KeyClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final CalculatorFragment calculator;
    public final String key;

    public KeyClickListener(CalculatorFragment calculator, String key, int kind) {
        this.kind = kind;
        this.calculator = calculator;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                calculator.onKeyPressed(key);
                break;
            default:
                calculator.onKeyPressed(key);
                break;
        }
    }
}
