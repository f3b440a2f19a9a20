package metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of key/value pairs guarded by the snapshot itself.
 */
public final class KeysSnapshot {
    public final Map<String, String> values = new HashMap<>();
}
