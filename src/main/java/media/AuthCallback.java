package media;

/** Information about one load of media data. */
public final class AuthCallback {
}
