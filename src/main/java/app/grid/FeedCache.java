package app.grid;

/** The type of values that can be stored by key, as IndexKey is; it asks for no members. */
public interface FeedCache {
}
