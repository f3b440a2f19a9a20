package recyclerview;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/** The pre/post layout info of one view holder, pooled (IconColorStore's layout-record role). */
public final class InfoRecord {
    public static final Pools.SimplePool<InfoRecord> pool = new Pools.SimplePool<>(20);

    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
    public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

    public static InfoRecord obtain() {
        InfoRecord record = pool.acquire();
        return record == null ? new InfoRecord() : record;
    }
}
