package app.search;

/**
 * Holds a reference to the hero fragment.
 */
public final class HeroHolder {
    /**
     * Set once at construction; the holder has no other state or behaviour.
     */
    public final HubFragment hero;

    public HeroHolder(HubFragment hero) {
        this.hero = hero;
    }
}
