/*
 * Adapts RecyclerView.Adapter so subclasses implement only c, i and j, and optionally d, e and n.
 * Each final framework override forwards to its short-named method, while f and g go the other
 * way, to the notify calls. Holders are always n0_2.
 */
package C1;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's name for {@link RecyclerView.Adapter}: its subclasses implement the adapter under
 * one-letter names, which the real adapter calls here.
 */
public abstract class M_2 extends RecyclerView.Adapter<n0_2> {

    /** getItemCount. */
    public abstract int c();

    /** getItemId. */
    public long d(int position) {
        // Without an override items have no stable ids.
        return RecyclerView.NO_ID;
    }

    /** getItemViewType. */
    public int e(int position) {
        // By default every item uses view type 0, so one holder kind serves all positions.
        return 0;
    }

    /** onBindViewHolder. */
    public abstract void i(n0_2 holder, int position);

    /** onCreateViewHolder. */
    public abstract n0_2 j(ViewGroup parent, int viewType);

    /** onViewRecycled. */
    public void n(n0_2 holder) {
    }

    /** notifyDataSetChanged. */
    public final void f() {
        notifyDataSetChanged();
    }

    /** notifyItemChanged. */
    public final void g(int position) {
        notifyItemChanged(position);
    }

    /**
     * These overrides are final, so a subclass must implement the short names; overriding the
     * framework methods directly is not possible.
     */
    @Override
    public final int getItemCount() {
        return c();
    }

    @Override
    public final long getItemId(int position) {
        return d(position);
    }

    @Override
    public final int getItemViewType(int position) {
        return e(position);
    }

    @Override
    public final void onBindViewHolder(n0_2 holder, int position) {
        i(holder, position);
    }

    @Override
    public final n0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return j(parent, viewType);
    }

    @Override
    public final void onViewRecycled(n0_2 holder) {
        n(holder);
    }
}
