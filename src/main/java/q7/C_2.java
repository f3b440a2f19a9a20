package q7;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The coroutine dispatchers; {@link #a} is the default one, for work off the main thread. */
public final class C_2 {

    public static final CoroutineDispatcher a = Dispatchers.getDefault();

    private C_2() {
    }
}
