package W6;

import java.util.ArrayList;

/** Kotlin's buildList builder under the obfuscated name the keyboard code uses. */
public final class c_2 extends ArrayList {
    public c_2(int initialCapacity) {
        super(initialCapacity);
    }
}
