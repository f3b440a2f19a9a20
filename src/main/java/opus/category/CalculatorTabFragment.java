package opus.category;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders by a stored order map: kind 0 compares categories by name, kind 1 apps by key. Entries
 * missing from the map go after the listed ones and keep their relative order.
 */
public final class CalculatorTabFragment implements Comparator<Object> {
    public final Map order;
    public final int kind;

    public CalculatorTabFragment(Map order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(position(a), position(b));
    }

    private int position(Object item) {
        String key = kind == 0 ? ((CategoryInfo) item).name : ((AppEntry) item).getKey();
        Integer index = (Integer) order.get(key);
        return index == null ? Integer.MAX_VALUE : index;
    }
}
