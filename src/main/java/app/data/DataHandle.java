package app.data;

/** Handle to the data a combiner merges two values with. */
public interface DataHandle {
}
