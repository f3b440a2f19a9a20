/*
 * Keeps one blurred copy of the wallpaper image for glass-style backgrounds. updateBlur builds a
 * key from the glass preference, the wallpaper and the theme. When that key changes, or no bitmap
 * exists, it starts a BlurTask thread. The task fills blurredBitmap, lastKey and lastUpdated, then
 * posts the Runnable held in callbackRef. Drawables read blurredBitmap and lastUpdated on the UI
 * thread while the task writes them elsewhere, so both are volatile. When the feature is off or no
 * still wallpaper applies, all three fields are reset.
 */
package app.theme;

import app.core.BackgroundSettings;

import app.images.effects.WallpaperSettings;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

public final class BlurCache {

    /**
     * Created lazily by getInstance with double-checked locking; being volatile, it is never seen
     * partly built by another thread.
     */
    public static volatile BlurCache instance;

    public volatile Bitmap blurredBitmap;
    /**
     * Holds the Runnable that BlurTask posts to the main looper after a finished blur; the weak
     * reference does not keep it alive.
     */
    public WeakReference callbackRef;

    public final Context context;

    public String lastKey;
    /**
     * Uptime millis when the last blur was published. BlurDrawable treats 0 as no fade and resets
     * it once the 280 ms fade is over.
     */
    public volatile long lastUpdated;

    public BlurCache(Context context) {
        this.context = context;
    }

    public static BlurCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BlurCache.class) {
                if (instance == null) {
                    // Keeps the application context, so the process-wide instance holds no
                    // Activity.
                    instance = new BlurCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // Stack blur with radius 18: a horizontal pass into per-channel arrays, then a vertical pass back into the pixels
    public static Bitmap blur(Bitmap bitmap) {
        // Works on a mutable ARGB_8888 copy and returns it, leaving the passed bitmap unchanged.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        int[] offsets = new int[Math.max(width, height)];
        // Divides a weighted channel sum by 361, the total kernel weight
        int[] divide = new int[92416];
        for (int i = 0; i < 92416; i++) {
            divide[i] = i / 361;
        }
        // A 37-slot ring of RGB triples holding the current window: 18 pixels on each side plus
        // the centre.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{37, 3});
        int index = 0;
        int rowStart = 0;
        for (int y = 0; y < height; y++) {
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redSum = 0;
            // Seeds each row's window. Positions left of 0 repeat pixel 0, and positions past maxX
            // repeat the last pixel. Weights rise from 1 at ±18 to 19 at the centre. The centre
            // and left half go into the out-sums; the right half goes into the in-sums.
            for (int i = -18; i <= 18; i++) {
                int pixel = pixels[Math.min(maxX, Math.max(i, 0)) + index];
                int[] entry = stack[i + 18];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = 19 - Math.abs(i);
                int red = entry[0];
                redSum = red * weight + redSum;
                int green = entry[1];
                greenSum = green * weight + greenSum;
                int blue = entry[2];
                blueSum = weight * blue + blueSum;
                if (i > 0) {
                    redInSum += red;
                    greenInSum += green;
                    blueInSum += blue;
                } else {
                    redOutSum += red;
                    greenOutSum += green;
                    blueOutSum += blue;
                }
            }
            int stackPointer = 18;
            // Each step stores the average and drops the left half's total. It then swaps the
            // oldest ring slot, (stackPointer + 19) mod 37, for the pixel 19 to the right and adds
            // the in-sums. Finally it moves the new centre from the in-sums to the out-sums.
            for (int x = 0; x < width; x++) {
                reds[index] = divide[redSum];
                greens[index] = divide[greenSum];
                blues[index] = divide[blueSum];
                int redTotal = redSum - redOutSum;
                int greenTotal = greenSum - greenOutSum;
                int blueTotal = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer + 19) % 37];
                int redOut = redOutSum - entry[0];
                int greenOut = greenOutSum - entry[1];
                int blueOut = blueOutSum - entry[2];
                // These offsets depend only on x, so they are filled on the first row and reused.
                // Example: with width 100, x = 90 reads column min(109, 99) = 99.
                if (y == 0) {
                    offsets[x] = Math.min(x + 19, maxX);
                }
                int pixel = pixels[rowStart + offsets[x]];
                int red = entry[0] = (pixel & 0xff0000) >> 16;
                int green = entry[1] = (pixel & 0xff00) >> 8;
                int blue = entry[2] = pixel & 0xff;
                int redIn = redInSum + red;
                int greenIn = greenInSum + green;
                int blueIn = blueInSum + blue;
                redSum = redTotal + redIn;
                greenSum = greenTotal + greenIn;
                blueSum = blueTotal + blueIn;
                stackPointer++;
                stackPointer %= 37;
                int[] next = stack[stackPointer % 37];
                int nextRed = next[0];
                redOutSum = redOut + nextRed;
                int nextGreen = next[1];
                greenOutSum = greenOut + nextGreen;
                int nextBlue = next[2];
                blueOutSum = blueOut + nextBlue;
                redInSum = redIn - nextRed;
                greenInSum = greenIn - nextGreen;
                blueInSum = blueIn - nextBlue;
                index++;
            }
            rowStart += width;
        }
        // The vertical pass reads the channel arrays from the horizontal pass and slides the same
        // ring down each column.
        for (int x = 0; x < width; x++) {
            int rowOffset = -18 * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // rowOffset starts 18 rows above the top and is clamped at 0. It stops advancing once
            // i reaches maxY, so the first and last rows repeat. Example: height 10 gives maxY 9,
            // and i = 15 still reads row 9.
            for (int i = -18; i <= 18; i++) {
                int source = Math.max(0, rowOffset) + x;
                int[] entry = stack[i + 18];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = 19 - Math.abs(i);
                redSum = reds[source] * weight + redSum;
                greenSum = greens[source] * weight + greenSum;
                blueSum = blues[source] * weight + blueSum;
                if (i > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (i < maxY) {
                    rowOffset += width;
                }
            }
            int target = x;
            int stackPointer = 18;
            for (int y = 0; y < height; y++) {
                // Keeps each pixel's original alpha byte and replaces only the RGB bits.
                pixels[target] = pixels[target] & ~0xffffff | divide[redSum] << 16 | divide[greenSum] << 8 | divide[blueSum];
                int redTotal = redSum - redOutSum;
                int greenTotal = greenSum - greenOutSum;
                int blueTotal = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer + 19) % 37];
                int redOut = redOutSum - entry[0];
                int greenOut = greenOutSum - entry[1];
                int blueOut = blueOutSum - entry[2];
                if (x == 0) {
                    // Filled on the first column only, already multiplied by width so it is a row
                    // offset.
                    offsets[y] = Math.min(y + 19, maxY) * width;
                }
                int source = offsets[y] + x;
                int red = entry[0] = reds[source];
                int green = entry[1] = greens[source];
                int blue = entry[2] = blues[source];
                int redIn = redInSum + red;
                int greenIn = greenInSum + green;
                int blueIn = blueInSum + blue;
                redSum = redTotal + redIn;
                greenSum = greenTotal + greenIn;
                blueSum = blueTotal + blueIn;
                stackPointer++;
                stackPointer %= 37;
                int[] next = stack[stackPointer];
                int nextRed = next[0];
                redOutSum = redOut + nextRed;
                int nextGreen = next[1];
                greenOutSum = greenOut + nextGreen;
                int nextBlue = next[2];
                blueOutSum = blueOut + nextBlue;
                redInSum = redIn - nextRed;
                greenInSum = greenIn - nextGreen;
                blueInSum = blueIn - nextBlue;
                target += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * Resets the three fields and returns if the glass preference is off, the wallpaper URL is
     * null or empty, a video wallpaper is active, or the background kind is not 3. Variant 6 turns
     * tinting off, so the key ends in "-" and the scheme values are 0. Example: "a.jpg#6#-". The
     * old bitmap stays in place until a task replaces it.
     */
    public final void updateBlur() {
        if (ThemeManager.getInstance(this.context).prefs.getBoolean("classic_glass_enabled", true)) {
            String string = WallpaperSettings.getInstance(this.context).getPrefs().getString("active_wallpaper_image_url", (String) null);
            boolean isVideoWallpaper = WallpaperSettings.getInstance(this.context).isVideoWallpaper();
            boolean tinted = true;
            boolean imageMode = BackgroundSettings.getInstance(this.context).getEffectiveBackgroundKind() == 3;
            if (string == null || string.isEmpty() || isVideoWallpaper || !imageMode) {
                this.blurredBitmap = null;
                this.lastKey = null;
                this.lastUpdated = 0;
                return;
            }
            ThemeManager themeManager = ThemeManager.getInstance(this.context);
            int variant = themeManager.getWallpaperVariant();
            if (variant == 6) {
                tinted = false;
            }
            String key = new StringBuilder().append(string).append("#").append(variant).append("#")
                    .append(tinted ? themeManager.theme.id : "-").toString();
            if (!key.equals(this.lastKey) || this.blurredBitmap == null) {
                int valueA = tinted ? themeManager.getSchemeValueA(variant) : 0;
                int valueB = tinted ? themeManager.getSchemeValueB(variant) : 0;
                boolean flagC = tinted && themeManager.isSchemeFlagC(variant);
                new Thread(new BlurTask(this, string, tinted, valueA, valueB, flagC, key), "classic-glass").start();
            }
        } else {
            this.blurredBitmap = null;
            this.lastKey = null;
            this.lastUpdated = 0;
        }
    }
}
