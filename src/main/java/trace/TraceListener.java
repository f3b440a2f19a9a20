package trace;

/** Receives a named trace value. */
public interface TraceListener {
    void onTrace(String name, long value);
}
