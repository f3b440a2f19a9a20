package s0;

/** A media item a player listener is told about when playback moves to it. */
public class y_2 {
}
