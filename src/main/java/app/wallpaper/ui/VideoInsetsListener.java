/*
 * Pads views of the video wallpaper preview for window insets, with mode choosing the edge. Mode 0
 * sets only top padding, and any other mode keeps left, top and right and replaces the bottom. The
 * insets are returned as received, not consumed.
 */
package app.wallpaper.ui;

import android.view.View;

import T.m0_2;
import T.p_2;

import app.theme.ThemeManager;

import zennotec.launcher.opus.WallpaperVideoPreviewActivity;

public final class VideoInsetsListener implements p_2 {
    public final int mode;
    public final WallpaperVideoPreviewActivity activity;

    public VideoInsetsListener(WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity, int mode) {
        this.mode = mode;
        this.activity = wallpaperVideoPreviewActivity;
    }

    @Override
    public final m0_2 l(View view, m0_2 windowInsetsCompat) {
        switch (this.mode) {
            case 0: {
                WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity = this.activity;
                // Top padding is the ThemeManager.maxFontWeight result for these insets and 24 dp,
                // plus 12 dp. Left, right and bottom are set to 0.
                int statusBarHeight = ThemeManager.maxFontWeight(windowInsetsCompat, wallpaperVideoPreviewActivity.dpToPx(24));
                view.setPadding(0, statusBarHeight + wallpaperVideoPreviewActivity.dpToPx(12), 0, 0);
                return windowInsetsCompat;
            }
            default: {
                WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity2 = this.activity;
                // Bottom padding is 14 dp plus the value read at windowInsetsCompat.a.f(2).d. For
                // example, a read of 48 px at density 2 gives 28 + 48 = 76 px.
                int navBar = windowInsetsCompat.a.f(2).d;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), wallpaperVideoPreviewActivity2.dpToPx(14) + navBar);
                return windowInsetsCompat;
            }
        }
    }
}
