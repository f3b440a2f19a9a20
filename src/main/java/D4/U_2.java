package D4;

import java.util.Map;

/** Receives the outcome of a network request: its name, status, error, body and headers. */
public interface U_2 {
    void c(String name, int status, Throwable error, byte[] body, Map headers);
}
