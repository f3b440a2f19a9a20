package app.icon;

/**
 * What a hub page transition changed, so that leaving can put it back: the faded views, the text
 * views with their original texts, and the launcher overlay.
 */
public final class TransitionState {
    public Object views;
    public Object textViews;
    public Object textValues;
    public Object overlay;
}
