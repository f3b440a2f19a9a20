package A7;

/**
 * The settings of OkHttp's client builder under the name the files use: the timeouts and retry flag the API clients set
 * before building a {@link w_2}.
 */
public final class v_2 {

    /** Retry once when the connection fails. */
    public boolean f = true;

    /** Connect timeout in milliseconds. */
    public int r = 10_000;

    /** Read timeout in milliseconds. */
    public int s = 10_000;

    /** Write timeout in milliseconds. */
    public int t = 10_000;
}
