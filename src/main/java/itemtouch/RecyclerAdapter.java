package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter base of the launcher's lists, binding {@link ItemView} holders.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<ItemView> {

    /** Rebinds every item. */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyItem(int position) {
        notifyItemChanged(position);
    }
}
