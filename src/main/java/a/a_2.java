package a;

import java.util.Collections;
import java.util.List;

/** The end of Kotlin's buildList under the obfuscated name the keyboard code uses: c() seals the list. */
public final class a_2 {
    private a_2() {
    }

    public static List c(List builder) {
        return Collections.unmodifiableList(builder);
    }
}
