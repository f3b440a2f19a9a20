/*
 * Keeps in memory, per crash-report session id, the latest custom keys and rollout list; each
 * write replaces that session's earlier entry under the writer's lock.
 */
package metadata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.storage.FileStore;

/** Keeps the latest custom keys and rollout list of each crash-report session. */
public final class MetadataWriter {
    public final FileStore fileStore;
    public final Map<String, Map> keysBySession = new HashMap<>();
    public final Map<String, List> rolloutsBySession = new HashMap<>();

    public MetadataWriter(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    public synchronized void write(String sessionId, List rollouts) {
        // A later write for the same session overwrites this list, and a null list is stored as
        // given.
        rolloutsBySession.put(sessionId, rollouts);
    }

    public synchronized void writeKeys(String sessionId, Map keys, Object options) {
        keysBySession.put(sessionId, keys);
    }
}
