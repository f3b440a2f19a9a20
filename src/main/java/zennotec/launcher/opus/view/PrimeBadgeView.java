/*
 * Styles a small text badge with the badge string, a 7sp medium font, compact padding and a 16dp
 * minimum height. Its text, fill and border all come from the theme background color, at 80%, 10%
 * and 25% opacity.
 */
package zennotec.launcher.opus.view;

import app.theme.ThemeManager;
import app.theme.FontManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.R;

/**
 * Reusable badge for marking items as PRIME.
 *
 * Design: small translucent pill in the theme color
 *   - Rounded corners
 *   - Semi-transparent background
 *   - Thin border
 */
public class PrimeBadgeView extends AppCompatTextView {

    public PrimeBadgeView(Context c, AttributeSet a) {
        this(c, a, 0);
    }

    public PrimeBadgeView(Context c, AttributeSet a, int def) {
        super(c, a, def);
        init();
    }

    /**
     * Replaces the color's alpha and keeps its RGB; alpha runs from 0 to 1 and is rounded, e.g.
     * 0.8 gives 204, 0.10 gives 26 (25.5 rounds up) and 0.25 gives 64.
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(
                Math.round(alpha * 255),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    private void init() {
        setText(getContext().getString(R.string.prime_badge_text));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        setLetterSpacing(0.08f);
        setSingleLine(true);
        // Without font padding, the 2dp vertical padding and the minimum height alone set the
        // pill's height around the text.
        setIncludeFontPadding(false);

        // Compact padding
        int padH = Math.round(6 * getResources().getDisplayMetrics().density);
        int padV = Math.round(2 * getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);

        // Min height for pill shape
        setMinHeight(Math.round(16 * getResources().getDisplayMetrics().density));

        // Theme-aware muted colors
        ThemeManager tm = ThemeManager.getInstance(getContext());
        FontManager fm = FontManager.getInstance(getContext());
        int color = tm.getBackgroundColor();

        setTypeface(fm.getMediumFont());
        setTextColor(withAlpha(color, 0.8f));

        float density = getResources().getDisplayMetrics().density;

        GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(4f * density);
        bg.setColor(withAlpha(color, 0.10f));
        // The border is at least 1px, so it stays visible even where the density rounds to 0.
        bg.setStroke(Math.max(1, Math.round(density)), withAlpha(color, 0.25f));
        setBackground(bg);
    }
}
