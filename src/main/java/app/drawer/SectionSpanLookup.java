package app.drawer;

import androidx.recyclerview.widget.GridLayoutManager;

/** Controls how many columns each item takes.
 * Items of type 2 take a single column; all others take the given span. */
public final class SectionSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final DrawerAdapter adapter;
    public final int normalSpan;

    public SectionSpanLookup(DrawerAdapter adapter, int normalSpan) {
        super();
        this.adapter = adapter;
        this.normalSpan = normalSpan;
    }

    @Override
    public final int getSpanSize(int position) {
        // Positions outside the item list fall back to normalSpan instead of throwing. With
        // normalSpan 4, a type 2 item fills one of four columns.
        return ((position >= 0 && position < this.adapter.items.size()) && ((DrawerModel) this.adapter.items.get(position)).type == 2) ? (1) : this.normalSpan;
    }
}
