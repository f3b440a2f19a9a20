package tracing;

/**
 * The trace level callers read before opening a trace section; 0 means plain system tracing.
 */
public final class TraceSupport {
    public static int level;

    private TraceSupport() {}
}
