package app.common;

/** The registry a theme loader is built from. */
public final class LoadRequest {
}
