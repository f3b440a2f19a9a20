package modules;

import android.content.Context;

import selection.ModuleSelection;

/** Picks the local or remote version of a module. */
public interface VersionPolicy {
    ModuleSelection selectModule(Context context, String moduleId, ModuleVersions versions);
}
