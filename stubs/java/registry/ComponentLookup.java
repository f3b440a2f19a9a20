package registry;

/** Stand-in for Firebase components' container (firebase-components is not served): what a component factory reads its dependencies from. */
public interface ComponentLookup {
}
