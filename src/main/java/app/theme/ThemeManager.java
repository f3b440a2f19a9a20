package app.theme;

import app.viewtree.Api30InsetsController;
import app.viewtree.Api35InsetsController;
import app.viewtree.InsetsCompat;
import app.viewtree.LegacyInsetsController;
import app.viewtree.WindowInsetsCompat;

import app.launcher.util2.LauncherUtils;

import app.pin.ui.DispatchRunnable;

import app.prime.flow.AppSettings;

import app.widget.crash.Analytics;

import app.icon.load.IconCache;
import app.icon.load.IconDispatcher;

import app.launcher2.WrappedTarget;

import app.onboarding.ClassicModeTip;

import app.core.BackgroundSettings;

import app.images.effects.WallpaperSettings;

import animated.LiveBackgroundManager;

import icons.IconPackManager;


import colors.ColorUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;



import keyboard.SoftKeyboardController;

import com.google.android.gms.internal.measurement.h0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Central singleton that manages the active theme/chrome state.
 *
 * <p>Obtain it via {@code ThemeManager.getInstance(context)} and call
 * {@link #setTheme(String)}. All views registered as listeners will be
 * notified via {@code onThemeSelected} so they can re-apply colors.
 *
 * <p>The selected theme ID is persisted in SharedPreferences so it survives
 * app restarts.
 */
public final class ThemeManager {

    /**
     * Created lazily by getInstance with double-checked locking. It is volatile so a thread that
     * skips the lock still sees a fully constructed instance.
     */
    public static volatile ThemeManager instance;
    public AppSettings premium;
    /**
     * Listeners are held weakly so registering does not keep a view alive. Cleared references are
     * pruned by notifyListeners and removeListener.
     */
    public final ArrayList<WeakReference<ThemeSelectionListener>> listeners = new ArrayList<>();
    /**
     * Any value at or below 0 disables dimming everywhere it is read. At 1, applyDimming
     * multiplies alpha by 1.6 and the text colours reach their lightened form.
     */
    public float dimAmount = 0f; // 0 = no dimming
    /**
     * True only while applyTrialTheme's own setTheme call runs.
     */
    public boolean applyingTrial = false;
    /** Classic accent override; while 0 the stored accent pick is read. */
    public int accentCache = 0;
    public final Context appContext;
    public final SharedPreferences prefs;
    public ThemeEvent theme;

    /**
     * getInstance passes the application context, so the singleton holds no Activity.
     */
    public ThemeManager(Context context) {
        this.appContext = context;
        this.prefs = context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        // Falls back to the arc theme when no id has been stored.
        String savedId = prefs.getString("active_theme_id", ThemeCatalog.arcTheme.id);

        // If the previous session ended inside a theme-trial, fold it back before
        // building the active theme.
        String returnId = prefs.getString("theme_trial_return_id", null);
        if (returnId != null) {
            // The theme id is restored and the trial keys are removed in one batch.
            SharedPreferences.Editor restore = prefs.edit()
                    .putString("active_theme_id", returnId)
                    .remove("theme_trial_return_id")
                    .remove("theme_trial_return_route");
            // Restore the pre-trial variant: a stored -1 means "was unset".
            if (prefs.contains("theme_trial_return_variant")) {
                // Any negative stored value clears the override, not only -1. The getInt default
                // is never used because contains was checked first.
                int v = prefs.getInt("theme_trial_return_variant", -1);
                if (v >= 0) restore.putInt("wallpaper_variant_index", v);
                else        restore.remove("wallpaper_variant_index");
                restore.remove("theme_trial_return_variant");
            }
            restore.apply();
            // The in-memory id is switched at once and does not wait for the asynchronous write.
            savedId = returnId;
        }

        // findTheme may return a theme whose id differs from the one requested. Callers that care
        // compare resolved.id.
        this.theme = ThemeCatalog.findTheme(savedId);
    }

    /**
     * Interpolates each channel linearly: ratio 0 gives color1 and ratio 1 gives color2. The clamp
     * covers ratios outside 0..1. Example: red 0 to 255 at 0.5 gives round(127.5) = 128.
     */
    public static int blendColors(int color1, float ratio, int color2) {
        int a = Math.round(Color.alpha(color1) + (Color.alpha(color2) - Color.alpha(color1)) * ratio);
        int r = Math.round(Color.red(color1) + (Color.red(color2) - Color.red(color1)) * ratio);
        int g = Math.round(Color.green(color1) + (Color.green(color2) - Color.green(color1)) * ratio);
        int b = Math.round(Color.blue(color1) + (Color.blue(color2) - Color.blue(color1)) * ratio);
        return Color.argb(Math.max(0, Math.min(255, a)), Math.max(0, Math.min(255, r)), Math.max(0, Math.min(255, g)), Math.max(0, Math.min(255, b)));
    }

    /** Largest top inset of the status bar (type 1) and cutout (type 128), at least {@code minimum}. */
    public static int getTopInset(WindowInsetsCompat insets, int minimum) {
        // Null insets yield only the minimum.
        if (insets == null) {
            return minimum;
        }
        InsetsCompat impl = insets.impl;
        return Math.max(Math.max(impl.getInsets(1).top, impl.getInsets(128).top), minimum);
    }

    /**
     * Chooses the insets controller by SDK level (35+, 30+, older) and passes isDark() to both
     * calls. Returns without effect for a null window.
     */
    public static void applySystemBarAppearance(Window window) {
        if (window == null) {
            return;
        }
        ThemeManager manager = getInstance(window.getContext());
        View decorView = window.getDecorView();
        SoftKeyboardController keyboard = new SoftKeyboardController(decorView);
        int sdk = Build.VERSION.SDK_INT;
        android.support.v4.media.session.b_2 controller;
        if (sdk >= 35) {
            controller = new Api35InsetsController(window, keyboard);
        } else if (sdk >= 30) {
            controller = new Api30InsetsController(window, keyboard);
        } else {
            controller = new LegacyInsetsController(window, keyboard);
        }
        boolean dark = manager.isDark();
        controller.z(dark);
        controller.y(dark);
    }

    /**
     * Only the first caller's context is used. Later contexts are ignored.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same SDK-level controller selection as applySystemBarAppearance.
     */
    public static void hideStatusBar(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        SoftKeyboardController keyboard = new SoftKeyboardController(decorView);
        int sdk = Build.VERSION.SDK_INT;
        android.support.v4.media.session.b_2 controller;
        if (sdk >= 35) {
            controller = new Api35InsetsController(window, keyboard);
        } else if (sdk >= 30) {
            controller = new Api30InsetsController(window, keyboard);
        } else {
            controller = new LegacyInsetsController(window, keyboard);
        }
        controller.p(1);
        controller.A();
    }

    // ─── Theme Selection ─────────────────────────────────────────────────

    public void setTheme(String themeId) {
        // A manual switch (not a trial) clears the trial marker; the trial's own
        // setTheme call runs with applyingTrial set and keeps it.
        if (!applyingTrial && prefs.contains("theme_trial_return_id")) {
            prefs.edit().remove("theme_trial_return_id").apply();
        }
        // theme.id is persisted rather than themeId, so an unknown id stores whatever findTheme
        // fell back to.
        this.theme = ThemeCatalog.findTheme(themeId);
        prefs.edit().putString("active_theme_id", theme.id).apply();
        // A theme switch drops any per-variant wallpaper override.
        prefs.edit().remove("wallpaper_variant_index").apply();
        refreshWallpaper();
        Analytics.logEventParam("theme_change", "theme_id", theme.id);
        // Listeners run last, after the prefs and wallpaper already reflect the new theme.
        notifyListeners();
    }

    // ─── Chrome Mode (Sci-Fi / Classic) ────────────────────────

    public int getChromeMode() {
        return prefs.getInt("chrome_mode", 0); // 0 sci-fi, 1 classic
    }

    /**
     * Switches between Sci-Fi (0) and Classic (1). The outgoing mode's state is saved under
     * per-mode keys before the incoming mode's state is restored. Asking for the current mode does
     * nothing and logs nothing.
     */
    public void setChromeMode(String source, int mode) {
        int oldMode = getChromeMode();
        if (mode == oldMode) return;

        long now = System.currentTimeMillis();
        // since stays 0 until the first switch. The duration is then omitted.
        long since = prefs.getLong("chrome_mode_since", 0L);

        Context ctx = appContext;
        android.content.SharedPreferences globalPrefs = ctx.getApplicationContext().getSharedPreferences("opus_prefs", android.content.Context.MODE_PRIVATE);

        // Save the outgoing mode's theme, variant and icon pack. During a live
        // theme-trial the pre-trial theme is saved instead of the preview.
        String snapshotThemeId = prefs.getString("theme_trial_return_id", null);
        if (snapshotThemeId == null) snapshotThemeId = theme.id;
        globalPrefs.edit()
                .putString(LauncherUtils.buildChromeStateKey("_theme", oldMode), snapshotThemeId)
                // -1 marks "no variant set".
                .putInt(LauncherUtils.buildChromeStateKey("_variant", oldMode),
                        prefs.contains("wallpaper_variant_index") ? prefs.getInt("wallpaper_variant_index", 0) : -1)
                .putString(LauncherUtils.buildChromeStateKey("_icon_pack", oldMode),
                        IconPackManager.getInstance(ctx).activePack)
                .apply();

        // chrome_mode must be written before reportChromeMode and the listeners run, because they
        // read the mode through getChromeMode.
        prefs.edit()
                .putInt("chrome_mode", mode)
                .putLong("chrome_mode_since", now)
                .apply();

        // Restore the incoming mode's state. A saved theme is only adopted when
        // findTheme resolves it to the same id.
        android.content.SharedPreferences savedPrefs = ctx.getApplicationContext().getSharedPreferences("opus_prefs", android.content.Context.MODE_PRIVATE);
        String savedThemeId = savedPrefs.getString(LauncherUtils.buildChromeStateKey("_theme", mode), null);
        if (savedThemeId != null) {
            // Sentinel -1 = no saved variant → clears the wallpaper override on apply.
            int savedVariant = savedPrefs.getInt(LauncherUtils.buildChromeStateKey("_variant", mode), -1);
            if (!prefs.contains("theme_trial_return_id")) { // mid-trial: keep the preview live
                ThemeEvent resolved = ThemeCatalog.findTheme(savedThemeId);
                // A saved id that no longer resolves to itself, or a premium theme without
                // premium, keeps the current theme. In that case the saved variant is not restored
                // either.
                if (resolved.id.equals(savedThemeId) && (!resolved.requiresPremium || hasPremium())) {
                    if (!resolved.id.equals(theme.id)) {
                        // This path bypasses setTheme, so no theme_change event is logged and the
                        // variant is handled just below.
                        this.theme = ThemeCatalog.findTheme(resolved.id);
                        prefs.edit().putString("active_theme_id", this.theme.id).apply();
                    }
                    if (savedVariant < 0) prefs.edit().remove("wallpaper_variant_index").apply();
                    else setWallpaperVariant(savedVariant);
                }
            }
            // The icon pack is restored even during a trial.
            String savedPack = savedPrefs.getString(LauncherUtils.buildChromeStateKey("_icon_pack", mode), null);
            if (savedPack != null) {
                IconPackManager pm = IconPackManager.getInstance(ctx);
                if (!savedPack.equals(pm.activePack)) {
                    pm.setActivePack(savedPack);
                }
            }
        }

        Bundle params = new Bundle();
        params.putString("state", mode == 1 ? "classic" : "scifi");
        params.putString("source", source);
        if (since > 0 && now > since) {
            // Integer division truncates: 90,500 ms gives 90 seconds.
            params.putLong("duration_sec", (now - since) / 1000);
        }
        Analytics.logEvent(params, "chrome_mode_apply");
        reportChromeMode();

        ClassicModeTip.markClassicTipSeen(ctx);

        // The wallpaper and background are refreshed before listeners are notified, so the
        // listeners see the new mode's wallpaper state.
        refreshWallpaper();
        BackgroundSettings.getInstance(ctx).notifyBackgroundChanged();
        notifyListeners();
    }

    /**
     * Re-applies the home-screen wallpaper after a theme or chrome change.
     * Image wallpapers reload their saved image URL (videos are left as-is);
     * otherwise the plain default background is repainted as a solid wallpaper.
     */
    public void refreshWallpaper() {
        Context ctx = appContext;
        if (BackgroundSettings.getInstance(ctx).getEffectiveBackgroundKind() == 3) {
            // Image wallpapers: reload the saved image. A video is left as-is.
            WallpaperSettings ws = WallpaperSettings.getInstance(ctx);
            if (ws.isVideoWallpaper()) return;
            String url = ws.getPrefs().getString("active_wallpaper_image_url", null);
            // The image reload runs on a new thread. A missing or empty URL leaves the wallpaper
            // unchanged.
            if (url != null && !url.isEmpty()) new Thread(new DispatchRunnable(ws, 13, url)).start();
            return;
        }

        LiveBackgroundManager wpm = LiveBackgroundManager.getInstance(ctx);
        // Only the plain default background (mode 1, id 0) is repainted.
        BackgroundSettings bs = BackgroundSettings.getInstance(wpm.context);
        if (bs.getEffectiveBackgroundKind() == 1
                && bs.getEffectiveBackgroundId() == 0) {
            wpm.applySolidWallpaper(true, null);
        }
    }

    /**
     * A single pass removes the given listener and also every cleared reference.
     */
    public void removeListener(ThemeSelectionListener listener) {
        Iterator<WeakReference<ThemeSelectionListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ThemeSelectionListener current = iterator.next().get();
            if (current != null && current != listener) {
                continue;
            }
            iterator.remove();
        }
    }

    /** Reports the active chrome mode as a user property to analytics and crash reporting. */
    public void reportChromeMode() {
        String mode;
        if (getChromeMode() == 1) {
            mode = "classic";
        } else {
            mode = "scifi";
        }
        FirebaseAnalytics analytics = (FirebaseAnalytics) Analytics.firebaseAnalytics;
        if (analytics != null) {
            // Firebase user property values are limited to 36 characters. Both values here are
            // shorter, so they pass unchanged.
            String value = mode.length() <= 36 ? mode : mode.substring(0, 36);
            h0_2 measurement = analytics.a;
            measurement.e(new k0_2(measurement, null, "chrome_mode", value, false, 0));
        }
        FirebaseCrashlytics.getInstance().setCustomKey("chrome_mode", mode);
    }

    public boolean isClassic() {
        return getChromeMode() == 1;
    }

    // ─── Theme Colors ────────────────────────────────────────────────────

    /** Classic reads the system night flag; Sci-Fi compares the theme's text luminance. */
    public boolean isDark() {
        if (isClassic()) {
            return (appContext.getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                    == android.content.res.Configuration.UI_MODE_NIGHT_NO;
        }
        return ColorUtils.luminance(theme.textColor) > 0.5;
    }

    public boolean hasPremium() {
        if (premium == null) premium = AppSettings.getInstance(appContext);
        return premium.isPremium();
    }

    /**
     * Icon caches are evicted before any listener runs so redraws pick up the new colours.
     * Iterating a copy lets a listener add or remove listeners during its callback.
     */
    public void notifyListeners() {
        Context ctx = appContext;
        ((IconCache) IconDispatcher.getInstance(ctx).cache).evictAll();
        WrappedTarget.getInstance().clearCache();
        ArrayList<WeakReference<ThemeSelectionListener>> snapshot = new ArrayList<>(listeners);
        ArrayList<WeakReference<ThemeSelectionListener>> deadRefs = new ArrayList<>();
        for (WeakReference<ThemeSelectionListener> ref : snapshot) {
            ThemeSelectionListener listener = ref.get();
            if (listener == null) deadRefs.add(ref);
            else listener.onThemeSelected(theme);
        }
        listeners.removeAll(deadRefs);
    }

    /** Black or white, whichever contrasts more with the background colour. */
    public int getContrastingTextColor() {
        int background = getBackgroundColor();
        double whiteContrast = ColorUtils.contrast(0xFFFFFFFF, background);
        // A tie goes to black.
        if (ColorUtils.contrast(0xFF000000, background) >= whiteContrast) {
            return 0xFF000000;
        }
        return 0xFFFFFFFF;
    }

    public int getHighlightColor() {
        return isClassic() ? getAccentColor() : theme.highlightColor;
    }

    public int getScrimColor() {
        if (isClassic()) {
            // Classic scrim alpha: 89 is about 35% and 115 about 45%.
            int alpha = isDark() ? 89 : 115;
            return applyDimming(ColorUtils.setAlpha(isDark() ? 0xFF000000 : 0xFFFFFFFF, alpha));
        }
        return applyDimming(theme.scrimColor);
    }

    public int getSurfaceColor() {
        if (isClassic()) {
            // Classic surface alpha: 229 is about 90% and 242 about 95%.
            int alpha = isDark() ? 229 : 242;
            return applyDimming(ColorUtils.setAlpha(isDark() ? 0xFF000000 : 0xFFFFFFFF, alpha));
        }
        return applyDimming(theme.surfaceColor);
    }

    public int getSurfaceVariantColor() {
        if (isClassic()) {
            // Classic variant alpha: 153 is 60% and 184 about 72%.
            int alpha = isDark() ? 153 : 184;
            return applyDimming(ColorUtils.setAlpha(isDark() ? 0xFF000000 : 0xFFFFFFFF, alpha));
        }
        return applyDimming(theme.surfaceVariantColor);
    }

    /** The Sci-Fi theme id: the active one in Sci-Fi, else the one saved for Sci-Fi if still usable. */
    public String getSciFiThemeId() {
        if (getChromeMode() == 0) {
            return theme.id;
        }
        String savedId = appContext.getApplicationContext().getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                .getString(LauncherUtils.buildChromeStateKey("_theme", 0), null);
        // Falls back to the active theme when nothing is saved, when the saved id no longer
        // resolves to itself, or when it needs premium the user lacks.
        if (savedId == null) {
            return theme.id;
        }
        ThemeEvent resolved = ThemeCatalog.findTheme(savedId);
        if (!resolved.id.equals(savedId)) {
            return theme.id;
        }
        return (resolved.requiresPremium && !hasPremium()) ? theme.id : savedId;
    }

    public int getCardColor() {
        if (!isClassic()) {
            return getSheetColor();
        }
        return getOverlayColor(isDark() ? 242 : 196);
    }

    // ─── Border / Stroke ────────────────────────────────────────────────

    public int scaleForMode(int baseDp) {
        // Example: a base of 40 gives round(9.6) = 10 in Classic and round(6.0) = 6 in Sci-Fi.
        float factor = isClassic() ? 0.24f : 0.15f;
        return Math.round(baseDp * factor);
    }

    public int getBorderWidth() {
        if (isClassic()) return 0;
        float density = appContext.getResources().getDisplayMetrics().density;
        // Example: at density 2.75, a wide border is round(5.5) = 6 px and a narrow one is
        // round(2.75) = 3 px. Classic has no border.
        return Math.round((theme.borderWide ? 2 : 1) * density);
    }

    public int getBackgroundColor() {
        return isClassic() ? getAccentColor() : theme.backgroundColor;
    }

    public int getFaintColor() {
        // The Classic alphas step up from faint to accent tint: 20 (about 8%), 0x26 = 38 (15%), 77
        // (30%) and 0x99 = 153 (60%).
        return isClassic()
            ? applyDimming(ColorUtils.setAlpha(getAccentColor(), 20))
            : applyDimming(theme.faintColor);
    }

    public int getMutedColor() {
        return isClassic()
            ? applyDimming(ColorUtils.setAlpha(getAccentColor(), 0x26))
            : applyDimming(theme.mutedColor);
    }

    public int getSoftColor() {
        return isClassic()
            ? applyDimming(ColorUtils.setAlpha(getAccentColor(), 77))
            : applyDimming(theme.softColor);
    }

    /** Accent tint — Classic follows the user's accent. */
    public int getAccentTintColor() {
        return isClassic()
            ? applyDimming(ColorUtils.setAlpha(getAccentColor(), 0x99))
            : applyDimming(theme.accentTintColor);
    }

    public void addListener(ThemeSelectionListener listener) {
        WeakReference<ThemeSelectionListener> reference = new WeakReference<>(listener);
        listeners.add(reference);
    }

    /** Raises the colour's alpha in proportion to {@code dimAmount}. */
    public int applyDimming(int alpha) {
        if (dimAmount <= 0f) return alpha;
        int a = Color.alpha(alpha);
        float factor = 1f + dimAmount * 0.6f;
        a = (int) Math.min(255, a * factor);
        return ColorUtils.setAlpha(alpha, a);
    }

    public int getTextColor() {
        // When dimAmount is 0, the base colour is returned unchanged.
        if (isClassic()) {
            int base = getOverlayColor(0xFF);
            // dimAmount is the blend ratio toward lighten(base), so at 1 the result is the
            // lightened colour itself.
            return dimAmount <= 0f ? base : blendColors(base, dimAmount, lighten(base));
        }
        if (dimAmount <= 0f) return theme.textColor;
        int lightened = lighten(theme.textColor);
        return blendColors(theme.textColor, dimAmount, lightened);
    }

    public int getSubtextColor() {
        if (isClassic()) {
            int base = getTintedOverlay(0xFF);
            return dimAmount <= 0f ? base : blendColors(base, dimAmount, lighten(base));
        }
        if (dimAmount <= 0f) return theme.subtextColor;
        int lightened = lighten(theme.subtextColor);
        return blendColors(theme.subtextColor, dimAmount, lightened);
    }

    /**
     * Applies a theme as a trial. In Classic the chrome first switches to Sci-Fi;
     * the pre-trial theme, variant, mode and return route are saved so the trial
     * can be undone.
     */
    public void applyTrialTheme(String themeId, String themeRoute) {
        // Order matters: the chrome flip runs first, while no return id is stored yet. It
        // therefore snapshots the user's real theme, not the trial theme.
        int savedMode = getChromeMode();
        if (isClassic()) {
            setChromeMode("trial", 0);
        }
        // Runs after the chrome flip so that flip snapshots the user's real theme.
        SharedPreferences.Editor trialSave = prefs.edit();
        // Only the first of several chained trials records the return state. Later trials keep the
        // original, although the route is replaced on every call.
        if (!prefs.contains("theme_trial_return_id")) {
            trialSave.putString("theme_trial_return_id", theme.id);
            // -1 marks "no variant was set"; 0 is a legitimate variant.
            trialSave.putInt("theme_trial_return_variant", prefs.contains("wallpaper_variant_index")
                    ? prefs.getInt("wallpaper_variant_index", 0) : -1);
            // Record the pre-trial chrome mode when the trial switched it.
            if (savedMode != getChromeMode())
                trialSave.putInt("theme_trial_return_mode", savedMode);
        }
        if (themeRoute != null) trialSave.putString("theme_trial_return_route", themeRoute);
        else trialSave.remove("theme_trial_return_route");
        trialSave.apply();
        // applyingTrial keeps setTheme from clearing the trial-return keys just written.
        applyingTrial = true;
        // The finally clause resets the flag even if setTheme throws.
        try { setTheme(themeId); } finally { applyingTrial = false; }
    }

    public int lighten(int c) {
        // Example: a channel of 200 is raised to 255, then moved 18% toward a background channel
        // of 0: 255 − 45.9, which rounds to 209. The alpha of c is kept.
        int r = Math.min(255, Color.red(c) + 75);
        int g = Math.min(255, Color.green(c) + 75);
        int b = Math.min(255, Color.blue(c) + 75);
        int light = Color.argb(Color.alpha(c), r, g, b);
        return blendColors(light, 0.18f, Color.argb(Color.alpha(c), Color.red(theme.backgroundColor), Color.green(theme.backgroundColor), Color.blue(theme.backgroundColor)));
    }

    /**
     * Precedence: a nonzero accentCache, then the stored pick for premium users, then the system
     * accent on Android 12+, then a fixed colour. A stored 0 means "no pick", so a fully
     * transparent black accent cannot be chosen.
     */
    public int getAccentColor() {
        // The stored classic accent is only used for premium users.
        int raw = accentCache;
        Context ctx = appContext;
        if (raw == 0) {
            if (premium == null) premium = AppSettings.getInstance(ctx);
            if (!premium.isPremium()) {
                raw = 0;
            } else {
                raw = prefs.getInt("classic_accent_color", 0);
            }
        }
        if (raw != 0) {
            return isDark()
                ? ColorUtils.blend(raw, 0.35f, 0xFF000000)
                : raw;
        }
        // Android 12+ reads the system accent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // getColor throws if the resource is missing. The exception is swallowed and the fixed
            // fallback is used.
            try {
                return ctx.getColor(isDark()
                    ? android.R.color.system_accent1_600
                    : android.R.color.system_accent1_300);
            } catch (Exception ignored) {
            }
        }
        // Fixed fallback when the system accent is unavailable.
        return isDark() ? 0xFF1A73E8 : 0xFF8AB4F8;
    }

    /** The overlay base blended toward the accent, at the given alpha. */
    public int getTintedOverlay(int alpha) {
        int base = isDark() ? 0xFFF5F6F8 : 0xFF17181B;
        int accent = getAccentColor();
        // The blend ratio is 0.16 when dark and 0.3 otherwise. The given alpha replaces the
        // result's alpha.
        return ColorUtils.setAlpha(ColorUtils.blend(base, isDark() ? 0.16f : 0.3f, accent), alpha);
    }

    public int getOverlayColor(int alpha) {
        return ColorUtils.setAlpha(isDark() ? 0xFFF5F6F8 : 0xFF17181B, alpha);
    }

    // ─── Wallpaper variant ─────

    /** The active wallpaper variant; Classic uses 6 unless its wallpaper filter is turned off. */
    public int getWallpaperVariant() {
        // The flag defaults to true, so Classic reports 6 unless the flag is stored as false. The
        // stored index is left untouched.
        if (isClassic() && prefs.getBoolean("classic_no_wallpaper_filter", true)) {
            return 6;
        }
        return prefs.getInt("wallpaper_variant_index", 0);
    }

    /** Stores the wallpaper variant, clamped to 0..6. */
    public void setWallpaperVariant(int index) {
        // Example: -1 becomes 0 and 9 becomes 6. For that reason setChromeMode removes the key
        // instead of passing its -1 marker here.
        int clamped = Math.max(0, Math.min(6, index));
        prefs.edit().putInt("wallpaper_variant_index", clamped).apply();
    }

    public int getWallpaperOverlayAlpha() {
        // A stored negative value means no user choice, and the per-category default is used. Any
        // category not listed gets 130.
        int saved = prefs.getInt("wallpaper_overlay_alpha", -1);
        if (saved >= 0) return saved;
        switch (ThemeCatalog.getWallpaperCategory(theme.id)) {
            case 0:
            case 1:
                return 140;
            case 2:
                return 120;
            case 4:
                return 95;
            default:
                return 130;
        }
    }

    public int getSchemeSecondaryValue(int mode) {
        return com.bumptech.glide.d.g(theme, mode).secondaryValue;
    }

    public boolean isSchemeFlagC(int mode) {
        return com.bumptech.glide.d.g(theme, mode).flagC;
    }

    public int getSchemeValueA(int mode) {
        return com.bumptech.glide.d.g(theme, mode).valueA;
    }

    /** The bottom-sheet backdrop, mixed from the theme's text or subtext colour. */
    public int getSheetColor() {
        // Sheet alpha: 0xEB = 235 (about 92%) when dark and 0x9E = 158 (about 62%) otherwise.
        return isDark()
            ? ColorUtils.setAlpha(ColorUtils.blend(getTextColor(), 0.45f, 0xFFFFFFFF), 0xEB)
            : ColorUtils.setAlpha(ColorUtils.blend(getSubtextColor(), 0.1f, getBackgroundColor()), 0x9E);
    }

    public int getWallpaperFilterColor(int alpha) {
        // Dark mode raises alpha by 1.55, capped at 255. Example: 100 becomes 155, and 180 becomes
        // 279, which is capped to 255.
        int tintedAlpha = isDark() ? Math.min(0xFF, Math.round(alpha * 1.55f)) : alpha;
        return ColorUtils.setAlpha(theme.backgroundColor, tintedAlpha);
    }

    public int getWallpaperSecondaryColor(int alpha) {
        int tintedAlpha = isDark() ? Math.min(0xFF, Math.round(alpha * 1.55f)) : alpha;
        return ColorUtils.setAlpha(theme.highlightColor, tintedAlpha);
    }

    // ─── The same values under the names some callers use ──────────────

    public static ThemeManager get(Context context) { return getInstance(context); }

    /** Styles the window's system bars for the active theme. */
    public static void applyWindowTheme(Window window) { applySystemBarAppearance(window); }
    public static void applyNavBarStyle(Window window) { applySystemBarAppearance(window); }
    public static void styleSystemBars(Window window) { applySystemBarAppearance(window); }
    public static void prepareWindow(Window window) { applySystemBarAppearance(window); }
    public static void setupWindow(Window window) { applySystemBarAppearance(window); }
    public static void applyWindowBars(Window window) { applySystemBarAppearance(window); }

    public static int maxFontWeight(T.m0_2 insets, int minimum) {
        return getTopInset(insets instanceof WindowInsetsCompat ? (WindowInsetsCompat) insets
                : insets == null ? null : new WindowInsetsCompat(insets), minimum);
    }

    /**
     * Text on the popups and sheets, whose surface is drawn in {@link #getTextColor}: the overlay's other tone, which is
     * also the tone that reads on Classic's plain wallpaper (drawn in the overlay colour). Text on Sci-Fi's pages (the
     * background colour) is drawn in {@link #getTextColor}.
     */
    public int getBodyTextColor() { return isDark() ? 0xFF17181B : 0xFFF5F6F8; }
    /** Text over the background colour and the wallpaper. */
    public int getPrimaryTextColor() { return getTextColor(); }
    public int getForegroundColor() { return getBodyTextColor(); }
    public int textPrimary() { return getTextColor(); }
    public int textColor() { return getTextColor(); }
    public int labelTextColor() { return getTextColor(); }
    /** The body text dimmed: the subtext colour is itself a surface (Classic's popups, Sci-Fi's fields and cards). */
    public int getDimTextColor() { return ColorUtils.setAlpha(getBodyTextColor(), 0xB3); }
    public int getSecondaryTextColor() { return getSubtextColor(); }
    public int secondaryTextColor() { return getSubtextColor(); }
    public int textSecondary() { return getSubtextColor(); }
    public int textMuted() { return getSubtextColor(); }

    /** Hint text: the body text colour at 60% alpha. */
    public int getHintTextColor() { return ColorUtils.setAlpha(getBodyTextColor(), 153); }
    public int hintTextColor() { return getHintTextColor(); }
    public int hintColor() { return getHintTextColor(); }

    public int accentColor() { return getHighlightColor(); }
    public int accent() { return getHighlightColor(); }
    public int highlightColor() { return getHighlightColor(); }
    public int getStrongColor() { return getHighlightColor(); }
    public int accent60() { return ColorUtils.setAlpha(getHighlightColor(), 153); }
    public int accent30() { return ColorUtils.setAlpha(getHighlightColor(), 77); }

    public int backgroundColor() { return getBackgroundColor(); }
    public int surfaceColor() { return getCardColor(); }
    public int panelColor() { return getCardColor(); }
    public int getDividerColor() { return getMutedColor(); }
    public int getContrastingColor() { return getContrastingTextColor(); }
    public int contrastingColor() { return getContrastingTextColor(); }

    /** Sci-Fi monochrome (graphite) themes draw accents in the text colours. */
    public boolean isMonochrome() { return !isClassic() && theme.monochrome; }
    public boolean isLight() { return !isDark(); }
    public boolean isClassicStyle() { return isClassic(); }
    public String getSelectedThemeId() { return theme.id; }

    public int getSchemeValueB(int mode) { return getSchemeSecondaryValue(mode); }
    /**
     * Text on the reset sheet ({@link #getSheetColor}) and on the dialogs' fields and cards ({@link #surfaceColor}), two
     * opposite tones: the text colour where it stands out from the sheet, else the background colour, which stands
     * out from both.
     */
    public int primaryTextColor() { return ColorUtils.contrast(getTextColor(), getSheetColor()) >= 3 ? getTextColor() : getBackgroundColor(); }
    public int bodyTextColor() { return getTextColor(); }
    public int getHintColor() { return getHintTextColor(); }
    public int inactiveColor() { return getHintTextColor(); }
    public int dividerColor() { return getMutedColor(); }
    public int getOutlineColor() { return getMutedColor(); }
    public int getBorderColor() { return getSoftColor(); }
    public int getStrokeWidth() { return getBorderWidth(); }
    public boolean isBorderless() { return getBorderWidth() == 0; }
    public int getWallpaperAlpha() { return getWallpaperOverlayAlpha(); }
    public boolean isCurrentDark() { return isDark(); }

    /** The surface colour at the given alpha. */
    public int surface(int alpha) { return ColorUtils.setAlpha(getSurfaceColor(), alpha); }

    public void attach(ThemeSelectionListener listener) { addListener(listener); }
    public void detach(ThemeSelectionListener listener) { removeListener(listener); }

    public int background() { return getSurfaceColor(); }
    public int backgroundVariant() { return getSurfaceVariantColor(); }
    public int accent15() { return ColorUtils.setAlpha(getHighlightColor(), 38); }
    public int primeRow() { return ColorUtils.setAlpha(getHighlightColor(), 31); }

    /** Classic draws text in plain black or white by contrast with its background. */
    public boolean useContrastColors() { return isClassic(); }
    public boolean isLightBackground() { return !isDark(); }
    /** Text over the background colour and the wallpaper, as the primary and secondary text: the hint colour is the sheets' body text. */
    public int getTertiaryTextColor() { return getTextColor(); }

    /** The wallpaper variant the wallpaper is recoloured with (6 keeps its own colours). */
    public int getThemeStyle() { return getWallpaperVariant(); }
    public int getTintPrimary(int mode) { return getSchemeValueA(mode); }
    public int getTintSecondary(int mode) { return getSchemeSecondaryValue(mode); }
    public boolean getTintFlag(int mode) { return isSchemeFlagC(mode); }
    public boolean isDimmed() { return dimAmount > 0f; }
    /** Corner radius for a shape of the given size, as {@link #scaleForMode} gives it. */
    public int getCornerRadius(int size) { return scaleForMode(size); }
    public boolean isPlainStyle() { return isClassic(); }

    /** Line colour of the animated backgrounds. */
    public int getAlphaLevel() { return getHighlightColor(); }
    /** Glow colour of the animated backgrounds. */
    public int getOverlayLevel() { return getAccentTintColor(); }
    public int getStatusColor() { return getSubtextColor(); }
    public int getTitleColor() { return getTextColor(); }
    public int getLabelColor() { return getDimTextColor(); }
    public int getKeyColor() { return getMutedColor(); }
    /** Classic draws its cards without a panel, as it draws them without a border. */
    public boolean isCardBackgroundDisabled() { return isBorderless(); }
    public int getVariantDarkColor(int variant) { return getSchemeValueA(variant); }
    public int getVariantLightColor(int variant) { return getSchemeSecondaryValue(variant); }
    public boolean isVariantAmoled(int variant) { return isSchemeFlagC(variant); }

    /** Black or white, whichever contrasts more with the highlight colour it is drawn on. */
    public int getOnHighlightColor() {
        int highlight = getHighlightColor();
        return ColorUtils.contrast(0xFF000000, highlight) >= ColorUtils.contrast(0xFFFFFFFF, highlight)
                ? 0xFF000000 : 0xFFFFFFFF;
    }
}
