package audio;

/** The audio settings a player's attributes are built for (content type, flags, usage). */
public final class AudioSettings {
}
