package c5;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The navigation menu presenter (Material's NavigationMenuPresenter) as MenuAdapter's menu mode reads it: the menu,
 * the header, the inflater and click listener, and the item styling.
 */
public final class r_2 {
    /** The menu whose visible items are listed. */
    public MenuBuilder y;
    /** The header container shown as the first row. */
    public LinearLayout x;
    public LayoutInflater B;
    public View.OnClickListener Y;
    /** Text appearances of subheaders and items. */
    public int C, E;
    public ColorStateList D, G, H;
    public boolean F, S;
    public Drawable I;
    public RippleDrawable J;
    /** Item paddings, icon padding and size, subheader and separator insets, item max lines, separator padding. */
    public int K, L, M, N, O, P, Q, R, U, W;
}
