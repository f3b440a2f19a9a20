/*
 * Runs one of five deferred jobs chosen by the kind code, unpacking the same seven generic slots
 * into per-job arguments. The three typed constructors set kind 0, 1 or 2, and each branch of run
 * reads the slots in the order its constructor filled them. Kind 3 and every other value can only
 * come from the general constructor. The icon jobs post their follow-up to a view, the weather job
 * fetches one day's average temperature and posts it through a Handler, and the default job
 * launches an app chosen from search.
 */
package app.folder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import audio.ShortcutRunnable;
import tasks.DeferredTask;
import app.agenda.AppResult;
import app.agenda.CacheManager;
import app.agenda.WeatherData;
import app.agenda.WeatherManager;
import app.agenda.WeatherUpdateTask;
import app.icon.load.IconLoadTask;
import app.iconpack.AppIconPickerSheet;
import app.launcher.util.LauncherUtils;
import app.launcher2.AppUtils;
import app.pin.ui.DispatchRunnable;
import app.search.AppSearchFragment;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.widget.crash.Analytics;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 3 falls to the search-launch branch.
     */
    public final int kind;

    /**
     * These slots are generic, and each branch of run casts them back, so a caller of the general
     * constructor must place objects of the types that branch expects or run throws
     * ClassCastException.
     */
    public final Object owner;
    public final Object context;
    public final Object view;
    public final Object payload;
    public final Object extra;
    public final String name;
    public final String value;

    /**
     * Stores arguments by position rather than by meaning: key goes to name, packageName to value,
     * chip to extra, iconView to view and view to payload, so the parameter names fit only some
     * kinds.
     */
    public BackgroundTask(Object owner, String key, String packageName, Object context, Object chip, Object iconView, Object view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.name = key;
        this.value = packageName;
        this.context = context;
        this.extra = chip;
        this.view = iconView;
        this.payload = view;
    }

    /**
     * Kind 1: key lands in extra, where run reads it as the package signature, and smallIconPref
     * lands in view, where run reads it as the activity name.
     */
    public BackgroundTask(Context context, String className, ItemViewHolder holder, String packageName, String key, String smallIconPref, LauncherItem item) {
        this(holder, className, packageName, context, key, smallIconPref, item, 1);
    }

    /**
     * Kind 2: the theme manager goes to extra, the font manager to view and the icon to payload,
     * matching the casts in that branch.
     */
    public BackgroundTask(AppIconPickerSheet sheet, Context context, ThemeManager themeManager, FontManager fontManager, String className, String pkg, Drawable smallIcon) {
        this(sheet, className, pkg, context, themeManager, fontManager, smallIcon, 2);
    }

    /**
     * Kind 0: freeContext goes to extra, imageView to view and item to payload, and
     * packageSignature is kept in value.
     */
    public BackgroundTask(FolderAdapter adapter, Context context, String resName, ImageView imageView, String packageSignature, LauncherItem item, Context freeContext) {
        this(adapter, resName, packageSignature, context, freeContext, imageView, item, 0);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FolderAdapter adapter = (FolderAdapter) owner;
                Context context = (Context) this.context;
                ImageView imageView = (ImageView) view;
                LauncherItem item = (LauncherItem) payload;
                Context freeContext = (Context) extra;
                String resName = name;
                String packageSignature = value;

                // Loading happens inside run, and the result is handed to ShortcutRunnable by
                // posting to the ImageView, so that step runs on the view's UI thread; a null
                // drawable is passed on unchanged.
                BitmapDrawable loaded = AppUtils.loadIcon(context, resName);
                imageView.post(new ShortcutRunnable(adapter, packageSignature, imageView, loaded, item, freeContext));
                break;
            }
            case 1: {
                Context context = (Context) this.context;
                ItemViewHolder holder = (ItemViewHolder) owner;
                String packageSignature = (String) extra;
                String activityName = (String) view;
                LauncherItem item = (LauncherItem) payload;
                String className = name;
                String packageName = value;

                // A drawable found by class name is applied through DeferredTask. Otherwise, if a
                // package signature exists, a full IconLoadTask is posted. With neither, the
                // holder is left as it is.
                BitmapDrawable loaded = AppUtils.loadIcon(context, className);
                if (loaded != null) {
                    holder.iconView.post(new DeferredTask(holder, packageName, loaded, 19));
                } else if (packageSignature != null) {
                    holder.iconView.post(new IconLoadTask(context, packageSignature, activityName, item, holder, packageName));
                }
                break;
            }
            case 2: {
                AppIconPickerSheet sheet = (AppIconPickerSheet) owner;
                Context context = (Context) this.context;
                ThemeManager tm = (ThemeManager) extra;
                FontManager ft = (FontManager) view;
                Drawable smallIcon = (Drawable) payload;
                String className = name;
                String pkg = value;

                // The option is added only while the sheet is attached and not being removed, so a
                // task that finishes after the sheet closes does nothing.
                if (sheet.isAdded() && !sheet.isRemoving()) {
                    sheet.addSourceOption(context, tm, ft, className, pkg, smallIcon);
                }
                break;
            }
            case 3: {
                WeatherManager weatherManager = (WeatherManager) owner;
                String location = name;
                String date = value;
                Handler handler = (Handler) context;
                String title = (String) extra;
                WeatherData data = (WeatherData) view;
                DispatchRunnable completionCallback = (DispatchRunnable) payload;

                // NaN means no temperature. It stays NaN on a non-200 response or on any
                // exception, and WeatherUpdateTask receives it either way, so the completion
                // callback is reached on both success and failure.
                float avgTemp = Float.NaN;
                HttpURLConnection conn = null;
                try {
                    // The location is trimmed and URL-encoded so spaces survive as query text; for
                    // example, " New York " becomes New%20York.
                    String encodedLocation = Uri.encode(location.trim());
                    String url = WeatherManager.baseUrl() + "v1/history.json?key=YOUR_WEATHERAPI_KEY&q=" + encodedLocation + "&dt=" + date;
                    URL urlObj = new URL(url);
                    conn = (HttpURLConnection) urlObj.openConnection();
                    conn.setRequestMethod("GET");
                    // Ten-second connect and read limits bound how long this branch can block.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);

                    if (conn.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        JSONObject json = new JSONObject(sb.toString());
                        JSONObject forecastObj = json.getJSONObject("forecast");
                        // Reads the path forecast.forecastday[0].day.avgtemp_c. A missing key or
                        // an empty array throws, and the catch below handles it like any other
                        // failure.
                        JSONObject dayObj = forecastObj.getJSONArray("forecastday").getJSONObject(0).getJSONObject("day");
                        avgTemp = (float) dayObj.getDouble("avgtemp_c");
                    }
                } catch (Exception e) {
                    Log.d("WeatherManager", "history fetch skipped: " + e.getMessage());
                } finally {
                    if (conn != null) {
                        // Disconnecting in finally releases the connection whether the read
                        // succeeded, returned another status or threw.
                        conn.disconnect();
                    }
                }
                handler.post(new WeatherUpdateTask(weatherManager, avgTemp, title, data, completionCallback));
                break;
            }
            default: {
                AppSearchFragment fragment = (AppSearchFragment) owner;
                UserHandle userHandle = (UserHandle) context;
                WeakReference<View> viewRef = (WeakReference<View>) extra;
                String appLabel = (String) view;
                AppResult appResult = (AppResult) payload;
                String packageName = name;
                String activityName = value;

                // Analytics, launch recording and collapsing happen only when the launch reports
                // success. The weak reference may already be cleared, and in that case null is
                // passed as the source view.
                if (LauncherUtils.launchWithAnimation(fragment.requireActivity(), packageName, activityName, userHandle, (View) viewRef.get(), fragment)) {
                    Analytics.logEvent("app_launch", "source", "search");
                    Analytics.logEvent("search_result_open", "type", "app");
                    try {
                        // Recording is best effort: any Throwable is swallowed so a cache failure
                        // cannot stop the layout from collapsing.
                        CacheManager.getInstance(fragment.requireContext()).recordLaunch(appResult.key, packageName, activityName, appLabel);
                    } catch (Throwable ignored) {}
                    fragment.collapseDragLayout();
                }
                break;
            }
        }
    }
}
