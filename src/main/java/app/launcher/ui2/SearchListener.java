package app.launcher.ui2;

/**
 * Told to refresh once a category sheet has changed the categories.
 */
public interface SearchListener {
    void refresh();
}
