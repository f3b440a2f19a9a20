package registry;

/** Stand-in for Firebase components' container (Google's backend service: not rebuilt here): what a component factory reads its dependencies from. */
public interface ComponentLookup {
}
