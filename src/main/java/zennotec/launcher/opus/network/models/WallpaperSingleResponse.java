/*
 * Reply to the single-wallpaper lookup, holding one wallpaper in data.
 */
package zennotec.launcher.opus.network.models;

public final class WallpaperSingleResponse {

    public boolean   success;
    public String    message;
    public Wallpaper data;
}
