package app.wallpaper.ui;

/**
 * Marks an object that hands out background tasks to the views holding it.
 */
public interface TaskSource {
}
