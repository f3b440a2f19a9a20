/*
 * Decides whether a crash came from hosted app-widget code and, if so, logs and reports it instead
 * of letting it end the process. registerProvider fills hostedPackages from provider infos.
 * swallowUncaught handles uncaught thread exceptions and absorbCrash handles draw, layout and
 * measure failures. Both attribute an exception to a package by matching stack frames against that
 * set, then pass it to reportSwallowed, which reports each package to Crashlytics at most once.
 * All state is static and held in copy-on-write sets, so registration and lookups may run on
 * different threads.
 */
package app.widget.crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class CrashGuard {

    /**
     * Binary class name that hostViewFrameVisible matches exactly against frame class names.
     */
    public static final String hostViewClassName =
            GuardedWidgetFrame.class.getName();

    /**
     * Package prefixes registered as hosted code, in insertion order; when a frame matches
     * several, the first inserted wins, e.g. com.example.weather.ui.View matches
     * com.example.weather before com.example.weather.ui.
     */
    public static final CopyOnWriteArraySet hostedPackages = new CopyOnWriteArraySet();

    /**
     * Packages already sent to Crashlytics; add returning false is what suppresses repeat reports.
     */
    public static final CopyOnWriteArraySet reportedPackages = new CopyOnWriteArraySet();

    public static volatile boolean active;

    public static boolean swallowUncaught(Thread t, Throwable e) {
        // An exception on the main thread is never swallowed here, whatever its origin, so it
        // reaches the previous handler.
        if (e == null || hostedPackages.isEmpty()
                || t == Looper.getMainLooper().getThread()) {
            return false;
        }
        String pkg = findHostedPackage(e);
        if (pkg == null) {
            return false;
        }
        Log.w("HostedWidgetCrashGuard",
                "Swallowed a crash from hosted widget package " + pkg
                        + " on thread '" + t.getName() + "'", e);
        reportSwallowed(pkg, t, e);
        return true;
    }

    public static boolean absorbCrash(RuntimeException e, String operation,
                                      String hostedPackage) {
        String pkg;
        try {
            // Stack attribution is tried first; an empty set skips it and leaves only the
            // host-frame fallback.
            pkg = hostedPackages.isEmpty() ? null : findHostedPackage(e);
            // Fallback for when no frame names a hosted package: the caller's package is used only
            // if the first non-framework frame is the guarded frame itself, meaning the failure
            // arose inside framework code it called.
            if (pkg == null && hostedPackage != null && hostViewFrameVisible(e)) {
                pkg = hostedPackage;
            }
            if (pkg == null) {
                return false;
            }
        } catch (Throwable guardError) {
            return false;
        }
        Log.w("HostedWidgetCrashGuard",
                "Absorbed a " + operation + " failure from hosted widget package "
                        + pkg, e);
        reportSwallowed(pkg, Thread.currentThread(), e);
        return true;
    }

    // Framework frames are skipped; the first frame outside them must be the host frame.
    private static boolean hostViewFrameVisible(RuntimeException e) {
        StackTraceElement[] frames = e.getStackTrace();
        if (frames == null || frames.length == 0) {
            return false;
        }
        for (StackTraceElement frame : frames) {
            String cls = frame.getClassName();
            if (cls == null) {
                break;
            }
            // android.support classes count as app code despite the android. prefix. Example:
            // android.widget.TextView.onDraw, android.view.View.draw, then
            // app.widget.crash.GuardedWidgetFrame.dispatchDraw gives true; a com.example.weather
            // frame reached first gives false.
            if (!cls.startsWith("android.") || cls.startsWith("android.support.")) {
                return cls.equals(hostViewClassName);
            }
        }
        return false;
    }

    public static String findHostedPackage(Throwable e) {
        Throwable t = e;
        // Walks the cause chain at most ten levels deep, checking every frame of each level
        // against every prefix; the first match in frame order is returned, and a self-referencing
        // cause ends the walk.
        for (int depth = 0; t != null && depth < 10; depth++) {
            StackTraceElement[] frames = t.getStackTrace();
            for (StackTraceElement frame : frames) {
                String cls = frame.getClassName();
                if (cls == null) continue;
                for (Object p : hostedPackages) {
                    // The trailing dot keeps com.example.weather from matching classes in
                    // com.example.weatherapp.
                    if (cls.startsWith(p + ".")) {
                        return (String) p;
                    }
                }
            }
            Throwable cause = t.getCause();
            if (cause == t) break;
            t = cause;
        }
        return null;
    }

    // Remembers the provider's package and the package of its class as hosted code.
    public static void registerProvider(AppWidgetProviderInfo info) {
        if (info == null) {
            return;
        }
        ComponentName provider = info.provider;
        if (provider == null) {
            return;
        }
        String packageName = provider.getPackageName();
        // Names without a dot are skipped.
        if (packageName != null && !packageName.isEmpty() && packageName.indexOf('.') >= 0) {
            hostedPackages.add(packageName);
        }
        String className = info.provider.getClassName();
        String classPackage = null;
        if (className != null) {
            // For com.example.weather.ui.Provider this yields com.example.weather.ui; a name like
            // Provider or .Provider yields no class package.
            int lastDot = className.lastIndexOf('.');
            if (lastDot > 0) {
                classPackage = className.substring(0, lastDot);
            }
        }
        if (classPackage != null && !classPackage.isEmpty() && classPackage.indexOf('.') >= 0) {
            hostedPackages.add(classPackage);
        }
    }

    public static void reportSwallowed(String pkg, Thread t, Throwable e) {
        // Only the first swallowed crash per package reaches Crashlytics for the life of the
        // process; later ones are still logged by the callers.
        if (!reportedPackages.add(pkg)) {
            return;
        }
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("hosted_widget_crash_pkg", pkg);
            FirebaseCrashlytics.getInstance().log("Hosted widget " + pkg + " crashed on thread '"
                    + t.getName() + "'; swallowed to keep the launcher alive");
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Throwable reportError) {
            Log.w("HostedWidgetCrashGuard", "could not report the swallowed crash", reportError);
        }
    }
}
