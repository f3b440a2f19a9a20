/*
 * Pairs start and end ItemBounds with an action code. obtain reuses an instance from the shared
 * pool when one is available and allocates otherwise.
 */
package itemtouch;

import bounds.ItemBounds;
import app.pool.ObjectPool;

public final class DragInfo {
    public static final ObjectPool POOL = new ObjectPool(20);
    public ItemBounds startBounds;
    public ItemBounds endBounds;

    public int action;

    public static DragInfo obtain() {
        DragInfo acquired = (DragInfo) POOL.acquire();
        return acquired != null ? acquired : new DragInfo();
    }
}
