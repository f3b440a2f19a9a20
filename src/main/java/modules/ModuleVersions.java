package modules;

import android.content.Context;

/** Reports the local and remote versions of a loadable module; 0 means none. */
public interface ModuleVersions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
