package listeners;

import java.util.List;

/** A product query's answer: the details found (w) and the products not fetched (x). */
public final class ListenerHolder {
    public final List w;
    public final List x;

    public ListenerHolder(List found, List unfetched) {
        this.w = found;
        this.x = unfetched;
    }
}
