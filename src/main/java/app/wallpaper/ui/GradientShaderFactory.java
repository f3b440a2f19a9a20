/*
 * Supplies a ShapeDrawable with a vertical gradient shader rebuilt for each new size, running from
 * the theme's text colour to its background colour.
 */
package app.wallpaper.ui;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import zennotec.launcher.opus.WallpaperVideoPreviewActivity;
import app.theme.ThemeManager;

public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final ThemeManager palette;

    public GradientShaderFactory(ThemeManager themeManager) {
        this.palette = themeManager;
    }

    @Override
    public final Shader resize(int width, int height) {
        ThemeManager themeManager = this.palette;
        // Both ends use alpha factor 0.63; x is fixed at 0, so the colour changes only down the
        // height.
        return new LinearGradient(0.0f, 0.0f, 0.0f, height, WallpaperVideoPreviewActivity.withAlpha(themeManager.getTextColor(), 0.63f), WallpaperVideoPreviewActivity.withAlpha(themeManager.getBackgroundColor(), 0.63f), Shader.TileMode.CLAMP);
    }
}
