package playback;

/** The audio attributes a capabilities receiver (DispatchReceiver kind 1) parses against. */
public class AudioAttributesHolder {
}
