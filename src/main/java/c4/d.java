package c4;

/** Stores transport events until they are uploaded (datatransport's EventStore). */
public interface d {
}
