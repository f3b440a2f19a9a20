package playback;

import java.util.ArrayList;

/**
 * One media source of a playlist: its uid, the window index it starts at and the media ids it
 * has handed out.
 */
public final class ClickListener3 {
    public final Object uid;
    public int firstIndex;
    public final ArrayList mediaIds = new ArrayList();

    public ClickListener3(Object uid) {
        this.uid = uid;
    }
}
