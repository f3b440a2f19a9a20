package fonts;

import android.net.Uri;

/**
 * A font found by a font provider: the file's uri and the provider's result code (0 is OK).
 */
public final class FontInfo {
    public final Uri uri;
    public final int resultCode;

    public FontInfo(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
