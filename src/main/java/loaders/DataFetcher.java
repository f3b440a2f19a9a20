package loaders;

/** A loader that the registry builds for one model and data class. */
public interface DataFetcher {
}
