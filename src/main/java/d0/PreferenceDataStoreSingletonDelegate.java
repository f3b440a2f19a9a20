package d0;

/** The delegate that holds one preferences data store per name; its file is "datastore/<name>.preferences_pb". */
public final class PreferenceDataStoreSingletonDelegate {
    public final String name;

    public PreferenceDataStoreSingletonDelegate(String name) {
        this.name = name;
    }
}
