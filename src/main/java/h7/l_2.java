package h7;

import kotlin.jvm.functions.Function1;

/** Kotlin's Function1 under the obfuscated name the keyboard code uses: b() is invoke(). */
public interface l_2 extends Function1<Object, Object> {
    Object b(Object value);

    @Override
    default Object invoke(Object value) {
        return b(value);
    }
}
