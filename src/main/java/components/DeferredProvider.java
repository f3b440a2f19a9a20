package components;

import inject.DeferredHandler;
import inject.Provider;

/** A provider whose value arrives later (Firebase components' OptionalProvider). */
public final class DeferredProvider {
    public static final Provider NOT_PROVIDED = () -> null;

    public DeferredHandler handler;
    public Provider delegate = NOT_PROVIDED;
}
