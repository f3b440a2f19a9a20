package app.support;

/** A crash report's operating system (see PlaceholderDrawable for its values). */
public abstract class OperatingSystem {
}
