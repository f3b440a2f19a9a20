/*
 * Pads views of the still wallpaper preview for window insets, where mode 0 sets the top and any
 * other mode sets the bottom. The insets pass through unchanged to later listeners.
 */
package app.wallpaper.ui;

import android.view.View;

import T.m0_2;
import T.p_2;

import app.theme.ThemeManager;

import zennotec.launcher.opus.WallpaperPreviewActivity;

public final class WallpaperInsetsListener implements p_2 {
    public final int mode;
    public final WallpaperPreviewActivity activity;

    public WallpaperInsetsListener(WallpaperPreviewActivity wallpaperPreviewActivity, int mode) {
        this.mode = mode;
        this.activity = wallpaperPreviewActivity;
    }

    @Override
    public final m0_2 l(View view, m0_2 windowInsetsCompat) {
        switch (this.mode) {
            case 0: {
                WallpaperPreviewActivity wallpaperPreviewActivity = this.activity;
                // Top padding is 12 dp plus the maxFontWeight result for these insets and 24 dp,
                // and the other three sides become 0.
                int statusBarHeight = ThemeManager.maxFontWeight(windowInsetsCompat, wallpaperPreviewActivity.dpToPx(24));
                view.setPadding(0, wallpaperPreviewActivity.dpToPx(12) + statusBarHeight, 0, 0);
                return windowInsetsCompat;
            }
            default: {
                WallpaperPreviewActivity wallpaperPreviewActivity2 = this.activity;
                // Only the bottom changes: 14 dp plus the value read at a.f(2).d. For example, 42
                // dp plus 0 gives 42 dp.
                int navBar = windowInsetsCompat.a.f(2).d;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), wallpaperPreviewActivity2.dpToPx(14) + navBar);
                return windowInsetsCompat;
            }
        }
    }
}
