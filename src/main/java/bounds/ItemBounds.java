package bounds;

/** The on-screen bounds of a dragged item at the start or end of a drag. */
public final class ItemBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
