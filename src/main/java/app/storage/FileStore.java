package app.storage;

/** Where crash-report metadata files are kept. */
public final class FileStore {
}
