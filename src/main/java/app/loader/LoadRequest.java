package app.loader;

/** The registry an asset loader is built from. */
public final class LoadRequest {
}
