package C1;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's name for {@link RecyclerView.LayoutManager}, with its padding and child bounds under short names.
 * The static bounds are the child's own (item decorations are not counted).
 */
public abstract class V_2 extends RecyclerView.LayoutManager {

    /** The child's left edge. */
    public static int B(View child) {
        return child.getLeft();
    }

    /** The child's right edge. */
    public static int E(View child) {
        return child.getRight();
    }

    /** The child's top edge. */
    public static int F(View child) {
        return child.getTop();
    }

    /** The child's bottom edge. */
    public static int z(View child) {
        return child.getBottom();
    }

    public final int I() {
        return getPaddingBottom();
    }

    public final int J() {
        return getPaddingLeft();
    }

    public final int K() {
        return getPaddingRight();
    }

    public final int L() {
        return getPaddingTop();
    }

    /** The child at the index. */
    public final View v(int index) {
        return getChildAt(index);
    }
}
