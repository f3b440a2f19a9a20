package app.base;

/**
 * The common base of the callback interfaces in app.callbacks.
 */
public interface ExtendableBase {
}
