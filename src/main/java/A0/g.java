package A0;

import java.nio.charset.StandardCharsets;

import api.PayloadTransformer;
import app.core.BackgroundSettings;

/** Encodes a session event that the given logger sends: its JSON text as UTF-8 bytes. */
public final class g implements PayloadTransformer {
    public final BackgroundSettings logger;

    public g(BackgroundSettings logger) {
        this.logger = logger;
    }

    @Override
    public byte[] apply(Object payload) {
        return String.valueOf(payload).getBytes(StandardCharsets.UTF_8);
    }
}
