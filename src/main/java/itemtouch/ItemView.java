package itemtouch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of the launcher's lists.
 */
public class ItemView extends RecyclerView.ViewHolder {

    public ItemView(View itemView) {
        super(itemView);
    }

    /** The position of this holder in its adapter, or -1 when it has none. */
    public final int c() {
        return getBindingAdapterPosition();
    }
}
