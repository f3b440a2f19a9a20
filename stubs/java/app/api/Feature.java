package app.api;

/** Stand-in for a Play services API feature (Play services is not served): named in a missing-feature error. */
public final class Feature {
    public final String name;

    public Feature(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
