package c5;

import android.view.View;

/** Holder of a normal item row of the navigation menu (Material's NormalViewHolder). */
public final class p_2 extends q_2 {
    public p_2(View itemView) {
        super(itemView);
    }
}
