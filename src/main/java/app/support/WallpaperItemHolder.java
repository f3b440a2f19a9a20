package app.support;

/** The values of a crash report's log: its content. */
public final class WallpaperItemHolder extends EventLog {
    public final String content;

    public WallpaperItemHolder(String content) {
        this.content = content;
    }
}
