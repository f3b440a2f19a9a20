package loader;

/** The registry a background renderer is built from. */
public final class LoadRequest {
}
