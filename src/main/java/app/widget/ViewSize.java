package app.widget;

/** Marks an object that reports a target's size. */
public interface ViewSize {
}
