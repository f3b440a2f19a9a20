package app.state;

/** Guards a pooled object against use after it was recycled. */
public final class ObjectState {
    public volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    public void throwIfRecycled() {
        if (recycled) {
            throw new IllegalStateException("Already released");
        }
    }
}
