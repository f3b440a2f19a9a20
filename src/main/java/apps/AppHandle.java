package apps;

/** A configured app instance (Firebase's FirebaseApp): its name and persistence key. */
public final class AppHandle {
    public final String b;

    public AppHandle(String name) {
        this.b = name;
    }

    /** Checks that the app was not deleted; apps here are never deleted. */
    public void a() {
    }

    public String d() {
        return b;
    }
}
