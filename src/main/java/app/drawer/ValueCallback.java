package app.drawer;

/**
 * Listener type of the drawer's letter strip. MainActivity hands in its letter-touch action; the
 * strip reaches the drawer header through it.
 */
public interface ValueCallback {
}
