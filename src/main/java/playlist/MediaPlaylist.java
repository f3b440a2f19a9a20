package playlist;

/**
 * A playlist of media sources; its events are posted on {@link #handler}.
 */
public final class MediaPlaylist {
    public final Object handler;

    public MediaPlaylist(Object handler) {
        this.handler = handler;
    }
}
