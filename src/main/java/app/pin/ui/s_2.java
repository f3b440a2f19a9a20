package app.pin.ui;

/**
 * A callback that the shared catalogue and background-settings helpers both take on: {@link #u} runs the work they
 * hold, {@link #i} releases it.
 */
public interface s_2 {
    void i();

    void u();
}
