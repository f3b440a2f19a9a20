package configfetch;

import org.json.JSONObject;

/** A fetched remote-config state (Firebase's ConfigContainer as the rollout reader sees it). */
public final class ConfigSnapshot {
    public final JSONObject c;

    public ConfigSnapshot(JSONObject configs) {
        this.c = configs;
    }
}
