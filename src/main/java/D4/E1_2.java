package D4;

import java.util.Map;

/** Handles the outcome of a network request that a {@link U_2} passes on. */
public interface E1_2 {
    void O(String name, int status, Throwable error, byte[] body, Map headers);
}
