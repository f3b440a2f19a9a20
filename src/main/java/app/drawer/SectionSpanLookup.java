package app.drawer;

/** Controls how many columns each item takes.
 * Items of type 2 take a single column; all others take the given span. */
public final class SectionSpanLookup extends B3.c_2 {
    public final DrawerAdapter adapter;
    public final int normalSpan;

    public SectionSpanLookup(DrawerAdapter adapter, int normalSpan) {
        super();
        this.adapter = adapter;
        this.normalSpan = normalSpan;
    }

    @Override
    public final int k(int position) {
        // Positions outside the item list fall back to normalSpan instead of throwing. With
        // normalSpan 4, a type 2 item fills one of four columns.
        return ((position >= 0 && position < this.adapter.items.size()) && ((DrawerModel) this.adapter.items.get(position)).type == 2) ? (1) : this.normalSpan;
    }
}
