package insets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.viewtree.ViewInsetsHelper;

import app.feature.AppCallbacks;

import java.util.Locale;

/**
 * Small view, inset and value helpers shared by the screens, with the window-insets calls of
 * {@link ViewInsetsHelper}.
 */
public final class InsetsHelper extends ViewInsetsHelper {

    /** The top inset (status bar or cutout) of the window the view is attached to. */
    public static int reservedInset(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets == null) return 0;
        return insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout()).top;
    }

    /** The bottom inset (navigation bar) of the window the view is attached to. */
    public static int getBottomInset(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets == null) return 0;
        return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
    }

    /** The stored page transition style (0 default, 1 to 4 the other styles). */
    public static int getSavedOption(Context context) {
        return context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).getInt("pref_transition_style", 0);
    }

    public static int getNavigationMode(Context context) {
        return getSavedOption(context);
    }

    /** Gives the home pager the transformer of the page transition style. */
    public static void setTransitionStyle(ViewPager2 pager, int style) {
        switch (style) {
            case 1:
                pager.setPageTransformer(new AppCallbacks(15));
                break;
            case 2:
                pager.setPageTransformer(new AppCallbacks(16));
                break;
            case 3:
                pager.setPageTransformer(new AppCallbacks(0));
                break;
            case 4:
                pager.setPageTransformer(new AppCallbacks(16));
                break;
            default:
                pager.setPageTransformer(new AppCallbacks(16));
                break;
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int coerceAtMost(int value, int max) {
        return Math.min(value, max);
    }

    public static void addSuppressed(Throwable error, Throwable suppressed) {
        if (error != suppressed) error.addSuppressed(suppressed);
    }

    public static String toLowerCase(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
