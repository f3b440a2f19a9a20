package g0;

import androidx.customview.widget.ViewDragHelper;

/** The drawer's drag callback state read by the edge-peek task: its layout, drag helper and gravity. */
public class e_2 {
    public b_2 i;
    public ViewDragHelper g;
    public int f;
}
