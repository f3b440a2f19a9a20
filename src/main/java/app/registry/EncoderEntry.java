package app.registry;

import app.image.StrategyEncoder;

/** An encoder registered for a data class and its subclasses. */
public final class EncoderEntry {
    public final Class dataClass;
    public final StrategyEncoder encoder;

    public EncoderEntry(Class dataClass, StrategyEncoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
