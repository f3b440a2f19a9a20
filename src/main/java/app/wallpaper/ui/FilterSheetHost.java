package app.wallpaper.ui;

/**
 * The screen a FilterSheetFragment applies its filter to.
 */
public interface FilterSheetHost {
}
