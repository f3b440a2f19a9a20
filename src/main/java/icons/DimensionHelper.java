/*
 * Scales launcher icon views by the size preset stored in opus_prefs. A single shared instance
 * reads the preset once, when it is built. The apply methods snapshot each view's layout size,
 * padding and margins the first time they see it, and from then on write that snapshot times the
 * preset's scale back to the view. dpToPx scales new dimensions in the same way. limitSize and
 * setIconSize write sizes directly and leave the snapshots alone.
 */
package icons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.WeakHashMap;

/**
 * Icon dimensions for the chosen size preset ("icon_size_preset" in opus_prefs). Views keep their
 * layout size as the base, and each apply call scales that base, so rebinding never compounds.
 * The site number names the calling list and is not needed for the scaling itself.
 */
public final class DimensionHelper {
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static DimensionHelper instance;

    public final Context context;
    public IconSize size;
    /**
     * Base values per view, in the order width, height, padding left/top/right/bottom, margin
     * left/top/right/bottom; the weak keys let a view that is no longer referenced drop out
     * together with its entry.
     */
    private final WeakHashMap<View, int[]> bases = new WeakHashMap<>();

    private DimensionHelper(Context context) {
        this.context = context;
        String key = context.getSharedPreferences("opus_prefs", 0).getString("icon_size_preset", IconSize.DEFAULT.key);
        size = IconSize.DEFAULT;
        // A missing or unknown key leaves DEFAULT in place.
        for (IconSize preset : IconSize.values()) {
            if (preset.key.equals(key)) size = preset;
        }
    }

    public static synchronized DimensionHelper getInstance(Context context) {
        // The first caller's application context is kept, so the singleton does not hold on to an
        // activity.
        if (instance == null) instance = new DimensionHelper(context.getApplicationContext());
        return instance;
    }

    /** dp to pixels, scaled by the size preset. */
    public int dpToPx(float dp) {
        // For example, 24 dp at density 2.0 with a scale of 1.0 gives 48 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density * size.scale);
    }

    private int[] base(View view) {
        int[] b = bases.get(view);
        // The snapshot is taken on the first call of any apply method for the view, so all three
        // later read size, padding and margins as they were at that moment; missing layout params
        // record width and height as -2, wrap content.
        if (b == null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            ViewGroup.MarginLayoutParams m = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
            b = new int[] {lp != null ? lp.width : -2, lp != null ? lp.height : -2,
                    view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom(),
                    m != null ? m.leftMargin : 0, m != null ? m.topMargin : 0, m != null ? m.rightMargin : 0, m != null ? m.bottomMargin : 0};
            bases.put(view, b);
        }
        return b;
    }

    private int scaled(int px) {
        // Only positive pixel sizes are scaled, so 0 and the negative match-parent (-1) and
        // wrap-content (-2) markers pass through unchanged. A 48 px base at a scale of 1.25
        // becomes 60, and scaling again still starts from 48.
        return px > 0 ? Math.round(px * size.scale) : px;
    }

    public void applyIconSize(View view, int site) {
        // Returns before base is taken, so a view without layout params gets no snapshot here.
        if (view == null || view.getLayoutParams() == null) return;
        int[] b = base(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = scaled(b[0]);
        lp.height = scaled(b[1]);
        view.setLayoutParams(lp);
    }

    public void applyPadding(View view, int site) {
        if (view == null) return;
        int[] b = base(view);
        view.setPadding(scaled(b[2]), scaled(b[3]), scaled(b[4]), scaled(b[5]));
    }

    public void applyMargin(View view, int site) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        int[] b = base(view);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(scaled(b[6]), scaled(b[7]), scaled(b[8]), scaled(b[9]));
        view.setLayoutParams(lp);
    }

    /** Caps a fixed layout size at maxPx. */
    public void limitSize(View view, int maxPx) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        // Negative markers are never above a non-negative cap, so match-parent and wrap-content
        // stay as they are; a later applyIconSize writes the scaled base back and undoes the cap.
        if (lp.width > maxPx) lp.width = maxPx;
        if (lp.height > maxPx) lp.height = maxPx;
        view.setLayoutParams(lp);
    }

    /** Sets the first icon image inside the item view to px by px. */
    public void setIconSize(View view, int px) {
        ImageView icon = findIcon(view);
        if (icon == null || icon.getLayoutParams() == null) return;
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        // Skips setLayoutParams when the size already matches, which avoids a needless layout
        // request.
        if (lp.width != px || lp.height != px) {
            lp.width = px;
            lp.height = px;
            icon.setLayoutParams(lp);
        }
    }

    private static ImageView findIcon(View view) {
        // Searches depth-first in child order, and the view itself counts if it is an ImageView.
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findIcon(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
