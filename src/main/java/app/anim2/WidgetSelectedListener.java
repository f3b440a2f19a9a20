package app.anim2;

/**
 * Told which button of a button bar, or which row of a menu, was selected.
 */
public interface WidgetSelectedListener {
    void onButtonSelected(int index);
}
