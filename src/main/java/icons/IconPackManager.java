/*
 * Loads third-party icon packs by finding installed packages that answer known theme intent
 * actions and reading their appfilter.xml into a map from ComponentName to drawable name.
 * Drawables are then looked up by name in the pack's own Resources. The chosen pack name is saved
 * in the opus_icon_pack preferences and restored by the constructor, while the names opus and
 * system_default clear any loaded pack. setActivePack saves the name, loads the pack and notifies
 * asset listeners; an uninstalled or unopenable pack resets the choice to opus. State lives in
 * plain fields with no locking.
 */
package icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.launcher2.AssetChangeHelper;


/**
 * IconPackManager -- loads external icon packs from installed APKs.
 *
 * Supports appfilter.xml-based packs (GO Launcher, ADW, Nova, etc.).
 * Coexists with "opus" and "system_default" modes.
 *
 * Singleton. Calls AssetChangeHelper.notifyAssetsChanged() on pack switch.
 */
public final class IconPackManager {

    private static final String TAG = "IconPackManager";

    /**
     * Double-checked singleton; volatile so other threads see a fully constructed manager.
     */
    public static volatile IconPackManager instance;

    public final Context context;
    /**
     * Main-thread handler used to post the follow-up task when a pack turns out to be uninstalled
     * during a lookup.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Also passed to getIdentifier as the resource package, so it must name the package that
     * packResources came from.
     */
    public String activePack;
    public Context packContext;
    public Resources packResources;
    /**
     * Null while a built-in mode is active or after a failed load; getDrawable then returns null
     * for every component.
     */
    public HashMap<ComponentName, String> componentDrawables; // ComponentName -> drawable name

    /**
     * Any activity answering one of these actions marks its package as an icon pack.
     */
    public static final String[] themeIntents = {
        "com.novalauncher.THEME",
        "org.adw.launcher.THEMES",
        "com.teslacoilsw.launcher.THEME",
        "com.gau.go.launcherex.theme",
        "com.dlto.atom.launcher.THEME",
        "app.flavor.flavor.FLAVOR_ICON_PACK"
    };

    public static IconPackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IconPackManager.class) {
                if (instance == null) {
                    instance = new IconPackManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public IconPackManager(Context context) {
        this.context = context;
        // Defaults to system_default when nothing is saved; only an external package name needs
        // loading.
        String pack = context.getSharedPreferences("opus_icon_pack", Context.MODE_PRIVATE)
                .getString("active_icon_pack", "system_default");
        activePack = pack;
        if (!"opus".equals(pack) && !"system_default".equals(pack)) {
            loadPack(pack);
        }
    }

    // -- lifecycle ------------------------------------------------------------

    public void loadPack(String packageName) {
        // Clears the pack state but leaves activePack unchanged.
        if ("opus".equals(packageName) || "system_default".equals(packageName)) {
            componentDrawables = null;
            packContext = null;
            packResources = null;
            return;
        }
        try {
            packContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            packResources = packContext.getResources();
            // The map is replaced before parsing, and loadAppFilter handles its own parse errors,
            // so a pack with an unreadable appfilter still counts as loaded, with few or no
            // entries.
            componentDrawables = new HashMap<>();
            loadAppFilter(packageName, packContext, packResources, componentDrawables);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Pack not installed: " + packageName);
            // A pack that is not installed or fails to open falls back to opus and overwrites the
            // saved choice.
            resetToDefault();
        } catch (Exception e) {
            Log.w(TAG, "Pack load failed for " + packageName + ": " + e.getMessage());
            resetToDefault();
        }
    }

    public void resetToDefault() {
        // Falls back to opus, not system_default, and saves that with apply.
        activePack = "opus";
        componentDrawables = null;
        packContext = null;
        packResources = null;
        context.getSharedPreferences("opus_icon_pack", Context.MODE_PRIVATE)
                .edit().putString("active_icon_pack", "opus").apply();
    }

    public void setActivePack(String packageName) {
        // activePack is set before loadPack, so a failed load inside it replaces the name with
        // opus; notifyAssetsChanged runs in both cases.
        activePack = packageName;
        context.getSharedPreferences("opus_icon_pack", Context.MODE_PRIVATE)
                .edit().putString("active_icon_pack", packageName).apply();
        loadPack(packageName);
        AssetChangeHelper.notifyAssetsChanged(context);
    }

    // -- icon lookup ----------------------------------------------------------

    /** Get pack icon for a component, or null if not found. */
    public Drawable getDrawable(ComponentName key) {
        // Returns null when the key or pack state is missing, the component has no entry, or
        // getIdentifier finds no drawable of that name.
        if (key == null || componentDrawables == null || packResources == null) return null;
        String drawableName = componentDrawables.get(key);
        if (drawableName == null) return null;
        try {
            int resId = packResources.getIdentifier(drawableName, "drawable", activePack);
            if (resId != 0) {
                return packResources.getDrawable(resId, null);
            }
        } catch (Resources.NotFoundException e) {
            // Drawable missing from the pack -- no pack icon
        } catch (Exception e) {
            // If the pack app is gone, fall back to the built-in pack
            if (!"opus".equals(activePack)) {
                // Only a NameNotFoundException, which shows the pack was uninstalled, triggers the
                // reset, the asset notification and the posted ActionDispatcher task; other
                // failures just return null.
                try {
                    context.getPackageManager().getApplicationInfo(activePack, 0);
                } catch (PackageManager.NameNotFoundException pnf) {
                    resetToDefault();
                    AssetChangeHelper.notifyAssetsChanged(context);
                    handler.post(new app.settings.ActionDispatcher(28, this));
                }
            }
        }
        return null;
    }

    // -- pack discovery -------------------------------------------------------

    /** Scan installed apps for icon packs. Returns built-in + discovered. */
    public ArrayList<IconPackInfo> getAvailablePacks() {
        // The two built-ins come first, opus then system_default, followed by discovered packs in
        // action order and then resolution order.
        ArrayList<IconPackInfo> packs = new ArrayList<>();

        // Built-in packs
        packs.add(new IconPackInfo("opus", "Opus Pack", null, true));
        packs.add(new IconPackInfo("system_default", "System Default", null, false));

        // Discover installed icon packs
        PackageManager pm = context.getPackageManager();
        HashSet<String> seen = new HashSet<>();

        for (String action : themeIntents) {
            Intent intent = new Intent(action);
            List<ResolveInfo> resolved = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            for (ResolveInfo ri : resolved) {
                if (ri.activityInfo == null) continue;
                String pkg = ri.activityInfo.packageName;
                // seen.add returns false for a repeat, so each package is listed once, under the
                // first action that found it.
                if (pkg == null || !seen.add(pkg)) continue;
                // A package whose info, label or icon cannot be read is skipped silently.
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                    String label = pm.getApplicationLabel(ai).toString();
                    Drawable icon = pm.getApplicationIcon(ai);
                    packs.add(new IconPackInfo(pkg, label, icon, false));
                } catch (Exception ignore) {}
            }
        }
        return packs;
    }

    /** Load a pack's icons for the given packages (null where not found). */
    public List<Drawable> loadPreviews(String packageName, List<String> previewPackages) {
        // The result always has one entry per requested package, in the same order, with null
        // where no pack icon exists, even if the pack fails to open partway through.
        ArrayList<Drawable> results = new ArrayList<>(previewPackages.size());
        try {
            Context ctx = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources res = ctx.getResources();
            HashMap<ComponentName, String> map = new HashMap<>();
            // The pack's appfilter is parsed afresh into a local map, so previews leave the active
            // pack's state untouched.
            loadAppFilter(packageName, ctx, res, map);
            PackageManager pm = context.getPackageManager();
            for (String pkg : previewPackages) {
                // Only the package's launch activity is matched; its ComponentName must appear
                // exactly in the appfilter map.
                android.content.Intent intent = pm.getLaunchIntentForPackage(pkg);
                if (intent == null) { results.add(null); continue; }
                String drawableName = map.get(intent.getComponent());
                if (drawableName == null) { results.add(null); continue; }
                int resId = res.getIdentifier(drawableName, "drawable", packageName);
                if (resId == 0) { results.add(null); continue; }
                try {
                    results.add(res.getDrawable(resId, null));
                } catch (Exception e) {
                    results.add(null);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Preview load failed for " + packageName + ": " + e.getMessage());
            while (results.size() < previewPackages.size()) results.add(null);
        }
        while (results.size() < previewPackages.size()) results.add(null);
        // Wrapped so callers cannot modify the list.
        return Collections.unmodifiableList(results);
    }

    // -- appfilter.xml parsing ------------------------------------------------

    /**
     * Load appfilter.xml from pack.
     * Priority: assets/appfilter.xml > res/xml/appfilter.xml
     */
    public static void loadAppFilter(String packageName, Context packCtx,
                                     Resources packRes, HashMap<ComponentName, String> out) {
        // 1. Try assets/appfilter.xml
        try (InputStream in = packCtx.getAssets().open("appfilter.xml")) {
            // Assets take priority: a successful parse returns before res/xml is tried. Any
            // IOException, including a missing asset, falls through silently; other errors are
            // logged and also fall through.
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            parseAppFilter(parser, out);
            return;
        } catch (IOException ignore) {
            // Not found in assets -- fall through to resources
        } catch (Exception e) {
            Log.w(TAG, "Assets appfilter parse failed for " + packageName + ": " + e.getMessage());
        }
        // 2. Try res/xml/appfilter.xml
        int resId = packRes.getIdentifier("appfilter", "xml", packageName);
        if (resId != 0) {
            try (XmlResourceParser parser = packRes.getXml(resId)) {
                parseAppFilter(parser, out);
            } catch (Exception e) {
                Log.w(TAG, "Resource appfilter parse failed for " + packageName + ": " + e.getMessage());
            }
        }
    }

    public static void parseAppFilter(XmlPullParser parser,
                                      HashMap<ComponentName, String> out)
            throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // Only item tags that carry both component and drawable are used; other tags are
            // ignored.
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component != null && drawable != null) {
                    // Parse "ComponentInfo{package/class}" format
                    String cleaned = component.replace("ComponentInfo{", "")
                                               .replace("}", "").trim();
                    int slash = cleaned.indexOf('/');
                    ComponentName cn = null;
                    // No slash, or a slash at the start or end (an empty package or class), yields
                    // no entry.
                    if (slash > 0 && slash < cleaned.length() - 1) {
                        cn = new ComponentName(cleaned.substring(0, slash),
                                                cleaned.substring(slash + 1));
                    }
                    // A later item for the same component overwrites the earlier drawable name.
                    if (cn != null) out.put(cn, drawable);
                }
            }
            event = parser.next();
        }
    }
}
