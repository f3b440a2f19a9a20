package android.app.wallpaper;

/**
 * Host placeholder, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * fields and methods, and the SDK 35 framework the tests run on lacks it, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
