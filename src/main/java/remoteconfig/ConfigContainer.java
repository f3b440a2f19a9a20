package remoteconfig;

import org.json.JSONObject;

/** Fetched remote-config values and their personalization metadata (Firebase's ConfigContainer). */
public final class ConfigContainer {
    public final JSONObject configs;
    public final JSONObject personalizationMetadata;

    public ConfigContainer(JSONObject configs, JSONObject personalizationMetadata) {
        this.configs = configs;
        this.personalizationMetadata = personalizationMetadata;
    }
}
