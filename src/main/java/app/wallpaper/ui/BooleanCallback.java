/*
 * Single-method callback that receives one boolean value.
 */
package app.wallpaper.ui;

public interface BooleanCallback {
    void onChanged(boolean value);
}
