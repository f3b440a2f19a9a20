package app.agenda;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.folder.TagTextUpdater;
import app.launcher.ui2.BackgroundTask;
import zennotec.launcher.opus.R;

/**
 * Holds several roles, as its users read them:
 * - the app-label cache (getInstance, loadLabel): labels from PackageManager, looked up on a
 *   worker (app.launcher.ui2.BackgroundTask kind 12) and handed to a TagTextUpdater;
 * - the views of one value card of the Glance weather tab (of, bind);
 * - a persisted string queue (entries, prefs, key, separator), written by DeferredAction kind 5.
 */
public final class LabelCache {
    public static LabelCache instance;

    public Object context;
    public Object labels;
    public Object pendingLookups;
    public Object handler;
    public ExecutorService executor;

    public View labelView;
    public View valueView;
    public View unitView;
    public View captionView;
    public View iconView;

    public Object entries;
    public Object prefs;
    public Object key;
    public Object separator;

    public static synchronized LabelCache getInstance(Context context) {
        if (instance == null) {
            LabelCache cache = new LabelCache();
            cache.context = context.getApplicationContext();
            cache.labels = new ConcurrentHashMap<String, String>();
            cache.pendingLookups = ConcurrentHashMap.<String>newKeySet();
            cache.handler = new Handler(Looper.getMainLooper());
            cache.executor = Executors.newSingleThreadExecutor();
            instance = cache;
        }
        return instance;
    }

    /** Hands the package's label to updater: at once when cached, else after a lookup. */
    public void loadLabel(String packageName, long userSerial, TagTextUpdater updater) {
        String cached = ((ConcurrentHashMap<String, String>) labels).get(packageName);
        if (cached != null) {
            updater.applyTextIfTagged(cached);
            return;
        }
        ((ConcurrentHashMap.KeySetView<String, Boolean>) pendingLookups).add(packageName);
        executor.execute(new BackgroundTask(this, packageName, packageName, updater, 12));
    }

    /** The card's label, value, unit, caption and (optional) icon views. */
    public static LabelCache of(View card) {
        LabelCache row = new LabelCache();
        row.labelView = card.findViewById(R.id.card_label);
        row.valueView = card.findViewById(R.id.card_value);
        row.unitView = card.findViewById(R.id.card_unit);
        row.captionView = card.findViewById(R.id.card_caption);
        row.iconView = card.findViewById(R.id.card_icon);
        return row;
    }

    public void bind(String value, String unit, String caption) {
        ((TextView) valueView).setText(value);
        ((TextView) unitView).setText(unit);
        ((TextView) captionView).setText(caption);
    }
}
