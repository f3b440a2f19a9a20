package themes;

import java.util.ArrayList;

/** The themes a ThemeSource loaded, in order. */
public final class ThemeList extends ArrayList<Object> {
}
