package installations;

import java.util.UUID;

import tasks.Task;

/**
 * Stand-in for Firebase Installations (Google's backend service: not rebuilt here): the installations component, which hands out
 * one installation ID for this app instance.
 */
public final class InstallationsClient implements InstallationsApi {
    public static final Object lock = new Object();

    private final String id = UUID.randomUUID().toString();

    /** A finished task holding the installation ID. */
    public Task getId() {
        return android.support.v4.media.session.b_2.n(id);
    }
}
