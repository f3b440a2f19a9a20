package app.viewtree;

import java.nio.ByteBuffer;

/**
 * A table of a FlatBuffers buffer: its position in the buffer and its vtable.
 */
public class ViewBase {

    public Object buffer;
    public int position;
    public int vtableOffset;
    public int vtableSize;

    /** The offset of the field whose vtable entry is at {@code fieldOffset}, or 0 when it is absent. */
    public int offset(int fieldOffset) {
        if (fieldOffset >= vtableSize) return 0;
        return ((ByteBuffer) buffer).getShort(vtableOffset + fieldOffset);
    }
}
