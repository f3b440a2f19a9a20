package loader;

/** The loader a live-background renderer reads its data through. */
public interface DataFetcher {
}
