package media;

import androidx.media3.common.MimeTypes;

/** Track type lookups by MIME type. */
public final class RenameListener {

    private RenameListener() {
    }

    public static int getTrackType(String mimeType) {
        return MimeTypes.getTrackType(mimeType);
    }
}
