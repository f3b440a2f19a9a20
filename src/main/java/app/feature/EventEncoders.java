/*
 * Builds, once at class load, a shared `AnimHolder` that maps seven classes to singleton encoder
 * instances. The holder also gets a second map, `FallbackEncoder` and the value 19.
 */
package app.feature;

import java.util.HashMap;

import app.agenda.AnimHolder;

public abstract class EventEncoders {
    public static final AnimHolder encoder;

    static {
        HashMap map = new HashMap();
        HashMap map1 = new HashMap();
        map.put(EventEncoders.class, RootEncoder.INSTANCE);
        map1.remove(EventEncoders.class);
        map.put(records.CaptureRecord.class, CaptureListener.INSTANCE);
        map1.remove(records.CaptureRecord.class);
        map.put(records.LayoutRecord.class, LayoutSpec.INSTANCE);
        map1.remove(records.LayoutRecord.class);
        map.put(records.FolderIconRecord.class, FolderIconTask.INSTANCE);
        map1.remove(records.FolderIconRecord.class);
        map.put(records.CalculatorRecord.class, CalculatorTabFragment.INSTANCE);
        map1.remove(records.CalculatorRecord.class);
        map.put(records.KeyboardRecord.class, HangulKeyboardState.INSTANCE);
        map1.remove(records.KeyboardRecord.class);
        map.put(records.FeedRecord.class, FeedCache.INSTANCE);
        map1.remove(records.FeedRecord.class);
        // Both maps are copied into the holder. The second map never receives an entry, so its
        // copy is empty.
        encoder = new AnimHolder(new HashMap(map), new HashMap(map1), serial.FallbackEncoder.INSTANCE, 19);
    }
}
