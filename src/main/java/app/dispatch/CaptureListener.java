package app.dispatch;

/**
 * What a Hangul key press gives: the text to insert and how many characters before the cursor it
 * replaces.
 */
public final class CaptureListener {
    public final String text;
    public final int replaceCount;

    public CaptureListener(String text, int replaceCount) {
        this.text = text;
        this.replaceCount = replaceCount;
    }
}
