package app.agenda;

/**
 * Told by the page store (AnimHolder.notifyListeners) that the home pages changed; the page
 * manager screen rebuilds its state.
 */
public interface PageObserver {
    void refreshState();
}
