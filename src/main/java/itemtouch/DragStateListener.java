package itemtouch;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * An item animator that reports when a holder starts and ends moving. The fields c, d, e and f
 * are the add, remove, move and change durations in milliseconds.
 */
public abstract class DragStateListener extends DefaultItemAnimator {

    public long c = 120L;
    public long d = 120L;
    public long e = 250L;
    public long f = 250L;

    public abstract void onDragStart(ItemView itemView);

    public abstract void onDragEnd(ItemView itemView);

    @Override public long getAddDuration() { return c; }
    @Override public long getRemoveDuration() { return d; }
    @Override public long getMoveDuration() { return e; }
    @Override public long getChangeDuration() { return f; }

    @Override
    public void onMoveStarting(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemView) onDragStart((ItemView) holder);
    }

    @Override
    public void onMoveFinished(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemView) onDragEnd((ItemView) holder);
    }
}
