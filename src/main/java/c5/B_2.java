package c5;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.internal.ViewUtils;

/** Material's theme checks for a styled view, and its layout-direction test. */
public final class B_2 {

    private B_2() {
    }

    /** Requires an AppCompat theme, and a Material one when the view's style asks for it. */
    public static void c(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean enforceMaterialTheme = a.getBoolean(R.styleable.ThemeEnforcement_enforceMaterialTheme, false);
        a.recycle();
        if (enforceMaterialTheme) {
            ThemeEnforcement.checkMaterialTheme(context);
        }
        ThemeEnforcement.checkAppCompatTheme(context);
    }

    /** Requires the text appearance the view's style asks for. */
    public static void d(Context context, AttributeSet attrs, int[] attrIds, int defStyleAttr, int defStyleRes,
            int[] textAppearanceIndices) {
        ThemeEnforcement.obtainStyledAttributes(context, attrs, attrIds, defStyleAttr, defStyleRes,
                textAppearanceIndices).recycle();
    }

    /** Whether the view lays out right to left. */
    public static boolean m(View view) {
        return ViewUtils.isLayoutRtl(view);
    }
}
