package media;

/** MIME type helpers. */
public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    /** The codecs string of a MIME type: its subtype ("cea-608" for application/cea-608), or null. */
    public static String getCodecs(String mimeType) {
        if (mimeType == null) return null;
        int slash = mimeType.indexOf('/');
        return slash < 0 ? null : mimeType.substring(slash + 1);
    }
}
