package app.support;

import java.util.List;

/** The values of a rollouts state: its assignments. */
public final class WallpaperCardHolder extends RolloutsState {
    public final List assignments;

    public WallpaperCardHolder(List assignments) {
        this.assignments = assignments;
    }
}
