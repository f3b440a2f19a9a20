package components;

import registry.ComponentLookup;

/** Stand-in for Firebase components' ComponentFactory (firebase-components is not served): makes one component from a lookup. */
public interface ComponentFactory {
    Object create(ComponentLookup lookup);
}
