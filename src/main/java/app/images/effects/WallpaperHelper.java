/*
 * Static view builders make the rows, dividers, ripple and card background of a themed popup menu,
 * with sizes in dp scaled by density. Instance fields serve either a popup or the favourite store,
 * so observers and items change type by role. The favourite state lives in a lazily created
 * singleton. Toggles persist the whole ordered id list as one comma-joined string and then notify
 * Runnable observers outside the lock.
 */
package app.images.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import app.theme.ThemeManager;
import zennotec.launcher.opus.R;

/**
 * Two roles share this class. As a popup holder (built by PopupMenuBuilder) it keeps the
 * PopupWindow, the dim overlay (observers) and its parent (items), and the onDismiss task. As the
 * favourite-wallpaper store (getInstance) it keeps the favourite ids in order in shared
 * preferences and runs each Runnable in observers after a change.
 */
public final class WallpaperHelper {
    private static final String PREFS_NAME = "wallpaper_favorites";
    private static final String KEY_IDS = "favorite_ids";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built store to
     * other threads.
     */
    public static volatile WallpaperHelper instance;

    public PopupWindow popupWindow;
    /** The dim overlay of a popup, or the favourite observers of the store. */
    public Object observers;
    /** The overlay's parent view of a popup. */
    public Object items;
    /** Runs once after the popup is dismissed. */
    public Runnable onDismiss;

    private SharedPreferences prefs;
    private LinkedHashSet<String> favoriteIds;

    public WallpaperHelper() {
    }

    public static WallpaperHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperHelper.class) {
                if (instance == null) {
                    WallpaperHelper store = new WallpaperHelper();
                    // The application context keeps the singleton from holding an Activity.
                    store.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    String saved = store.prefs.getString(KEY_IDS, "");
                    store.favoriteIds = new LinkedHashSet<>();
                    // An empty saved string is skipped because splitting "" would add one empty
                    // id. "a,b" restores {a, b} in that order.
                    if (!TextUtils.isEmpty(saved)) {
                        store.favoriteIds.addAll(Arrays.asList(saved.split(",")));
                    }
                    // A copy-on-write list lets toggleFavorite iterate without a lock while
                    // observers are added or removed concurrently.
                    store.observers = new CopyOnWriteArrayList<Object>();
                    instance = store;
                }
            }
        }
        return instance;
    }

    public synchronized boolean isFavorite(String id) {
        // A null id is never a favourite. The check keeps null from reaching the set lookup.
        return id != null && favoriteIds.contains(id);
    }

    public synchronized ArrayList<String> getFavoriteIds() {
        // Returns a copy in insertion order, so callers can't change the store's set.
        return new ArrayList<>(favoriteIds);
    }

    /** Flips the id's favourite state and returns the new state. */
    public boolean toggleFavorite(String id) {
        boolean nowFavorite;
        synchronized (this) {
            // add returns false when the id is already present, which then removes it. Toggling
            // "x" twice gives true, then false. The full set is rewritten each time with an
            // asynchronous apply.
            nowFavorite = favoriteIds.add(id);
            if (!nowFavorite) {
                favoriteIds.remove(id);
            }
            prefs.edit().putString(KEY_IDS, TextUtils.join(",", favoriteIds)).apply();
        }
        // Observers run after the lock is released, so a callback never runs while the store's
        // lock is held. Entries that are not Runnables are skipped.
        for (Object observer : (CopyOnWriteArrayList<?>) observers) {
            if (observer instanceof Runnable) {
                ((Runnable) observer).run();
            }
        }
        return nowFavorite;
    }

    public void dismiss() {
        PopupWindow popup = popupWindow;
        // Dismissing only a showing popup makes repeated calls harmless.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void dismissNow() {
        dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }

    public void hidePopup() {
        dismiss();
    }

    /** Called when the PopupWindow has closed: removes the dim overlay and runs onDismiss once. */
    public void onPopupDismissed() {
        // The overlay is removed only when both fields hold views of the popup role.
        if (observers instanceof View && items instanceof ViewGroup) {
            ((ViewGroup) items).removeView((View) observers);
        }
        observers = null;
        items = null;
        Runnable task = onDismiss;
        // onDismiss is cleared before it runs, so a repeat or re-entrant call neither runs it
        // again nor touches the already removed overlay.
        onDismiss = null;
        if (task != null) {
            task.run();
        }
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int withAlpha(int color, int alpha) {
        // Replaces the top byte. 0xFF336699 with alpha 128 gives 0x80336699. An alpha of 128 or
        // more yields a negative int, which is still the right ARGB.
        return (color & 0xFFFFFF) | (alpha << 24);
    }

    public static RippleDrawable createRippleDrawable(Context context, int color, int alpha) {
        GradientDrawable mask = new GradientDrawable();
        // The opaque white mask only bounds the ripple to 10dp rounded corners. The null content
        // leaves the row's own drawing untouched.
        mask.setColor(0xFFFFFFFF);
        mask.setCornerRadius(dpToPx(10.0f, context));
        return new RippleDrawable(ColorStateList.valueOf(withAlpha(color, alpha)), null, mask);
    }

    /** A 44dp menu row holding the icon (menu_item_icon) and the title (menu_item_title). */
    public static LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 16 is Gravity.CENTER_VERTICAL, -1 is MATCH_PARENT, and the row is 44dp high.
        row.setGravity(16);
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, dpToPx(44.0f, context)));
        int padding = dpToPx(12.0f, context);
        row.setPadding(padding, 0, padding, 0);
        row.setClickable(true);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.menu_item_icon);
        int iconSize = dpToPx(20.0f, context);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setId(R.id.menu_item_title);
        // Unit 2 is COMPLEX_UNIT_SP, so the title scales with the user's font size.
        title.setTextSize(2, 14.0f);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 makes the title fill the space left after the icon and its
        // margin.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        titleParams.setMarginStart(padding);
        row.addView(title, titleParams);
        return row;
    }

    public static View createDivider(Context context, int color) {
        View divider = new View(context);
        divider.setBackgroundColor(color);
        // Keeps the line at least 1 px where 1dp would round to 0 on a low-density screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, Math.max(1, dpToPx(1.0f, context)));
        int margin = dpToPx(6.0f, context);
        params.setMargins(margin, margin, margin, margin);
        divider.setLayoutParams(params);
        return divider;
    }

    /** The rounded menu card in the theme's colours. */
    public static void applyBackground(LinearLayout layout, ThemeManager theme) {
        Context context = layout.getContext();
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(14.0f, context));
        // Alphas are out of 255. The classic card uses overlay alpha 247. The others use text
        // colour at 245 with a background-colour hairline at 89, about 35%.
        if (theme.isClassic()) {
            background.setColor(theme.getTintedOverlay(247));
        } else {
            background.setColor(withAlpha(theme.getTextColor(), 245));
            background.setStroke(Math.max(1, dpToPx(0.5f, context)), withAlpha(theme.getBackgroundColor(), 89));
        }
        layout.setBackground(background);
    }
}
