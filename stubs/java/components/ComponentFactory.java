package components;

import registry.ComponentLookup;

/** Stand-in for Firebase components' ComponentFactory (Google's backend service: not rebuilt here): makes one component from a lookup. */
public interface ComponentFactory {
    Object create(ComponentLookup lookup);
}
