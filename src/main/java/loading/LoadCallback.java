package loading;

import app.launcher2.VaultManager;

/**
 * Told when the emoji metadata has been loaded, or why it could not be.
 */
public interface LoadCallback {
    void onLoaded(VaultManager repo);

    void onFailed(Throwable error);
}
