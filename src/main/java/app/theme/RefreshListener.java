package app.theme;

/**
 * Interface for components that need to refresh when theme fonts change
 * (e.g. heavy view hierarchies with system font).
 */
public interface RefreshListener {
    /**
     * Called synchronously from FontManager.notifyListeners.
     */
    void onRefresh();
}
