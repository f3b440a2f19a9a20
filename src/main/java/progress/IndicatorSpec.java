/*
 * Fills an indicator's size, style and colour fields once, in the constructor, from the
 * BaseProgressIndicator styleable, with defaults for absent attributes. Indicator colours come
 * from a plain colour value, from an array resource, or from a theme colour when unset. The track
 * colour comes from its own attribute, or else from the first indicator colour with the theme's
 * disabledAlpha. validate then checks the track gap and should run after construction.
 */
package progress;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialResources;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import c5.B_2;

public abstract class IndicatorSpec {
    public int indicatorThickness;

    public int trackStyle;

    public int indicatorStyle;

    public int trackGapSize;

    public int[] indicatorColors = new int[0];

    public int cornerRadius;

    public int trackColor;

    public IndicatorSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Resources res = context.getResources();

        // Thickness used when index 9 is absent.
        int defaultSize = res.getDimensionPixelSize(2131165957);

        final int[] ATTR_IDS = com.google.android.material.R.styleable.BaseProgressIndicator;
        TypedArray a;
        B_2.c(context, attrs, defStyleAttr, defStyleRes);

        B_2.d(
                context, attrs, ATTR_IDS, defStyleAttr, defStyleRes,
                new int[]{});
        // The small integers passed to a below are positions in ATTR_IDS.
        a = context.obtainStyledAttributes(attrs, ATTR_IDS, defStyleAttr, defStyleRes);

        indicatorThickness = MaterialResources.getDimensionPixelSize(context, a, 9, defaultSize);
        // The radius is clamped to half the thickness: a thickness of 4 px with an 8 px radius
        // gives 2.
        cornerRadius = Math.min(
                MaterialResources.getDimensionPixelSize(
                        context, a, 8, 0),
                indicatorThickness / 2);
        indicatorStyle = a.getInt(
                5,
                0);
        trackStyle = a.getInt(
                1,
                0);

        trackGapSize = a.getDimensionPixelSize(3, 0);
        // With no value at index 2, one colour comes from the theme, with -1 as the fallback if
        // the theme lacks it.
        if (!a.hasValue(2)) {
            int contextThemeWrapperAttrId = 2130968861;
            indicatorColors = new int[]{MaterialColors.getColor(context, contextThemeWrapperAttrId, -1)};
        } else if (a.peekValue(2).type != TypedValue.TYPE_REFERENCE) {
            // Single color value
            indicatorColors = new int[]{a.getColor(2, -1)};
        } else {
            // Multiple colors defined using an array resource
            indicatorColors = res.getIntArray(
                    a.getResourceId(2, -1));
            // An empty array is rejected because the track colour fallback reads
            // indicatorColors[0].
            if (indicatorColors.length == 0) {
                throw new IllegalArgumentException(
                        "indicatorColors cannot be empty when indicatorColor is not used.");
            }
        }
        if (a.hasValue(7)) {
            trackColor = a.getColor(7, -1);
        } else {
            trackColor = indicatorColors[0];
            TypedArray disabledAlphaAttr =
                    context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
            // 0.2 applies when the theme gives no value; for an opaque colour, (int)(255 * 0.2)
            // leaves a track alpha of 51.
            float disabledAlpha = disabledAlphaAttr.getFloat(0, 0.2f);
            disabledAlphaAttr.recycle();
            trackColor = MaterialColors.compositeARGBWithAlpha(trackColor, (int) (255 * disabledAlpha));
        }
        // Recycled only after the last read from a; reading from it afterwards is invalid.
        a.recycle();
    }

    /**
     * Accepts a gap of 0 and throws only for a negative one; no other field is checked.
     */
    public void validate() {
        if (trackGapSize < 0) {
            throw new IllegalArgumentException("indicatorTrackGapSize must be >= 0.");
        }

    }
}
