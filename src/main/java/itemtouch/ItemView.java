package itemtouch;

import android.view.View;

import C1.n0_2;

/**
 * The view holder of the launcher's lists; {@link n0_2} gives its item view ({@code a}) and its position
 * ({@code c()}).
 */
public class ItemView extends n0_2 {

    public ItemView(View itemView) {
        super(itemView);
    }
}
