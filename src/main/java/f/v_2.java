package f;

import android.view.Window;

/**
 * A window's panels ({@link #i0}), its window ({@link #H}) and whether the decor is set up
 * ({@link #c0}) or destroyed ({@link #n0}); {@link #t} reports a closed panel and {@link #v} closes
 * one.
 */
public abstract class v_2 {
    public u_2[] i0;
    public boolean c0;
    public boolean n0;
    public Window H;
    /** Context, action-mode bar, its inset rects, content parent, status guard and overlay flag (TypedHolder's insets listener). */
    public android.content.Context G_3; public android.view.View R, Z; public android.graphics.Rect z0, A0; public android.view.ViewGroup X; public boolean e0;

    public abstract void t(int featureId, u_2 panel, k.k_2 menu);

    public abstract void v(u_2 panel, boolean closeAll);
}
