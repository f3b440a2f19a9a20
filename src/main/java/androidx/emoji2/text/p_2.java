package androidx.emoji2.text;

import android.util.SparseArray;

import java.nio.ByteBuffer;

import app.viewtree.ViewBase;

/** A node of a metadata repository's emoji trie: its children by code point, and the emoji that ends here. */
public class p_2 {
    public final SparseArray<p_2> children;
    public s_2 data;

    public p_2(int capacity) {
        children = new SparseArray<>(capacity);
    }

    /** Puts {@code item} under the path of its code points {@code start}..{@code end}. */
    public void a(s_2 item, int start, int end) {
        ViewBase metadata = item.b();
        int codepointsOffset = metadata.offset(16);
        int codepoint = 0;
        if (codepointsOffset != 0) {
            ByteBuffer buffer = (ByteBuffer) metadata.buffer;
            int vectorOffset = codepointsOffset + metadata.position;
            int vectorStart = buffer.getInt(vectorOffset) + vectorOffset;
            codepoint = buffer.getInt(vectorStart + 4 + start * 4);
        }
        p_2 node = children.get(codepoint);
        if (node == null) {
            node = new p_2(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.a(item, start + 1, end);
        } else {
            node.data = item;
        }
    }
}
