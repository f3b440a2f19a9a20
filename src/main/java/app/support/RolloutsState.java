package app.support;

/** A crash report's rollouts state (see WallpaperCardHolder for its values). */
public abstract class RolloutsState {
}
