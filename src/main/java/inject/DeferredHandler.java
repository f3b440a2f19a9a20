package inject;

/** Called once a deferred provider is given its value (Firebase components' Deferred.DeferredHandler). */
public interface DeferredHandler {
    void handle(Provider provider);
}
