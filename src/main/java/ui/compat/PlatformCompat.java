package ui.compat;

import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.text.PrecomputedText;
import android.text.TextPaint;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Static wrappers around newer platform and Material APIs, so callers reach them through one place.
 */
public abstract class PlatformCompat {

    /** Use the software allocator. */
    public static void useSoftwareAllocator(ImageDecoder decoder) {
        // Software bitmaps keep their pixels readable and mutable, which hardware bitmaps do not.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    /** Low-RAM memory policy. */
    public static void useLowRamMemoryPolicy(ImageDecoder decoder) {
        // Lets the decoder choose a lower-precision pixel config to save memory.
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    /** Creates a params builder for the given paint. */
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /** Builds the params; the result is discarded. */
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    /** Cast to ImageDecoder.Source; fails if the object is not one. */
    public static void ensureSource(Object source) {
        // Throws ClassCastException for any other type; null passes the cast.
        ImageDecoder.Source unused = (ImageDecoder.Source) source;
    }

    /** Clears the ambient shadow color. */
    public static void clearAmbientShadowColor(BottomAppBar view) {
        // Both the ambient and the spot color must be transparent to hide the elevation shadow.
        view.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    /** Clears the spot shadow color. */
    public static void clearSpotShadowColor(BottomAppBar view) {
        view.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    /** Use the hardware allocator. */
    public static void useHardwareAllocator(ImageDecoder decoder) {
        // Hardware bitmaps live in graphics memory and are immutable.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }
}
