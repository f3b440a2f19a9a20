package app.launcher.util;

import android.content.Context;

import java.util.HashMap;

/**
 * The app's component registry for cloud services (Firebase's FirebaseApp). No cloud project is configured, so
 * no registry is started and it holds no components.
 */
public final class AppRegistry {
    private static AppRegistry instance;

    public final Context context;
    public final AppOptions options;
    private final HashMap<Class<?>, Object> components = new HashMap<>();

    public AppRegistry(Context context, AppOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /** The default registry; none is started without a cloud project, so this throws, as Firebase does. */
    public static synchronized AppRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default app registry is not initialized in this process.");
        }
        return instance;
    }

    /** Checks that the registry is still usable; it is never deleted. */
    public void ensureInitialized() {
    }

    public Object getComponent(Class<?> type) {
        return components.get(type);
    }
}
