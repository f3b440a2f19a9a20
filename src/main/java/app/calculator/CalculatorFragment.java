/*
 * Calculator screen that Z builds as a five-row keypad from the parallel BUTTON_LABELS,
 * BUTTON_TYPES and BUTTON_WEIGHTS tables, read by the same row and column index. It runs an
 * immediate-execution calculator whose state lives in the public fields. Every key goes through
 * KeyClickListener to onKeyPressed, which updates the number state, then the expression text, then
 * calls updateDisplay to push both strings and the AC/C label into the views. Styling is separate:
 * updateTheme and updateTypeface restyle whatever sits in the key lists, and run again through the
 * theme and refresh callbacks registered in V and removed in T. Operators apply strictly left to
 * right with no precedence, and every result is printed through formatNumber.
 */
package app.calculator;

import app.support.AppUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;

import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import zennotec.launcher.opus.R;

import java.util.ArrayList;
import java.util.Locale;

import colors.ColorUtils;
import app.layout.LayoutFactory;

public class CalculatorFragment extends y_2 implements ThemeSelectionListener, RefreshListener {

    // --- Views ---
    public TextView expressionView;
    public TextView resultView;
    
    public View rootView;
    public View divider;
    public LinearLayout buttonContainer;
    public TextView labelLeft;
    public TextView labelRight;
    /**
     * Keys sorted by BUTTON_TYPES while the grid is built; the lists hold TextViews and are
     * cleared and refilled on each rebuild, so restyling only reaches the current grid.
     */
    public final ArrayList digitButtons = new ArrayList();
    /**
     * Holds the symbol TextViews, not their clickable FrameLayout wrappers; updateTheme reaches
     * each wrapper through getParent.
     */
    public final ArrayList operatorButtons = new ArrayList();
    public final ArrayList secondaryButtons = new ArrayList();
    public final ArrayList functionButtons = new ArrayList();
    /**
     * Corner icons of operator keys, added in step with operatorButtons so index i of both lists
     * belongs to the same key.
     */
    public final ArrayList iconViews = new ArrayList();
    /**
     * The AC key, whose text updateDisplay flips between AC and C; null until Z builds the grid.
     */
    public TextView clearButton;

    // --- Button layout definition ---
    public static final String[][] BUTTON_LABELS = {
        {"AC", "±", "%", "÷"},
        {"7", "8", "9", "×"},
        {"4", "5", "6", "−"},
        {"1", "2", "3", "+"},
        {"0", ".", "="},
    };

    // Button types: 0=digit, 1=operator, 2=secondary, 3=function
    public static final int[][] BUTTON_TYPES = {
        {2, 2, 2, 1},
        {0, 0, 0, 1},
        {0, 0, 0, 1},
        {0, 0, 0, 1},
        {0, 0, 3},
    };

    // Layout weights per button
    public static final int[][] BUTTON_WEIGHTS = {
        {1, 1, 1, 1},
        {1, 1, 1, 1},
        {1, 1, 1, 1},
        {1, 1, 1, 1},
        {2, 1, 1},
        // "0" spans 2, ".", "=" span 1
    };



    // --- Calculator state ---
    public String currentInput = "0";
    /**
     * Left-hand value waiting for the next operand; after chained operators it holds the running
     * total.
     */
    public double pendingOperand = 0;
    /**
     * Operator symbol still to be applied, or null when none; pressing = applies it and clears it.
     */
    public String pendingOperator = null;
    /**
     * Set after an operator so the next digit or dot starts a fresh number instead of extending
     * the shown value.
     */
    public boolean awaitingOperand = false;
    /**
     * Set after = so the next digit or dot starts fresh, and the next digit also empties the
     * expression line.
     */
    public boolean justEvaluated = false;
    /**
     * Drives the clear key label: true shows C, false shows AC.
     */
    public boolean hasInput = false;
    /**
     * Text for the expression line; keys append to it in onKeyPressed, and only AC or a digit
     * right after = empties it.
     */
    public final StringBuilder expressionBuilder = new StringBuilder();

    /**
     * Turns a value into display text. NaN or infinity become Error. Whole numbers below 1e15
     * print with no decimal point, so 5.0 gives 5 and -0.0 gives 0. Other values use ten
     * significant digits with trailing zeros and a bare point removed, so 0.1+0.2 becomes
     * 0.3000000000 and then 0.3.
     */
    public static String formatNumber(double val) {
        if (Double.isNaN(val) || Double.isInfinite(val)) return "Error";
        if (val == Math.floor(val) && Math.abs(val) < 1e15) {
            return String.valueOf((long) val);
        }
        // Locale.ROOT keeps the decimal separator a dot, which the zero stripping below and
        // Double.parseDouble in onKeyPressed both rely on.
        String s = String.format(Locale.ROOT, "%.10g", val);
        // Zeros are stripped only without an exponent, because in a form like 1.000000000e+20 the
        // trailing digits belong to the exponent.
        if (s.contains(".") && !s.contains("e")) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("\\.$", "");
        }
        return s;
    }

    // --- Lifecycle ---

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching to the container; the caller adds the view.
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }



    @Override
    public final void T() {
        // Unregisters both listeners so theme and font changes stop reaching this fragment; V
        // registers them again.
        ThemeManager.getInstance(f0()).removeListener(this);
        FontManager.getInstance(f0()).removeListener(this);
        a0 = true;
    }

    @Override
    public final void V() {
        a0 = true;
        // Each registration is followed by an immediate update, so the views match the current
        // theme and font without waiting for a callback.
        ThemeManager.getInstance(f0()).addListener(this);
        updateTheme();
        FontManager.getInstance(f0()).addListener(this);
        updateTypeface();
    }

    @Override
    public final void Z(View view, Bundle savedInstanceState) {
        rootView = view;

        // Bind views
        expressionView = (TextView) view.findViewById(R.id.calc_expression_text);
        resultView = (TextView) view.findViewById(R.id.calc_result_text);
        divider = view.findViewById(R.id.calc_divider);
        buttonContainer = (LinearLayout) view.findViewById(R.id.calc_button_container);
        labelLeft = (TextView) view.findViewById(R.id.label_left);
        labelRight = (TextView) view.findViewById(R.id.label_right);
        iconOne = (ImageView) view.findViewById(R.id.icon_left_1);
        iconTwo = (ImageView) view.findViewById(R.id.icon_left_2);
        iconThree = (ImageView) view.findViewById(R.id.icon_right_1);
        iconFour = (ImageView) view.findViewById(R.id.icon_right_2);

        // Build grid buttons
        if (buttonContainer != null && H()) {
            buttonContainer.removeAllViews();
            digitButtons.clear();
            operatorButtons.clear();
            secondaryButtons.clear();
            functionButtons.clear();
            iconViews.clear();
            clearButton = null;

            Context ctx = f0();
            // Sizes are in dp scaled by density: at density 2.0 the 4 dp side margin is 8 px and
            // the 5 dp vertical spacing 10 px.
            float density = C().getDisplayMetrics().density;
            int btnMargin = Math.round(4 * density);
            int btnPadV = Math.round(5 * density);

            for (int r = 0; r < BUTTON_LABELS.length; r++) {
                // Row container
                LinearLayout row = LayoutFactory.createLinearLayout(ctx, 0);
                // Every row gets zero height and weight 1, so the rows share the container space
                // equally.
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
                row.setLayoutParams(rowLp);

                for (int c = 0; c < BUTTON_LABELS[r].length; c++) {
                    String label = BUTTON_LABELS[r][c];
                    int type = BUTTON_TYPES[r][c];
                    // Cells get width 0 and split the row by weight; the bottom row's 2, 1, 1
                    // gives 0 half the row and the dot and = a quarter each.
                    int weight = BUTTON_WEIGHTS[r][c];
                    // Secondary keys (AC, ±, %) use 18 sp, the = key 30 sp, and digits and
                    // operators 26 sp.
                    float textSize = (type == 2) ? 18f : (type == 3) ? 30f : 26f;

                    // Operator keys are a FrameLayout holding the symbol and an 8 dp corner icon;
                    // the wrapper, not the text, is clickable, carries the listeners and later
                    // gets the themed background.
                    if (type == 1) {
                        // Operator key: FrameLayout wrapper with icon + symbol
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
                        lp.setMargins(btnMargin, btnPadV, btnMargin, btnPadV);

                        FrameLayout wrapper = new FrameLayout(ctx);
                        wrapper.setLayoutParams(lp);
                        wrapper.setClickable(true);
                        wrapper.setFocusable(true);

                        // Symbol TextView (fills wrapper)
                        TextView symbolTv = new TextView(ctx);
                        symbolTv.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        symbolTv.setText(label);
                        symbolTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        symbolTv.setGravity(Gravity.CENTER);

                        // Icon ImageView (top-right corner)
                        int iconSizePx = Math.round(8 * density);
                        int iconMarginPx = Math.round(3 * density);
                        ImageView iconView = new ImageView(ctx);
                        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(iconSizePx, iconSizePx);
                        iconLp.gravity = Gravity.TOP | Gravity.END;
                        iconLp.setMargins(0, iconMarginPx, iconMarginPx, 0);
                        iconView.setLayoutParams(iconLp);
                        iconView.setImageResource(R.drawable.ic_calc_operator_w);
                        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

                        wrapper.addView(symbolTv);
                        wrapper.addView(iconView);

                        operatorButtons.add(symbolTv);
                        iconViews.add(iconView);

                        wrapper.setOnClickListener(new KeyClickListener(this, label, 0));
                        wrapper.setOnTouchListener(new KeyTouchListener(0, this));
                        row.addView(wrapper);
                    } else {
                        // Regular/secondary/function key: TextView
                        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
                        btnParams.setMargins(btnMargin, btnPadV, btnMargin, btnPadV);

                        TextView btn = new TextView(ctx);
                        btn.setLayoutParams(btnParams);
                        // The dot is shown as a middle dot, but the listener below still receives
                        // the table label, a plain dot, which is what onKeyPressed matches.
                        btn.setText(".".equals(label) ? "·" : label);
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        btn.setClickable(true);
                        btn.setFocusable(true);

                        // The wide 0 key is left-aligned with 24 dp of start padding instead of
                        // being centred.
                        if ("0".equals(label)) {
                            btn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            int padLeft = Math.round(24 * density);
                            btn.setPaddingRelative(padLeft, 0, 0, 0);
                        } else {
                            btn.setGravity(Gravity.CENTER);
                        }

                        if (type == 0) {
                            digitButtons.add(btn);
                        } else if (type == 2) {
                            secondaryButtons.add(btn);
                        } else if (type == 3) {
                            functionButtons.add(btn);
                        }

                        if ("AC".equals(label)) {
                            clearButton = btn;
                        }

                        btn.setOnClickListener(new KeyClickListener(this, label, 1));
                        btn.setOnTouchListener(new KeyTouchListener(0, this));
                        row.addView(btn);
                    }
                }
                buttonContainer.addView(row);
            }
        }

        // Theme runs last so the freshly built keys get their backgrounds and colours;
        // updateDisplay refills the texts from the state fields, which are kept across a rebuild.
        updateDisplay();
        updateTypeface();
        updateTheme();
    }


    // --- Theme ---

    public static RippleDrawable createButtonBackground(int btnColor, int strokeColor,
                float strokeWidthDp, float radiusDp, int rippleCol, float density) {
        // Builds a rounded key background: a fill with corner radius radiusDp times density and an
        // optional stroke, wrapped in a ripple. The stroke is added only when its width is
        // positive and its colour is not transparent, and it is rounded to whole pixels, so 0.5 dp
        // at density 2.0 gives 1 px.
        GradientDrawable bg = T_2.k(0);
        float radiusPx = radiusDp * density;
        bg.setCornerRadius(radiusPx);
        bg.setColor(btnColor);
        if (strokeWidthDp > 0 && strokeColor != Color.TRANSPARENT) {
            int strokePx = Math.round(strokeWidthDp * density);
            bg.setStroke(strokePx, strokeColor);
        }
        // The mask is opaque white with the same radius, so the ripple is clipped to the key's
        // rounded shape.
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.RECTANGLE);
        mask.setCornerRadius(radiusPx);
        mask.setColor(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(rippleCol), bg, mask);
    }

    /**
     * Replaces a colour's alpha with alphaFraction times 255, rounded, and keeps the RGB; 0.12
     * gives 31 (0x1F), so 0xFF336699 becomes 0x1F336699. Fractions are expected to lie between 0
     * and 1.
     */
    public static int withAlpha(int color, float alphaFraction) {
        int alphaInt = Math.round(alphaFraction * 255);
        return alphaInt << 24 | color & 0x00FFFFFF;
    }

    /**
     * Corner icons of the screen itself, bound in Z and recoloured with the accent in updateTheme.
     */
    public ImageView iconOne;
    public ImageView iconTwo;
    public ImageView iconThree;
    public ImageView iconFour;

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        // The event is ignored; everything is restyled from the current ThemeManager state.
        updateTheme();
    }


    public final void updateTheme() {
        if (!H() || z() == null) return;
        ThemeManager theme = ThemeManager.getInstance(f0());
        float density = C().getDisplayMetrics().density;

        // Transparent background
        if (rootView != null) {
            // The root stays transparent in every theme.
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The classic and other styles differ in corner radius (24 vs 5 dp), icon visibility,
        // fills and strokes; the accent colour drives the ripples and operator colours in both.
        boolean isClassic = theme.isClassic();

        // Corner radius
        float cornerRadius = isClassic ? 24f : 5f;

        // Accent color
        int glow = theme.getAccentColor();

        // Corner icons: hidden for classic, accent-tinted otherwise
        int iconVisibility = isClassic ? View.GONE : View.VISIBLE;
        // SRC_IN tinting keeps only each icon's shape and paints every visible pixel in the
        // accent.
        ImageView[] allIcons = new ImageView[]{iconOne, iconTwo, iconThree, iconFour};
        for (int i = 0; i < allIcons.length; i++) {
            ImageView icon = allIcons[i];
            if (icon != null) {
                icon.setVisibility(iconVisibility);
                icon.setColorFilter(glow, PorterDuff.Mode.SRC_IN);
            }
        }

        // Divider
        if (divider != null) {
            // The divider is 8% body text in classic and 12% accent otherwise.
            int divColor = isClassic ? withAlpha(theme.getBodyTextColor(), 0.08f) : withAlpha(glow, 0.12f);
            divider.setBackgroundColor(divColor);
        }

        // Labels
        if (labelLeft != null) {
            labelLeft.setTextColor(theme.getDimTextColor());
        }
        if (labelRight != null) {
            labelRight.setTextColor(isClassic ? theme.getDimTextColor() : withAlpha(glow, 0.55f));
        }

        // Display text
        if (expressionView != null) expressionView.setTextColor(theme.getHintTextColor());
        if (resultView != null) resultView.setTextColor(theme.getBodyTextColor());

        // Digit buttons
        int digitBg, digitStroke, ripple;
        float strokeW;
        // Classic keys use the tinted overlay with no stroke; the others use ColorUtils.blend of
        // the subtext colour and white at 0.03, with a 0.5 dp stroke of 6% body text.
        if (isClassic) {
            digitBg = theme.getTintedOverlay(255);
            digitStroke = Color.TRANSPARENT;
            strokeW = 0f;
        } else {
            digitBg = ColorUtils.blend(theme.getSubtextColor(), 0.03f, Color.WHITE);
            digitStroke = withAlpha(theme.getBodyTextColor(), 0.06f);
            strokeW = 0.5f;
        }
        ripple = withAlpha(glow, 0.12f);

        for (java.util.Iterator it = digitButtons.iterator(); it.hasNext(); ) {
            TextView btn = (TextView) it.next();
            btn.setTextColor(theme.getBodyTextColor());
            btn.setBackground(createButtonBackground(digitBg, digitStroke, strokeW, cornerRadius, ripple, density));
        }

        // Secondary buttons (AC/C, ±, %)
        for (java.util.Iterator it = secondaryButtons.iterator(); it.hasNext(); ) {
            TextView btn = (TextView) it.next();
            btn.setTextColor(theme.getBodyTextColor());
            btn.setBackground(createButtonBackground(digitBg, digitStroke, strokeW, cornerRadius, ripple, density));
        }

        // Operator buttons with corner icon
        int opBg, opStroke;
        float opStrokeW;
        // Classic operators get an 18% accent fill with no stroke; otherwise they share the digit
        // fill with a 0.6 dp stroke of 22% accent.
        if (isClassic) {
            opBg = withAlpha(glow, 0.18f);
            opStroke = Color.TRANSPARENT;
            opStrokeW = 0f;
        } else {
            opBg = digitBg;
            opStroke = withAlpha(glow, 0.22f);
            opStrokeW = 0.6f;
        }
        int opRipple = withAlpha(glow, 0.15f);

        // Index i also selects the corner icon, which relies on Z adding each symbol and its icon
        // together; the icons are tinted 55% accent and hidden in classic, like the screen icons.
        for (int i = 0; i < operatorButtons.size(); i++) {
            TextView btn = (TextView) operatorButtons.get(i);
            btn.setTextColor(glow);
            // The symbol's own background is cleared and the wrapper is styled instead, because
            // the wrapper is the clickable view spanning the whole key where the ripple shows.
            btn.setBackground(null);
            // Wrapper FrameLayout gets glow background
            ViewGroup wrapper = (ViewGroup) btn.getParent();
            if (wrapper != null) {
                wrapper.setBackground(createButtonBackground(opBg, opStroke, opStrokeW, cornerRadius, opRipple, density));
            }
            // Corner icon
            if (i < iconViews.size() && iconViews.get(i) != null) {
                ((ImageView) iconViews.get(i)).setVisibility(iconVisibility);
                ((ImageView) iconViews.get(i)).setColorFilter(withAlpha(glow, 0.55f), PorterDuff.Mode.SRC_IN);
            }
        }

        // = button - always solid accent regardless of theme
        int fnBg = glow;
        // The = key is a solid accent fill in both styles, with a 20% white ripple so the ripple
        // stays visible on it; its text uses contrastingColor in classic and getTextColor
        // otherwise.
        int fnRipple = withAlpha(Color.WHITE, 0.20f);
        for (java.util.Iterator it = functionButtons.iterator(); it.hasNext(); ) {
            TextView btn = (TextView) it.next();
            btn.setTextColor(isClassic ? theme.contrastingColor() : theme.getTextColor());
            btn.setBackground(createButtonBackground(fnBg, Color.TRANSPARENT, 0f, cornerRadius, fnRipple, density));
        }

        // Classic theme: capitalized labels instead of all caps
        if (isClassic && rootView != null) {
            // Classic only: letter spacing is reset under the root, and both labels change from
            // all caps to capitalized text. The other branch does not undo this, so the change
            // stays until the views are recreated.
            AppUtils.resetLetterSpacing(rootView);
            TextView[] labels = new TextView[]{labelLeft, labelRight};
            for (int i = 0; i < labels.length; i++) {
                TextView tv = labels[i];
                if (tv != null) {
                    tv.setAllCaps(false);
                    tv.setText(AppUtils.capitalize(tv.getText().toString()));
                }
            }
        }
    }

    /**
     * Applies the regular system font to the result, the labels and every key list, and the medium
     * font to the expression line only. Only views already in the lists change, so Z calls this
     * again after each rebuild.
     */
    public final void updateTypeface() {
        if (!H()) return;
        FontManager font = FontManager.getInstance(f0());
        if (resultView != null) resultView.setTypeface(font.getSystemRegularFont());
        if (expressionView != null) expressionView.setTypeface(font.getSystemMediumFont());
        if (labelLeft != null) labelLeft.setTypeface(font.getSystemRegularFont());
        if (labelRight != null) labelRight.setTypeface(font.getSystemRegularFont());
        for (java.util.Iterator it = digitButtons.iterator(); it.hasNext(); ) {
            TextView btn = (TextView) it.next();
            btn.setTypeface(font.getSystemRegularFont());
        }
        for (java.util.Iterator it = secondaryButtons.iterator(); it.hasNext(); ) {
            TextView btn = (TextView) it.next();
            btn.setTypeface(font.getSystemRegularFont());
        }
        for (java.util.Iterator it = operatorButtons.iterator(); it.hasNext(); ) {
            TextView btn = (TextView) it.next();
            btn.setTypeface(font.getSystemRegularFont());
        }
        for (java.util.Iterator it = functionButtons.iterator(); it.hasNext(); ) {
            TextView btn = (TextView) it.next();
            btn.setTypeface(font.getSystemRegularFont());
        }
    }

    @Override
    public final void onRefresh() {
        // A font refresh reapplies only the typeface, not the theme.
        updateTypeface();
    }

    // --- Calculator Logic ---

    public final void onKeyPressed(String key) {
        // Read before the state switch, which clears justEvaluated, so the expression step below
        // can still tell that a digit starts a new calculation after =.
        boolean isNewInput = justEvaluated;

        // Update calculator state
        switch (key) {
            // C clears only the current entry; the pending operator and left operand stay, so 2 +
            // 5 C 3 = gives 5.
            case "C": 
                currentInput = "0";
                awaitingOperand = false;
                hasInput = false;
                break;
            case "AC":
                currentInput = "0";
                pendingOperand = 0;
                pendingOperator = null;
                awaitingOperand = false;
                justEvaluated = false;
                hasInput = false;
                break;
            // Text that will not parse, such as Error, counts as 0; negating 0 prints 0, so
            // hasInput turns false and the key reads AC.
            case "±":
                double nval = 0;
                try { nval = Double.parseDouble(currentInput); } catch (NumberFormatException ignored) {}
                currentInput = formatNumber(-nval);
                hasInput = !"0".equals(currentInput);
                break;
            // Percent divides the shown value by 100 in place, so 50 becomes 0.5; the pending
            // operand is not involved.
            case "%":
                double pval = 0;
                try { pval = Double.parseDouble(currentInput); } catch (NumberFormatException ignored) {}
                currentInput = formatNumber(pval / 100.0);
                hasInput = !"0".equals(currentInput);
                break;
            case ".":
                hasInput = true;
                // After an operator or =, a dot starts a new number 0.; otherwise it is appended
                // only when the number has no dot yet.
                if (awaitingOperand || justEvaluated) {
                    currentInput = "0.";
                    awaitingOperand = false;
                    justEvaluated = false;
                } else if (!currentInput.contains(".")) {
                    currentInput += ".";
                }
                break;
            case "+":
            case "−":
            case "×":
            case "÷":
                hasInput = true;
                double opVal = 0;
                try { opVal = Double.parseDouble(currentInput); } catch (NumberFormatException ignored) {}
                
                // With an operator pending and a second number typed, the pending operation runs
                // first and its result becomes the new left operand. For 2 + 3 ×, the × press
                // shows 5, and 2 + 3 × 4 = gives 20, not 14. Pressing operators back to back only
                // swaps the operator, because awaitingOperand is still set.
                if (pendingOperator != null && !awaitingOperand) {
                    double result;
                    switch (pendingOperator) {
                        case "+": result = pendingOperand + opVal; break;
                        case "−": result = pendingOperand - opVal; break;
                        case "×": result = pendingOperand * opVal; break;
                        // Division by zero yields NaN, which formatNumber shows as Error.
                        case "÷": result = opVal != 0 ? pendingOperand / opVal : Double.NaN; break;
                        default: result = opVal;
                    }
                    currentInput = formatNumber(result);
                    pendingOperand = result;
                } else {
                    pendingOperand = opVal;
                }
                pendingOperator = key;
                awaitingOperand = true;
                justEvaluated = false;
                formatNumber(pendingOperand);
                break;
            case "=":
                // = with no pending operator changes nothing, and a second = does not repeat the
                // last operation, since the operator is cleared below.
                if (pendingOperator == null) break;
                double opVal2 = 0;
                try { opVal2 = Double.parseDouble(currentInput); } catch (NumberFormatException ignored) {}
                String exprStr = formatNumber(pendingOperand) + " " + pendingOperator + " " + formatNumber(opVal2);
                double res;
                switch (pendingOperator) {
                    case "+": res = pendingOperand + opVal2; break;
                    case "−": res = pendingOperand - opVal2; break;
                    case "×": res = pendingOperand * opVal2; break;
                    case "÷": res = opVal2 != 0 ? pendingOperand / opVal2 : Double.NaN; break;
                    default: res = opVal2;
                }
                String resultStr = formatNumber(res);
                currentInput = resultStr;
                pendingOperator = null;
                awaitingOperand = false;
                // justEvaluated makes the next digit or dot start a new number rather than extend
                // the result.
                justEvaluated = true;
                break;
            default: // digits 0-9
                hasInput = true;
                // A digit replaces the display after an operator or =, a nonzero digit replaces a
                // lone 0, and otherwise digits append until the text reaches 15 characters; any
                // more are dropped.
                if (awaitingOperand || justEvaluated) {
                    currentInput = key;
                    awaitingOperand = false;
                    justEvaluated = false;
                } else if ("0".equals(currentInput) && !"0".equals(key)) {
                    currentInput = key;
                } else if (currentInput.length() < 15) {
                    currentInput += key;
                }
                break;
        }

        // Update expression builder
        switch (key) {
            case "AC":
                expressionBuilder.setLength(0);
                break;
            case "C":
            case "=":
                break;
            case "+":
            case "−":
            case "×":
            case "÷":
                expressionBuilder.append(" ").append(key).append(" ");
                break;
            case ".":
                expressionBuilder.append(".");
                break;
            case "±":
                break;
            case "%":
                expressionBuilder.append("%");
                break;
            default: // digits
                if (isNewInput) expressionBuilder.setLength(0);
                expressionBuilder.append(key);
                break;
        }

        updateDisplay();
    }

    public final void updateDisplay() {
        if (resultView != null) {
            resultView.setText(currentInput);
        }
        if (expressionView != null) {
            expressionView.setText(expressionBuilder.toString());
        }
        // Dynamic AC <-> C label
        if (clearButton != null) {
            // Shows C while something has been entered and AC otherwise.
            clearButton.setText(hasInput ? "C" : "AC");
        }
    }
}
