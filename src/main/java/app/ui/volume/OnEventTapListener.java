package app.ui.volume;

/** Told when an event block of the day timeline is tapped. */
public interface OnEventTapListener {
    void onEventTap(Object event);
}
