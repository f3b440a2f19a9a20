package host;

/** Playback options handed to PresenterBinder.create. */
public class Options {
}
