package app.layout.motion;

/**
 * The view tag ids a frame step writes: the time tag gets a System.nanoTime stamp and the clear tag is
 * reset; an id of -1 turns its step off.
 */
public final class ExceptionUtils {
    public final int timeTagId;
    public final int clearTagId;

    public ExceptionUtils(int timeTagId, int clearTagId) {
        this.timeTagId = timeTagId;
        this.clearTagId = clearTagId;
    }
}
