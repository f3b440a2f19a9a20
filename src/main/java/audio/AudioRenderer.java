package audio;

import app.icon.Dispatcher;

/** An audio renderer and the dispatcher that hands its events to the player's listener. */
public final class AudioRenderer {
    public final Dispatcher eventDispatcher;

    public AudioRenderer(Dispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
