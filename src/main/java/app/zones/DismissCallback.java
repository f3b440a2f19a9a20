package app.zones;

/** Told when a picker, popup or banner it was handed to goes away. */
public interface DismissCallback {
    void onDismissed();
}
