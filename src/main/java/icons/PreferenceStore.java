package icons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-app icon source: the key is the app's package (or component key), the value the icon pack
 * chosen for it ("system_default" or a pack's package). An absent key means the Opus icon.
 */
public final class PreferenceStore {
    private static PreferenceStore instance;

    public final Context context;
    public final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("opus_icon_sources", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) instance = new PreferenceStore(context.getApplicationContext());
        return instance;
    }

    /** The rollout assignments of a fetched remote-config state, as handed to its subscribers. */
    public load.LoadRequest b(configfetch.ConfigSnapshot state) {
        return new load.LoadRequest(state);
    }
}
