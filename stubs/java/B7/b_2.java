package B7;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for OkHttp's utility class as the merged library code in the files reads it (the served library keeps these members private): only the timeout check the client builders call.
 */
public final class b_2 {

    private b_2() {}

    /** A timeout given in seconds, as the whole milliseconds a builder stores; negative or too large ones throw. */
    public static int b(long seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("timeout < 0");
        }
        long millis = TimeUnit.SECONDS.toMillis(seconds);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large");
        }
        return (int) millis;
    }
}
