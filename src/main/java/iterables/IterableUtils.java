package iterables;

import java.util.ArrayList;
import java.util.List;

/** Copies an iterable into a new list. */
public final class IterableUtils {
    private IterableUtils() {
    }

    public static List toList(Iterable iterable) {
        ArrayList list = new ArrayList();
        for (Object item : iterable) list.add(item);
        return list;
    }
}
