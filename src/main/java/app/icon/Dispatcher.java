package app.icon;

/** Hands an audio renderer's events to its listener on the listener's handler. */
public final class Dispatcher {
    public final Object handler;
    public final Object listener;

    public Dispatcher(Object handler, Object listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
