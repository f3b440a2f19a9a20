package graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontsContractCompat.FontInfo;

/**
 * Builds typefaces from the font files a font provider returned.
 */
public final class TypefaceSupport {
    public static final TypefaceSupport impl = new TypefaceSupport();

    /** The first font's file as a typeface, or null when it cannot be read. */
    public Typeface createTypeface(Context context, FontInfo[] fonts, int style) {
        if (fonts.length == 0) {
            return null;
        }
        try (ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(fonts[0].getUri(), "r", null)) {
            return file == null ? null : new Typeface.Builder(file.getFileDescriptor()).build();
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }
}
