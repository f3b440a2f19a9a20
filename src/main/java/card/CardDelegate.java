package card;

/** A card view's rounded background and the padding kept free for its shadow. */
public abstract class CardDelegate {
    public Object background;
    public Object cardView;

    public abstract void setShadowPadding(int left, int top, int right, int bottom);
}
