package app.countrypicker;

/** Holds the listener a notes adapter hands its card taps to (an app.calculator.NoteListener). */
public final class ItemCallbackHolder {
    public final Object listener;

    public ItemCallbackHolder(Object listener) {
        this.listener = listener;
    }
}
