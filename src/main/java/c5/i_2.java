package c5;

import android.view.View;

/** Holder of a header, subheader or separator row of the navigation menu. */
public final class i_2 extends q_2 {
    public i_2(View itemView) {
        super(itemView);
    }
}
