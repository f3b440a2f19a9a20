package components;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A set filled from providers once it is first read (Firebase components' LazySet). */
public final class LazySet {
    public final List providers = new ArrayList();
    public Set values;
}
