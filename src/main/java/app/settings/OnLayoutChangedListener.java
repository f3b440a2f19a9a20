package app.settings;

/**
 * Notifies when drawer layout style or grid column changes.
 */
public interface OnLayoutChangedListener {
    /**
     * Called after the new values are saved and the change broadcast is sent.
     */
    void onLayoutChanged();
}
