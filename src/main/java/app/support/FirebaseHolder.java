package app.support;

/** A crash report's user, as {@link IdentifierEncoder} encodes it. */
public abstract class FirebaseHolder {
}
