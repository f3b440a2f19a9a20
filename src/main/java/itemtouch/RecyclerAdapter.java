package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter base of the launcher's lists, binding {@link ItemView} holders.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<ItemView> {
}
