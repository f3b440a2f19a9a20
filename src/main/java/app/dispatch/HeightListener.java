package app.dispatch;

/**
 * Notified with the keyboard body height.
 */
public interface HeightListener {
    /**
     * AnimationTask calls this on slide-in and on settle. CallbackAdapter adds the value to its
     * base padding.
     */
    void onBodyHeightChanged(int bodyHeight);
}
