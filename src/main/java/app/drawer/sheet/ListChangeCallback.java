package app.drawer.sheet;

/**
 * Told when the selection in an app list changes.
 */
public interface ListChangeCallback {
    void onListChanged();
}
