package u0;

/** Stand-in for the media player's group of text cues (not served), as a player listener is told of it. */
public class c_2 {
}
