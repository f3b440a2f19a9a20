package app.support;

/** The values of a crash report's user: the identifier. */
public final class UserIdentity extends FirebaseHolder {
    public final String identifier;

    public UserIdentity(String identifier) {
        this.identifier = identifier;
    }
}
