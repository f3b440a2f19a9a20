/*
 * Runs the app's startup initializers once per process. A lazily created singleton holds the
 * application context. discoverInitializers reads a metadata bundle and collects every class whose
 * value equals the marker string and which implements Initializer. It then initializes each one.
 * initialize first runs a class's missing dependencies recursively, creates the class, and caches
 * the result so repeated requests return the same object. A set of classes still in progress
 * catches cycles.
 */
package app.startup;

import androidx.startup.StartupException;
import app.support.AppUtils;
import zennotec.launcher.opus.R;

import android.content.Context;

import androidx.startup.Initializer;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads, and
     * the second null check inside the lock stops two threads from each creating one.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    public final Context appContext;
    /**
     * Initializer classes found by discovery. Entries stay across calls, so a later
     * discoverInitializers call initializes them again, and those already done come from the
     * cache.
     */
    public final HashSet discoveredClasses;
    /**
     * Maps each initialized class to the value its create returned.
     */
    public final HashMap initializedInstances;

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedInstances = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null bundle means nothing to discover. A listed class name that cannot be loaded aborts
     * discovery with StartupException.
     */
    public final void discoverInitializers(Bundle bundle) {
        String string = this.appContext.getString(R.string.metadata_tag);
        if (bundle == null) {
            return;
        }
        try {
            HashSet hashSet = new HashSet();
            // Metadata entries whose value is the marker string name initializer classes
            for (String next : bundle.keySet()) {
                if (string.equals(bundle.getString(next, null))) {
                    Class cls = Class.forName(next);
                    if (Initializer.class.isAssignableFrom(cls)) {
                        this.discoveredClasses.add(cls);
                    }
                }
            }
            Iterator it = this.discoveredClasses.iterator();
            while (it.hasNext()) {
                initialize((Class) it.next(), hashSet);
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }

    /**
     * hashSet holds the classes on the current dependency chain. For example, if A depends on B
     * and B depends on A, initialize(A) adds A, the nested call adds B, and B's call finds A
     * already in the set and throws.
     */
    public final Object initialize(Class cls, HashSet hashSet) {
        Object obj;
        boolean isTraceEnabled = AppUtils.isTraceTagEnabled();
        try {
            if (isTraceEnabled) {
                AppUtils.beginTraceSection(cls.getSimpleName());
            }
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            } else if (!this.initializedInstances.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    // Each initializer needs a no-arg constructor. A missing one, a failure in
                    // create, or a cycle found in a nested call is rethrown wrapped in
                    // StartupException.
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor((Class[]) new Class[0]).newInstance(new Object[0]);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class cls2 = (Class) it.next();
                            if (!this.initializedInstances.containsKey(cls2)) {
                                initialize(cls2, hashSet);
                            }
                        }
                    }
                    obj = initializer.create(this.appContext);
                    // A class leaves the in-progress set once created, so a class that two others
                    // depend on is not mistaken for a cycle.
                    hashSet.remove(cls);
                    this.initializedInstances.put(cls, obj);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                obj = this.initializedInstances.get(cls);
            }
            return obj;
        } finally {
            // The trace section is ended on every exit path, including exceptions.
            Trace.endSection();
        }
    }
}
