package c5;

import android.view.View;

import C1.n0_2;

/** A holder of the navigation menu list (Material's NavigationMenuPresenter.ViewHolder). */
public abstract class q_2 extends n0_2 {
    public q_2(View itemView) {
        super(itemView);
    }
}
