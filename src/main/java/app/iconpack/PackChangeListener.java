package app.iconpack;

/** Callback fired when the user selects an icon pack or cancels the choice. */
public interface PackChangeListener {
    /**
     * Called when the dialog closes without a choice being applied.
     */
    void onReset();
    /**
     * Receives the chosen pack name after it has already been made active.
     */
    void selectPack(String packName);
}
