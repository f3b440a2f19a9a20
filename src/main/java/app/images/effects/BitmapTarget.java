/*
 * Routes a delivered bitmap to the field chosen by kind. Kinds 0, 1 and 2 are the back, mid and
 * front layers of a ParallaxWallpaperView, which creates one instance per layer in loadLayers, and
 * every other kind feeds an OpusWallpaperEngine. a stores the resource and asks for a redraw,
 * while j sets the same field to null without redrawing. The target object must match the kind;
 * otherwise the cast throws ClassCastException.
 */
package app.images.effects;

import M3.b_2;
import app.core.OpusWallpaperEngine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class BitmapTarget extends b_2 {
    public final int kind;
    public final Object target;

    public BitmapTarget(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(Object resource) {
        int i = this.kind;
        Object owner = this.target;
        switch (i) {
            case 0:
                ((ParallaxWallpaperView) owner).backLayerBitmap = (Bitmap) resource;
                ((ParallaxWallpaperView) owner).invalidate();
                return;
            case 1:
                ((ParallaxWallpaperView) owner).midLayerBitmap = (Bitmap) resource;
                ((ParallaxWallpaperView) owner).invalidate();
                return;
            case 2:
                ((ParallaxWallpaperView) owner).frontLayerBitmap = (Bitmap) resource;
                ((ParallaxWallpaperView) owner).invalidate();
                return;
            // Any kind other than 0 to 2, negative values included, lands here.
            default:
                ((OpusWallpaperEngine) owner).wallpaperBitmap = (Bitmap) resource;
                // A hidden engine only keeps the bitmap, and no frame is posted for it.
                if (((OpusWallpaperEngine) owner).visible) {
                    OpusWallpaperEngine opusWallpaperEngine = (OpusWallpaperEngine) owner;
                    opusWallpaperEngine.postToRender(opusWallpaperEngine.frameRunnable, false);
                    return;
                }
                return;
        }
    }

    @Override
    public final void j(Drawable drawable) {
        int i = this.kind;
        Object owner = this.target;
        switch (i) {
            case 0:
                ((ParallaxWallpaperView) owner).backLayerBitmap = null;
                return;
            case 1:
                ((ParallaxWallpaperView) owner).midLayerBitmap = null;
                return;
            case 2:
                ((ParallaxWallpaperView) owner).frontLayerBitmap = null;
                return;
            default:
                ((OpusWallpaperEngine) owner).wallpaperBitmap = null;
                return;
        }
    }
}
