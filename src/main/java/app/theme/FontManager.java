/*
 * Supplies the launcher's typefaces from one process-wide instance: a system set and a body set,
 * each in regular, medium and bold, chosen by two font ids read from preferences when the instance
 * is built. Getters load faces lazily from font resources, and while ThemeManager reports Classic
 * chrome every getter returns one fixed exo2 set instead. Changing fonts needs three steps in
 * order: assign systemFontId or bodyFontId, call reloadFonts, then notifyListeners so weakly held
 * RefreshListeners redraw. Collected listener references are pruned on each notify or remove.
 */
package app.theme;

import zennotec.launcher.opus.R;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Central singleton that manages the active typeface pair.
 * All UI components reference FontManager.getInstance(context)
 * for their typefaces, so font changes apply instantly.
 */
public final class FontManager {

    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    public static volatile FontManager instance;
    /**
     * Weak references keep this singleton from holding registered views alive; cleared entries
     * linger until notifyListeners or removeListener drops them.
     */
    public final ArrayList<WeakReference<RefreshListener>> listeners = new ArrayList<>();
    public final Context appContext;
    /**
     * Read from preferences only in the constructor; reloadFonts reads these fields, not
     * preferences, so a stored change takes effect only once these are assigned too.
     */
    public String systemFontId;
    public String bodyFontId;

    public Typeface systemRegularFont, systemMediumFont, systemBoldFont;
    public Typeface bodyRegularFont, bodyMediumFont, bodyBoldFont;

    /**
     * Loaded on first Classic use and then kept; reloadFonts never touches them, so they are
     * unaffected by font id changes.
     */
    public Typeface classicRegularFont, classicMediumFont, classicBoldFont;

    public FontManager(Context context) {
        this.appContext = context;
        SharedPreferences prefs = context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        this.systemFontId = prefs.getString("system_font_id", "orbitron");
        this.bodyFontId = prefs.getString("body_font_id", "rajdhani");
        reloadFonts();
    }

    public static FontManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    // The application context is kept so the singleton never retains an Activity.
                    instance = new FontManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Typeface getSystemRegularFont() {
        // Classic is checked on every call, so a chrome-mode switch applies without a reload;
        // system and body getters share the classic faces, e.g. getSystemRegularFont and
        // getRegularFont return the same object in Classic.
        if (isClassic()) {
            if (classicRegularFont == null) classicRegularFont = loadFont(R.font.exo2_regular);
            return classicRegularFont;
        }
        // One missing face reloads all six from the current ids; loadFont never returns null, so
        // this runs once until the fields are cleared.
        if (systemRegularFont == null) reloadFonts();
        return systemRegularFont != null ? systemRegularFont : Typeface.DEFAULT;
    }

    public Typeface getSystemBoldFont() {
        if (isClassic()) {
            if (classicBoldFont == null) classicBoldFont = loadFont(R.font.exo2_bold);
            return classicBoldFont;
        }
        if (systemBoldFont == null) reloadFonts();
        return systemBoldFont != null ? systemBoldFont : Typeface.DEFAULT;
    }

    public Typeface getSystemMediumFont() {
        if (isClassic()) {
            if (classicMediumFont == null) classicMediumFont = loadFont(R.font.exo2_medium);
            return classicMediumFont;
        }
        if (systemMediumFont == null) reloadFonts();
        return systemMediumFont != null ? systemMediumFont : Typeface.DEFAULT;
    }

    public Typeface getRegularFont() {
        if (isClassic()) {
            if (classicRegularFont == null) classicRegularFont = loadFont(R.font.exo2_regular);
            return classicRegularFont;
        }
        if (bodyRegularFont == null) reloadFonts();
        return bodyRegularFont != null ? bodyRegularFont : Typeface.DEFAULT;
    }

    public Typeface getMediumFont() {
        if (isClassic()) {
            if (classicMediumFont == null) classicMediumFont = loadFont(R.font.exo2_medium);
            return classicMediumFont;
        }
        if (bodyMediumFont == null) reloadFonts();
        return bodyMediumFont != null ? bodyMediumFont : Typeface.DEFAULT;
    }

    public Typeface getBoldFont() {
        if (isClassic()) {
            if (classicBoldFont == null) classicBoldFont = loadFont(R.font.exo2_bold);
            return classicBoldFont;
        }
        if (bodyBoldFont == null) reloadFonts();
        return bodyBoldFont != null ? bodyBoldFont : Typeface.DEFAULT;
    }

    public Typeface loadFont(int resId) {
        // Zero is never a valid Android resource id, so an entry without that weight yields the
        // default face.
        if (resId == 0) return Typeface.DEFAULT;
        try {
            Typeface tf = ResourcesCompat.getFont(appContext, resId);
            return tf != null ? tf : Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public void reloadFonts() {
        // Look up the selected fonts by id, falling back to the defaults.
        FontEntry system = FontFamilies.orbitron;
        // An unknown id keeps the fallback entry; the system lookup searches only primaryFonts
        // while body searches allFonts, so an id found only in allFonts and stored as the system
        // id falls back to orbitron.
        for (Object item : FontFamilies.primaryFonts) {
            FontEntry entry = (FontEntry) item;
            if (entry.id.equals(systemFontId)) {
                system = entry;
                break;
            }
        }
        FontEntry body = FontFamilies.rajdhani;
        for (Object item : FontFamilies.allFonts) {
            FontEntry entry = (FontEntry) item;
            if (entry.id.equals(bodyFontId)) {
                body = entry;
                break;
            }
        }

        systemRegularFont = loadFont(system.regularResId);
        systemMediumFont = loadFont(system.mediumResId);
        systemBoldFont = loadFont(system.boldResId);
        bodyRegularFont = loadFont(body.regularResId);
        bodyMediumFont = loadFont(body.mediumResId);
        bodyBoldFont = loadFont(body.boldResId);
    }

    public boolean isClassic() {
        return ThemeManager.getInstance(appContext).isClassic();
    }

    public void addListener(RefreshListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(RefreshListener listener) {
        // Removes entries whose referent is this exact listener (identity, not equals) and any
        // already cleared.
        listeners.removeIf(new RemovalFilter(0, listener));
    }

    public void notifyListeners() {
        ArrayList<WeakReference<RefreshListener>> deadRefs = new ArrayList<>();
        // Iterates a copy so onRefresh may add or remove listeners without a
        // ConcurrentModificationException; dead entries are removed after the loop.
        for (WeakReference<RefreshListener> ref : new ArrayList<>(listeners)) {
            RefreshListener listener = ref.get();
            if (listener == null) deadRefs.add(ref);
            else listener.onRefresh();
        }
        listeners.removeAll(deadRefs);
    }

    // ─── The same faces under the names some callers use ───────────────

    public static FontManager get(Context context) { return getInstance(context); }

    /**
     * Aliases map body and caption to regular, label and button to medium, title and large to
     * system bold, and index to system medium.
     */
    public Typeface getTypeface() { return getRegularFont(); }
    public Typeface getBodyTypeface() { return getRegularFont(); }
    public Typeface bodyTypeface() { return getRegularFont(); }
    public Typeface bodyFont() { return getRegularFont(); }
    public Typeface getCaptionTypeface() { return getRegularFont(); }
    public Typeface captionFont() { return getRegularFont(); }
    public Typeface getLabelTypeface() { return getMediumFont(); }
    public Typeface labelTypeface() { return getMediumFont(); }
    public Typeface buttonFont() { return getMediumFont(); }
    public Typeface getButtonTypeface() { return getMediumFont(); }
    public Typeface boldFont() { return getBoldFont(); }
    public Typeface getTitleTypeface() { return getSystemBoldFont(); }
    public Typeface titleTypeface() { return getSystemBoldFont(); }
    public Typeface titleFont() { return getSystemBoldFont(); }
    public Typeface indexTypeface() { return getSystemMediumFont(); }

    /**
     * Reloading alone redraws nothing; call notifyChanged afterwards.
     */
    public void reloadTypefaces() { reloadFonts(); }
    public void notifyChanged() { notifyListeners(); }
    public void attach(RefreshListener listener) { addListener(listener); }
    public void detach(RefreshListener listener) { removeListener(listener); }
    public Typeface largeTypeface() { return getSystemBoldFont(); }
}
