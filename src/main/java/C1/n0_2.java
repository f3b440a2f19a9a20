package C1;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's name for {@link RecyclerView.ViewHolder}; {@link #a} is its item view. */
public class n0_2 extends RecyclerView.ViewHolder {

    /** The item view. */
    public final View a;

    public n0_2(View itemView) {
        super(itemView);
        a = itemView;
    }

    /** The holder's position in its adapter. */
    public final int c() {
        return getBindingAdapterPosition();
    }
}
