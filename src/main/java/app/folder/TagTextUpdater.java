/*
 * Writes text into a view only if the view's tag, under a fixed key, still equals the tag captured
 * at construction, so a view that has since been retagged keeps its text.
 */
package app.folder;

import android.widget.TextView;

/**
 * Sets the text of a view only while its tag still equals the expected one.
 */
public final class TagTextUpdater {

    public final int kind;
    public final String expectedTag;
    public final TextView view;

    public TagTextUpdater(String expectedTag, TextView view, int kind) {
        this.kind = kind;
        this.expectedTag = expectedTag;
        this.view = view;
    }

    /**
     * equals is called on expectedTag, so it must be non-null; a missing tag on the view simply
     * fails the check, and the text is not set.
     */
    public final void applyTextIfTagged(String text) {
        switch (kind) {
            case 0: {
                Object currentTag = view.getTag(2131363481);
                if (expectedTag.equals(currentTag)) {
                    view.setText(text);
                }
                break;
            }
            default: {
                Object currentTag = view.getTag(2131363481);
                if (expectedTag.equals(currentTag)) {
                    view.setText(text);
                }
                break;
            }
        }
    }
}
