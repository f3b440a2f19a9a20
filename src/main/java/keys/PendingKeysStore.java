package keys;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import metadata.KeysSnapshot;

/**
 * Keys waiting to be written: keysRef is marked while they hold unwritten changes, pendingWrite
 * holds the scheduled write, writer and options are handed to the write.
 */
public final class PendingKeysStore {
    public final AtomicReference<Runnable> pendingWrite = new AtomicReference<>();
    public final AtomicMarkableReference<KeysSnapshot> keysRef =
            new AtomicMarkableReference<>(new KeysSnapshot(), false);
    public final Object writer;
    public final Object options;

    public PendingKeysStore(Object writer, Object options) {
        this.writer = writer;
        this.options = options;
    }
}
