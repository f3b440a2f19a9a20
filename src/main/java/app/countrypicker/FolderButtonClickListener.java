package app.countrypicker;

/** The forms the news server writes publish dates in, the ISO-8601 ones first. */
public final class FolderButtonClickListener {
    public static final String[] datePatterns = {
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "EEE, dd MMM yyyy HH:mm:ss Z"
    };

    private FolderButtonClickListener() {
    }
}
