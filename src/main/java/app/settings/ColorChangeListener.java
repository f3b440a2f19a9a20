package app.settings;

/** Told when the launch or return animation was chosen, so the settings rows show the new name. */
public interface ColorChangeListener {
    void refreshAnimPickers();
}
