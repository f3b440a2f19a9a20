/*
 * A Glide BitmapTransformation that maps each pixel through a two-colour gradient keyed on
 * perceived brightness. Two instances with equal colours and amoled flag are equal, hash alike and
 * write the same disk-cache key. Glide can therefore reuse one cached result for them and keep
 * different theme variants apart.
 */
package app.images.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Recolours a wallpaper into a theme variant: each pixel's brightness picks a colour between the
 * variant's dark and light colours (alpha kept). With amoled, the darkest tenth becomes pure black.
 */
public final class RecolorTransformation extends BitmapTransformation {
    /**
     * Seeds both hashCode and the disk-cache key, so keys of this transformation don't collide
     * with other transformations' keys.
     */
    private static final String ID = "app.images.effects.RecolorTransformation";

    public final int darkColor;
    public final int lightColor;
    public final boolean amoled;

    public RecolorTransformation(int darkColor, int lightColor, boolean amoled) {
        this.darkColor = darkColor;
        this.lightColor = lightColor;
        this.amoled = amoled;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Rec. 601 weights give brightness in 0..1. Pure red (255,0,0) gives 0.299, which with
            // dark channel 0 and light channel 255 mixes to round(76.245) = 76.
            float luminance = (0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel)) / 255f;
            int alpha = Color.alpha(pixel);
            if (amoled && luminance < 0.1f) {
                pixels[i] = Color.argb(alpha, 0, 0, 0);
                continue;
            }
            pixels[i] = Color.argb(alpha,
                    mix(Color.red(darkColor), Color.red(lightColor), luminance),
                    mix(Color.green(darkColor), Color.green(lightColor), luminance),
                    mix(Color.blue(darkColor), Color.blue(lightColor), luminance));
        }
        // The output keeps the source's size and ignores outWidth and outHeight. A pooled bitmap
        // is reused when one of that size exists, and every pixel is overwritten by setPixels.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int mix(int from, int to, float fraction) {
        // Linear interpolation per channel. From 20 to 220 at fraction 0.5 gives round(120.0) =
        // 120.
        return Math.round(from + (to - from) * fraction);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RecolorTransformation)) {
            return false;
        }
        RecolorTransformation that = (RecolorTransformation) other;
        // Must compare the same fields that hashCode and updateDiskCacheKey use, or Glide's memory
        // and disk caches would disagree about which results match.
        return darkColor == that.darkColor && lightColor == that.lightColor && amoled == that.amoled;
    }

    @Override
    public int hashCode() {
        return ((ID.hashCode() * 31 + darkColor) * 31 + lightColor) * 31 + (amoled ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For black on white with amoled, the key text is the ID followed by -16777216/-1/true,
        // since colours print as signed ints.
        messageDigest.update((ID + darkColor + "/" + lightColor + "/" + amoled).getBytes(StandardCharsets.UTF_8));
    }
}
