package androidx.emoji2.text;

import java.nio.ByteBuffer;

import app.launcher2.VaultManager;
import app.viewtree.ViewBase;

/** One emoji of a metadata repository: the item at {@code index} of the repository's metadata list. */
public class s_2 {

    public final VaultManager repository;

    public final int index;

    /** Cached flags of the emoji (bit 4: it is left without a span). */
    public volatile int c;

    public s_2(VaultManager repository, int index) {
        this.repository = repository;
        this.index = index;
    }

    /** The emoji's metadata item: entry {@code index} of the list table held in the repository. */
    public ViewBase b() {
        ViewBase list = (ViewBase) repository.context;
        ViewBase item = new ViewBase();
        int listOffset = list.offset(6);
        if (listOffset != 0) {
            ByteBuffer buffer = (ByteBuffer) list.buffer;
            int vectorOffset = listOffset + list.position;
            int vectorStart = buffer.getInt(vectorOffset) + vectorOffset;
            int entry = vectorStart + 4 + index * 4;
            item.buffer = buffer;
            item.position = entry + buffer.getInt(entry);
            item.vtableOffset = item.position - buffer.getInt(item.position);
            item.vtableSize = buffer.getShort(item.vtableOffset);
        }
        return item;
    }
}
