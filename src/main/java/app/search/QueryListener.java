package app.search;

/** Told each time the search or filter text changes. */
public interface QueryListener {
    void onQueryChanged(String query);
}
