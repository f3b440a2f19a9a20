package app.anim2;

/**
 * Told which button of the button bar was selected.
 */
public interface WidgetSelectedListener {
    void onButtonSelected(int index);
}
