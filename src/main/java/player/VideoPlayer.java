package player;

/** A host that plays in a current session, which PresenterBinder binds to. */
public interface VideoPlayer {
    Object currentSession();
}
